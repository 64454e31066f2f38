/*
 * Shows the signed-in user's contracts in a pull-to-refresh list, loaded page by page from one
 * server endpoint and filtered by product name and customer name. getHeTongList is the shared
 * loader: its mode argument decides whether the response replaces the list (refresh and first
 * load) or is appended to it (load more), while queryCompact runs a search that always replaces
 * it. Pull gestures start short threads that post to a Handler, and the Handler calls the loader.
 * The fields page, productName and customerName are shared by all these paths and sent with each
 * paged request, so a search filter stays in effect for later refreshes and pages until both name
 * fields are emptied.
 */
package com.soltalin.trust.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltalin.trust.MainActivity1;
import com.soltalin.trust.MyApplication;
import com.soltalin.trust.R;
import com.soltalin.trust.activity.UploadContractInfoActivity;
import com.soltalin.trust.adapter.FragmentUpLoadAdapter;
import com.soltalin.trust.bean.QueryAllContractListBean;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.FastJsonUtils;
import com.soltalin.trust.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_upload)
public class UploadFragment extends BaseFragment {

    @ViewInject(R.id.fragmentUpload_iv_avatar)
    private ImageView mAvatar;
    /**
     * Shown in place of the list when a load returns no rows.
     */
    @ViewInject(R.id.fragmentUpload_iv_bg)
    private ImageView mBg;
    @ViewInject(R.id.fragmentUpload_et_customerName)
    private EditText mCustomerName;
    @ViewInject(R.id.fragmentUpload_et_produceName)
    private EditText mProduceName;
    @ViewInject(R.id.fragmentUpload_listView)
    private PullToRefreshListView mListView;
    /**
     * Hidden together with the list when a refresh or first load comes back empty.
     */
    @ViewInject(R.id.fragmentUpload_rl_search)
    private RelativeLayout mRlSearch;

    /**
     * Cached in initData because both request callbacks use it to show and dismiss the progress
     * indicator.
     */
    private MainActivity1 activity1;

    private FragmentUpLoadAdapter adapter;
    /**
     * One list object shared with each adapter built over it, so appending rows and calling
     * notifyDataSetChanged is enough for load more.
     */
    private List<QueryAllContractListBean.Resobj.Rows> list = new ArrayList<>();
    /**
     * Page number sent on the next load-more request; 1 is the first page.
     */
    private int page = 1;
    /**
     * Filter values sent with requests; null until a search or a watcher first sets them.
     */
    private String productName;
    private String customerName;
    private int jilu = 1;

    // Load modes: pull-down refresh, pull-up load more, initial/reset load
    private static final int SHUAXIN = 1;
    private static final int JIAZAI = 2;
    private static final int FIRST = 3;

    /**
     * The avatar toggles the host activity's menu; the search icon needs at least one non-empty
     * field, so product "A" with an empty customer name still searches with "A" and an empty
     * customer name.
     */
    @Event(value = {R.id.fragmentUpload_iv_avatar,
            R.id.fragmentUpload_iv_search})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.fragmentUpload_iv_avatar:
                MainActivity1 activity = (MainActivity1) getActivity();
                activity.toggleMenu();
                break;
            case R.id.fragmentUpload_iv_search:
                productName = mProduceName.getText().toString();
                customerName = mCustomerName.getText().toString();
                if (TextUtils.isEmpty(productName) && TextUtils.isEmpty(customerName)) {
                    ToastUtils.showShort(getActivity(), "请输入客户名称,或者产品名称!");
                } else {
                    // The watchers are attached only when a search is accepted, so edits before
                    // that send nothing; after it, emptying both fields reloads the unfiltered
                    // first page.
                    mProduceName.addTextChangedListener(produceNameWatcher);
                    mCustomerName.addTextChangedListener(customerNameWatcher);
                    page = 1;
                    queryCompact(productName, customerName);
                }
                break;

        }

    }

    @Override
    protected void initData() {
        // The cast assumes the host activity is MainActivity1.
        activity1 = (MainActivity1) getActivity();
        initPtrListView();
        mListView.getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the list to page 1 in FIRST mode. This replaces whatever a search
        // or a load-more had shown, so the page field goes back to 1.
        page = 1;
        // productName and customerName are not cleared here, so a search made before leaving still
        // filters this reload.
        getHeTongList(String.valueOf(1), FIRST);
    }

    private void initPtrListView() {
        // BOTH allows pull-down refresh and pull-up load more; an empty load-more page narrows
        // this to PULL_FROM_START, and each non-empty replacing load sets BOTH again.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The thread only posts a message; the request and all view updates run in the
                // Handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(SHUAXIN);
                        page = 1;
                    }
                }).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The page field is raised before the message is sent, so the handler
                        // always reads the next page.
                        page += 1;
                        handler.sendEmptyMessage(JIAZAI);
                    }
                }).start();
            }
        });
    }

    /**
     * A Handler built without a Looper argument binds to the thread that constructs the fragment,
     * so getHeTongList and its view changes run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHUAXIN:
                    // Refresh always asks for page 1, whatever the page field holds.
                    getHeTongList(String.valueOf(1), SHUAXIN);
                    break;
                case JIAZAI:
                    // Reads the field already raised by the pull-up thread; after the first load
                    // page is 1, so one pull-up requests page 2.
                    getHeTongList(String.valueOf(page), JIAZAI);
                    break;
            }
        }
    };

    /**
     * The parameters page and jilu shadow the fields of the same names; jilu is one of SHUAXIN,
     * JIAZAI or FIRST. Code "40000" is success, "40007" shows the no-user-info message, and any
     * other code shows a generic failure toast.
     */
    private void getHeTongList(final String page, final int jilu) {
        activity1.showProgress();
        AHttpClient client = new AHttpClient(getActivity(), "appHeTong/selectAllHetongByOrUserIdForPage.ph") {
            @Override
            public void success(String result) {
                QueryAllContractListBean res = FastJsonUtils.getBean(result, QueryAllContractListBean.class);
                if ("40000".equals(res.getCode())) {
                    // Refresh and first load are handled the same way: the contents are replaced
                    // and a new adapter is set; with no rows, the background is shown and the
                    // search bar and list are hidden.
                    if (SHUAXIN == jilu) {
                        list.clear();
                        list.addAll(res.getResobj().getRows());
                        if (list.size() > 0) {
                            adapter = new FragmentUpLoadAdapter(getActivity(), list);
                            mListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            mBg.setVisibility(View.GONE);
                            mRlSearch.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mBg.setVisibility(View.VISIBLE);
                            mRlSearch.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else if (JIAZAI == jilu) {
                        // The page field is not lowered after an empty page; a pull-down sets it
                        // back to 1, and a refresh that returns rows restores BOTH mode.
                        if (res.getResobj().getRows().size() == 0) {
                            ToastUtils.showShort(getActivity(), "已没有更多数据");
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            list.addAll(res.getResobj().getRows());
                            adapter.notifyDataSetChanged();
                        }
                    } else if (FIRST == jilu) {
                        list.clear();
                        list.addAll(res.getResobj().getRows());
                        if (list.size() > 0) {
                            adapter = new FragmentUpLoadAdapter(getActivity(), list);
                            mListView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            mBg.setVisibility(View.GONE);
                            mRlSearch.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mBg.setVisibility(View.VISIBLE);
                            mRlSearch.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                        }
                    }
                } else if ("40007".equals(res.getCode())) {
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_user_info));
                } else {
                    ToastUtils.showShort(getActivity(), "数据加载失败");
                }
                activity1.dismissProgress();
            }

            @Override
            public void failed() {
                activity1.dismissProgress();
                ToastUtils.showShort(getActivity(), "网络不给力……");
            }
        };
        // The page value is a string and the two filters go out as the fields currently hold them,
        // which may be null before any search.
        client.addParameter("userId", MyApplication.getUid());
        client.addParameter("page", page);
        client.addParameter("htProjectName", productName);
        client.addParameter("htCustomerName", customerName);
        client.post();
        // FIRST loads are not started by a pull gesture, so there is no refresh indicator to end;
        // the call runs right after post(), not in the callbacks.
        if (jilu != FIRST) {
            mListView.onRefreshComplete();
        }
    }

    /**
     * The search sends no page parameter, so it shows page 1. A later pull-up or refresh goes
     * through getHeTongList, which sends the page parameter and the same two name filters.
     */
    private void queryCompact(String productName, String customerName) {
        activity1.showProgress();
        // Same endpoint as getHeTongList; the productName and customerName parameters shadow the
        // fields, which getEvent has just set to the same values.
        AHttpClient client = new AHttpClient(getActivity(), "appHeTong/selectAllHetongByOrUserIdForPage.ph") {
            @Override
            public void success(String result) {
                QueryAllContractListBean res = FastJsonUtils.getBean(result, QueryAllContractListBean.class);
                if ("40000".equals(res.getCode())) {
                    list.clear();
                    list.addAll(res.getResobj().getRows());
                    if (list.size() > 0) {
                        adapter = new FragmentUpLoadAdapter(getActivity(), list);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mBg.setVisibility(View.GONE);
                        mRlSearch.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        // mRlSearch is left as it is here, unlike the empty case in getHeTongList,
                        // which hides it.
                        mBg.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        ToastUtils.showShort(getActivity(), "没有您输入的合同号信息,请重新输入");
                    }
                } else if ("40007".equals(res.getCode())) {
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.no_user_info));
                } else {
                    ToastUtils.showShort(getActivity(), "数据加载失败");
                }
                activity1.dismissProgress();
            }

            @Override
            public void failed() {
                activity1.dismissProgress();
                ToastUtils.showShort(getActivity(), "网络不给力……");
            }
        };
        client.addParameter("userId", MyApplication.getUid());
        client.addParameter("htProjectName", productName);
        client.addParameter("htCustomerName", customerName);
        client.post();
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each item is a row bean whose contract id is passed to the upload screen as the
            // "heTongId" extra.
            QueryAllContractListBean.Resobj.Rows bean = (QueryAllContractListBean.Resobj.Rows) parent.getAdapter().getItem(position);
            Intent intent = new Intent(getActivity(), UploadContractInfoActivity.class);
            intent.putExtra("heTongId", bean.getHtId());
            startActivity(intent);
        }
    };

    TextWatcher watcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This watcher never updates productName or customerName, so the reload it starts
            // still sends the last stored filters.
            if (temp.length() == 0) {
                getHeTongList(String.valueOf(1), FIRST);
            }
        }
    };

    TextWatcher produceNameWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mProduceName.getSelectionStart();
            editEnd = mProduceName.getSelectionEnd();
            // Both fields are read again on each edit, so the stored filters follow the typed text
            // even without pressing search, and the next pull uses these terms.
            customerName = mCustomerName.getText().toString();
            productName = mProduceName.getText().toString();
            // Both search fields cleared: reload the full list
            if (TextUtils.isEmpty(customerName) && TextUtils.isEmpty(productName)) {
                getHeTongList(String.valueOf(1), FIRST);
            }
        }
    };
    /**
     * Mirrors produceNameWatcher for the customer field; either watcher reloads only when both
     * fields are empty after its own edit.
     */
    TextWatcher customerNameWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mCustomerName.getSelectionStart();
            editEnd = mCustomerName.getSelectionEnd();
            productName = mProduceName.getText().toString();
            customerName = mCustomerName.getText().toString();
            if (TextUtils.isEmpty(productName) && TextUtils.isEmpty(customerName)) {
                getHeTongList(String.valueOf(1), FIRST);
            }
        }
    };
}
