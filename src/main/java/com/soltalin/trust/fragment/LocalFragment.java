/*
 * Lists the current user's saved contracts from the local database and lets the user search them
 * by product name, customer name or both. onResume loads the full list, and a search narrows
 * contractList to exact matches. Once both search fields are emptied, the text watchers reload the
 * full list. contractList backs the adapter and the item clicks, which open the tapped contract's
 * details. When the user has no contracts, a background image replaces the list and the search
 * bar.
 */
package com.soltalin.trust.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalin.trust.MainActivity1;
import com.soltalin.trust.MyApplication;
import com.soltalin.trust.R;
import com.soltalin.trust.activity.ContractDetaActivity;
import com.soltalin.trust.activity.LocalFileActivity;
import com.soltalin.trust.adapter.FragmentLocalAdapter;
import com.soltalin.trust.db.ContractBean;
import com.soltalin.trust.db.YingXiaoDb;
import com.soltalin.trust.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:  展示本地合同的Fragment
 */

@ContentView(R.layout.fragment_local)
public class LocalFragment extends BaseFragment{


    @ViewInject(R.id.fragmentLocal_iv_avatar)
    private ImageView mAvatar;

    @ViewInject(R.id.fragmentLocal_tv_edit)
    private TextView mEdit;

    @ViewInject(R.id.fragmentLocal_et_customerName)
    private EditText myCustomerName;
    @ViewInject(R.id.fragmentLocal_et_produceName)
    private EditText myProduceName;

    @ViewInject(R.id.fragmentLocal_listView)
    private ListView mListView;
    @ViewInject(R.id.fragmentLocal_iv_bg)
    private ImageView mBg;
    @ViewInject(R.id.fragmentLocal_rl_search)
    private RelativeLayout mRlSearch;

    /**
     * Handles the avatar, edit and search taps; the avatar cast needs the host to be
     * MainActivity1.
     */
    @Event(value = {R.id.fragmentLocal_iv_avatar,R.id.fragmentLocal_tv_edit,R.id.fragmentLocal_iv_search})
    private void getEvent(View v){
        switch (v.getId()){
            case R.id.fragmentLocal_iv_avatar:
                MainActivity1 activity = (MainActivity1) getActivity();
                activity.toggleMenu();
                break;

            case R.id.fragmentLocal_tv_edit:
                //开启编辑页面
                if(contractList!=null && contractList.size()!=0){
                    Intent intent = new Intent(getActivity(), LocalFileActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.fragmentLocal_iv_search:

                //根据输入的内容搜索
                produceName = myProduceName.getText().toString();
                customerName = myCustomerName.getText().toString();
                // A search needs at least one field; the other may be empty and is then left out
                // of the query.
                if(TextUtils.isEmpty(produceName) && TextUtils.isEmpty(customerName)){
                    ToastUtils.showShort(getActivity(),"请输入客户名称,或者产品名称!");
                    return;
                }else{

                    //添加监听事件
                    myProduceName.addTextChangedListener(produceNameWatcher);
                    myCustomerName.addTextChangedListener(customerNameWatcher);
                    queryCompact(produceName,customerName);

                }
                break;
        }
    }
    /**
     * Last text read from the two search fields, refreshed by each search tap and by both
     * watchers.
     */
    private String produceName;
    private String customerName;
    /**
     * Reacts only when both search fields end up empty, reloading the user's full contract list;
     * partial edits do not re-run the search.
     */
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

            editStart = myProduceName.getSelectionStart();
            editEnd = myProduceName.getSelectionEnd();
            customerName = myCustomerName.getText().toString();
            produceName = myProduceName.getText().toString();
            if(TextUtils.isEmpty(customerName) && TextUtils.isEmpty(produceName)){
                //显示那些数据
                queryCompactList();
            }
        }
    };

    /**
     * Mirror of produceNameWatcher for the customer field, with the same both-empty rule.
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

            editStart = myCustomerName.getSelectionStart();
            editEnd = myCustomerName.getSelectionEnd();
            produceName = myProduceName.getText().toString();
            customerName = myCustomerName.getText().toString();

            if(TextUtils.isEmpty(produceName) && TextUtils.isEmpty(customerName)){
                //显示那些数据
                queryCompactList();
            }

        }
    };


    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only when a user id is set, since every query filters on Uid. The list is reloaded
        // each time the fragment resumes, for example after returning from the details or edit
        // screens.
        if(!TextUtils.isEmpty(MyApplication.getUid())){
            queryCompactList();
        }



    }


    /**
     * 查询该用户的合同列表
     */
    private List<ContractBean> contractList = new ArrayList<>();
    /**
     * Loads every contract whose Uid equals the current user's id. An empty or null result clears
     * contractList and shows the background image in place of the search bar and list. Otherwise
     * the list and a new adapter replace the old ones. Database errors are only printed, leaving
     * the screen as it was.
     */
    private void queryCompactList() {
        try {
            List<ContractBean> list = YingXiaoDb.db.selector(ContractBean.class)
                    .where("Uid","=",MyApplication.getUid()).findAll();
            //如果没有合同,显示图片
            if(list==null || list.size()==0){
                contractList.clear();
                mBg.setVisibility(View.VISIBLE);
                mRlSearch.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }else{

                //显示合同列表
                mBg.setVisibility(View.GONE);
                mRlSearch.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);

                contractList.clear();
                contractList.addAll(list);
                adapter = new FragmentLocalAdapter(getActivity(),contractList);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(listener);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    private FragmentLocalAdapter adapter;
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes contractList, the same list the current adapter was built on, so
            // the tapped row's bean is what ContractDetaActivity receives under "bean".
            Intent intent = new Intent(getActivity(), ContractDetaActivity.class);
            Bundle bundle = new Bundle();
            ContractBean bean = contractList.get(position);

            bundle.putSerializable("bean",bean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };


    /**
     * Matches by exact equality, not by substring. With both names given, a contract must match
     * both; with one given, only that column is tested; either way the query stays within the
     * current user's Uid. With neither given, list stays null and the no-results toast shows,
     * though getEvent never calls it that way.
     */
    private void queryCompact(String produceName, String customerName) {
        //根据产品名称和客户名称查询
        List<ContractBean> list = null;
        try {
            if(!TextUtils.isEmpty(produceName) && !TextUtils.isEmpty(customerName)){
                //根据两者
                list = YingXiaoDb.db.selector(ContractBean.class).where("Uid","=",MyApplication.getUid()).and("ChanPinName","=",produceName).and("Uname","=",customerName).findAll();

            }else if(!TextUtils.isEmpty(produceName)){
                //根据产品名称
                list = YingXiaoDb.db.selector(ContractBean.class).where("Uid","=",MyApplication.getUid()).and("ChanPinName","=",produceName).findAll();
            }else if(!TextUtils.isEmpty(customerName)){
                //根据客户名称
                list = YingXiaoDb.db.selector(ContractBean.class).where("Uid","=",MyApplication.getUid()).and("Uname","=",customerName).findAll();
            }
            // With no matches, the toast shows and the list on screen is left unchanged, so
            // earlier results remain visible.
            if(list==null || list.size()==0){
                //提示用户
                ToastUtils.showShort(getActivity(),"没有您要搜索的内容,请重新输入!");
            }else{
                //显示内容
                contractList.clear();
                contractList.addAll(list);
                adapter = new FragmentLocalAdapter(getActivity(), contractList);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(listener);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
