/*
 * Shows the contracts saved on this device for the logged-in user, loaded from the local database
 * by Uid, and lets the user filter them by exact product or customer name, open one, delete the
 * checked ones or upload the checked ones. Deleting removes each checked contract's file and then
 * its row, then reloads the list. Uploading runs on a worker thread that sends one checked
 * contract's file at a time and blocks on the SUO monitor until a notify arrives. ProgressHandler
 * drives the progress dialog on the UI thread, and after a file succeeds uploadInfo posts the
 * contract's details, removes the local copy and wakes the worker for the next one. Each reload
 * rebuilds list and the adapter, so checked state is read from the adapter's map keyed by contract
 * id.
 */
package com.soltalin.trust.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalin.trust.BaseActivity;
import com.soltalin.trust.MyApplication;
import com.soltalin.trust.R;
import com.soltalin.trust.adapter.LocalFileAdapter;
import com.soltalin.trust.db.ContractBean;
import com.soltalin.trust.db.YingXiaoDb;
import com.soltalin.trust.dialog.AlertTwoBtnDialog;
import com.soltalin.trust.dialog.UpdateDialog2;
import com.soltalin.trust.afinal.Constants;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.FileUtils;
import com.soltalin.trust.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描    述：本地文件管理
 */

@ContentView(R.layout.activity_local_file)
public class LocalFileActivity extends BaseActivity{
	
    @ViewInject(R.id.localFile_iv_bg)private ImageView mEmptyBg;//提示未添加信息
    @ViewInject(R.id.localFile_listView)private ListView mListView;
    @ViewInject(R.id.localFile_et_produceName)private EditText myProduceName;//产品名称
    @ViewInject(R.id.localFile_et_customerName)private EditText myCustomerName;//客户名称
    @ViewInject(R.id.localFile_rl_search)private RelativeLayout mRlSearch;//查找布局
    @ViewInject(R.id.localFile_tv_checkAll)private TextView mCheckAll;//全选按钮
    
    /**
     * Created lazily in updateAll on the UI thread, so the messages the xUtils callbacks send to
     * it are handled on the main looper; every later batch reuses it.
     */
    public ProgressHandler proHandler;//上传进度监听
    /**
     * Handle of the latest file upload; each uploadFile call replaces it, and the dialog's OK
     * button cancels through it.
     */
    private org.xutils.common.Callback.Cancelable progressCancelable;//上传回调
    /**
     * Only handed as a Runnable to a single-thread executor; it is never started itself.
     */
    private Thread myThread;
    private static final int PROGRESS_SHOW = 1;//上传进度框显示
    private static final int PROGRESS_UPDATE=2;//上传进度更新
    private static final int PROGRESS_DISMISS=3;//上传进度取消
    private static final int PROGRESS_COMPLETED = 4;//上传完成
    private static final int PROGRESS_ERROR=6;//上传失败
    
    /**
     * Monitor that pairs the worker's wait in updateAll with the notify calls in ProgressHandler
     * and uploadInfo; each of those calls holds it.
     */
    private String SUO = "lock";
    private LocalFileAdapter adapter;
    private String produceName,customerName,heTongCode;//产品名称，客户名称，合同编号
    
    /**
     * True while the button offers select all; each tap flips it.
     */
    private boolean checkAllFlag = true;
    private Context context;
    
    /**
     * Backing list shared with the adapter; each query clears and refills it, so positions in it
     * hold only until the next reload.
     */
    private List<ContractBean> list = new ArrayList<ContractBean>();
	 
	@Override
	protected void initData() {
		// The list loads before the click listener is attached; a user with no saved contracts
		// leaves the screen at once, because queryCompactList finishes the activity.
		queryCompactList();
		context = this;
		mListView.setOnItemClickListener(listener);
		
	}
	
	/** 查询数据库中的合同内容信息  */
	private void queryCompactList(){
		try {
			// Only rows whose Uid matches the current user are selected; a null or empty result
			// takes the else branch.
			List<ContractBean> beans = YingXiaoDb.db.selector(ContractBean.class).where("Uid", "=", MyApplication.getUid()).findAll();
			if(beans != null && beans.size()!= 0){
				mRlSearch.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mEmptyBg.setVisibility(View.GONE);
				list.clear();
				list.addAll(beans);
				// A fresh adapter is built on each load, so checks made before a reload do not
				// carry over.
				adapter = new LocalFileAdapter(this, list);
				mListView.setAdapter(adapter);
			}else{
				// finish only schedules closing, so the empty-state views below are still switched
				// on for as long as the screen remains.
				finish();
				mRlSearch.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mEmptyBg.setVisibility(View.VISIBLE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/** 查找合同信息 */
	private void queryCompact(String _produceName,String _customerName){
		
		List<ContractBean> lists = null;
		try {
			// Names are compared with exact equality, not partial matching: with both given a row
			// must match both, with one given only that column is compared. If both are empty no
			// query runs, lists stays null and the toast shows, though getEvent already blocks
			// that case.
			if(!TextUtils.isEmpty(_produceName) && !TextUtils.isEmpty(_customerName)){
				lists = YingXiaoDb.db.selector(ContractBean.class).where("Uid", "=", MyApplication.getUid()).and("ChanPinName", "=", _produceName).and("Uname", "=", _customerName).findAll();
			}else if(!TextUtils.isEmpty(_produceName)){
				lists = YingXiaoDb.db.selector(ContractBean.class).where("Uid", "=", MyApplication.getUid()).and("ChanPinName", "=", _produceName).findAll();
			}else if(!TextUtils.isEmpty(_customerName)){
				lists = YingXiaoDb.db.selector(ContractBean.class).where("Uid", "=", MyApplication.getUid()).and("Uname", "=", _customerName).findAll();
			}
			// On no match the current list and adapter are left as they were.
			if(lists != null && lists.size()!= 0){
				list.clear();
				list.addAll(lists);
				adapter = new LocalFileAdapter(this, list);
				mListView.setAdapter(adapter);
			}else{
				ToastUtils.showShort(this, "没有您要搜索的内容,请重新输入!");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read from the adapter at click time, and the whole bean goes to the
			// detail screen as a Serializable extra.
			ContractBean bean = (ContractBean) parent.getAdapter().getItem(position);
			Intent intent = new Intent(LocalFileActivity.this,ContractDetaActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/** 返回、全选、查找、删除、上传按钮点击 */
	
	@Event({R.id.localFile_iv_back,R.id.localFile_tv_checkAll,R.id.localFile_iv_search,R.id.localFile_iv_delete,R.id.localFile_iv_upload})
	private void getEvent(View v) {
		switch(v.getId()){
		
			case R.id.localFile_iv_back:
				finish();
				break;
			case R.id.localFile_tv_checkAll://全选
				// Example: the first tap checks every row and shows the cancel label; the next tap
				// clears all checks and restores the select-all label.
				if(checkAllFlag) {
					mCheckAll.setText("取消全选");
					checkAllFlag = false;
					if(adapter != null) {
						adapter.checkAll();
						adapter.notifyDataSetChanged();
					}
				} else {
					mCheckAll.setText("全选");
					checkAllFlag = true;
					if(adapter != null) {
						adapter.checkAllClear();
						adapter.notifyDataSetChanged();
					}
					
				}
				break;
			case R.id.localFile_iv_search://查找按钮
				produceName = myProduceName.getText().toString();
				customerName = myCustomerName.getText().toString();
				// A search needs at least one field filled; the watchers are attached only once a
				// search is accepted, and each accepted search attaches them again.
				if(TextUtils.isEmpty(produceName) && TextUtils.isEmpty(customerName)){
					ToastUtils.showShort(this, "请输入客户名称,或者产品名称!");
				}else{
					myProduceName.addTextChangedListener(produceNameWatcher);
					myCustomerName.addTextChangedListener(customerNameWatcher);
					queryCompact(produceName, customerName);
				}
				break;
			case R.id.localFile_iv_delete://删除图标
				// Deletion runs only from the OK button; cancel just closes the dialog.
				final AlertTwoBtnDialog dialog=new AlertTwoBtnDialog(LocalFileActivity.this,R.style.centerDialog_style);
				dialog.setContent("确定删除该合同信息？");
				dialog.getButtonOk().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteAll();
						dialog.dismiss();
					}
				});
				dialog.getButtonCancel().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
				
				break;
			case R.id.localFile_iv_upload://上传图标
				showToast(TAG, "上传按钮");
				updateAll();
				break;
		
		}
	}
	/**
	 * Once both search fields are empty, either watcher reloads the full list; editing one field
	 * while the other still has text does not re-run the search.
	 */
	TextWatcher produceNameWatcher = new TextWatcher() {
		private CharSequence temp;//监听前的文本
		private int editStart;//光标开始位置
		private int editEnd;//光标结束位置
		
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}
		@Override
		public void afterTextChanged(Editable s) {
			 editStart = myProduceName.getSelectionStart();
			 editEnd = myProduceName.getSelectionEnd();
			 customerName = myCustomerName.getText().toString();
			 produceName = myProduceName.getText().toString();
			 if(TextUtils.isEmpty(customerName) && TextUtils.isEmpty(produceName)){
				 queryCompactList();
			 }
			
		}
	};
	/**
	 * Same clear-both rule as produceNameWatcher, triggered by the customer field.
	 */
	TextWatcher customerNameWatcher = new TextWatcher() {
		private CharSequence temp;//监听前的文本
		private int editStart;//光标开始位置
		private int editEnd;//光标结束位置
		
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}
		@Override
		public void afterTextChanged(Editable s) {
			 editStart = myCustomerName.getSelectionStart();
			 editEnd = myCustomerName.getSelectionEnd();
			 produceName = myProduceName.getText().toString();
			 customerName = myCustomerName.getText().toString();
			 if(TextUtils.isEmpty(produceName) && TextUtils.isEmpty(customerName)){
				 queryCompactList();
			 }
			
		}
	};
	/**
	 * 删除
	 */
	private void deleteAll() {
		// Runs only when the adapter has a non-empty checked map; ids mapped to false or absent
		// are skipped.
		if(adapter != null && adapter.getInCheckedMap() != null && adapter.getInCheckedMap().size() != 0){
			for(int i = 0; i < list.size(); i++) {
				Boolean isChecked = adapter.getInCheckedMap().get(list.get(i).get_id());
				if(isChecked != null && isChecked){
					try {
						// The row is re-read by _id and the current Uid, so a row already gone is
						// skipped instead of acting on a stale file path.
						ContractBean Cben = YingXiaoDb.db.selector(ContractBean.class).where("Uid", "=", MyApplication.getUid()).and("_id", "=", list.get(i).get_id()).findFirst();
						if(Cben != null){
							
							// The row is removed only when file deletion reports success, so a
							// contract whose file cannot be deleted stays listed.
							if(FileUtils.deleteFile(Cben.getFilePath())){
								YingXiaoDb.db.deleteById(ContractBean.class, Cben.get_id());
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
			// One reload after the loop; if it leaves no rows the activity finishes.
			queryCompactList();
		}
		
	}
	/**
	 * 上传合同文件和信息
	 */
	private void updateAll() {
		if(proHandler==null){
			// The handler and its dialog are built once and reused by later batches.
			proHandler=new ProgressHandler(new UpdateDialog2(LocalFileActivity.this, R.style.centerDialog_style));
		}
		if(adapter != null && adapter.getInCheckedMap() != null && adapter.getInCheckedMap().size() != 0) {
			//每传完一个列表会重新加载(新的list内容和adapter), 按点击时的列表和勾选逐个上传
			final List<ContractBean> beans = new ArrayList<ContractBean>(list);
			// checked keeps the map reference taken from the adapter at click time, even after
			// later reloads swap in new adapters.
			final Map<String, Boolean> checked = adapter.getInCheckedMap();
			myThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker holds SUO for the whole batch and gives it up only inside wait,
					// which is what lets the UI-thread callbacks take it to notify.
					synchronized(SUO) {
						// This re-check reads the current adapter, which by now may be newer than
						// the one that supplied checked.
						if(adapter != null && adapter.getInCheckedMap() != null && adapter.getInCheckedMap().size() != 0) {
							for(int i = 0; i < beans.size(); i++) {
								Boolean isChecked = checked.get(beans.get(i).get_id());
								if(isChecked != null && isChecked) {
									// uploadFile only starts an asynchronous request, so the loop
									// must block below until a callback path notifies SUO; without
									// it every checked file would be posted at once.
									uploadFile(beans.get(i));
									try {
										// A notify cannot arrive before this wait starts: notify
										// needs SUO, and the worker holds SUO from the uploadFile
										// call until it waits.
										SUO.wait();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
						
					}
				}
			});
			// A single-thread executor runs the batch; shutdown right after execute still lets the
			// queued task finish, then the pool's thread ends.
			ExecutorService pool = Executors.newSingleThreadExecutor();
			pool.execute(myThread);
			pool.shutdown();
		} else {
			showToast(TAG, "请选择要上传的合同!");
		}
	}

	/**
	 * 上传合同信息_文件
	 */
	private void uploadFile(final ContractBean bean) {
		// Multipart POST of the contract's file under the upload part; the JSON reply's fileUrl
		// becomes the bean's video URL, which uploadInfo sends.
		String url=AHttpClient.HTTP_URL + Constants.updateVideo;
		RequestParams params=new RequestParams(url);
		params.setMultipart(true);
		params.addBodyParameter("upload",new File(bean.getFilePath()));
		progressCancelable =x.http().post(params, new org.xutils.common.Callback.ProgressCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject=new JSONObject(result);
					String code=jsonObject.optString("code");
					// Only code 40000 counts as success; any other code or an unparsable body
					// becomes PROGRESS_ERROR, which shows the text in the dialog and releases the
					// worker.
					if("40000".equals(code)){
						String fileUrl= jsonObject.optString("fileUrl");
						bean.setVidoeUrl(fileUrl);
						Message msg = new Message();
						msg.what = PROGRESS_COMPLETED;
						msg.obj = bean;
						proHandler.sendMessage(msg);
					}else{
						Message msg=new Message();
						msg.what=PROGRESS_ERROR;
						msg.obj ="上传失败!";
						proHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg=new Message();
					msg.what=PROGRESS_ERROR;
					msg.obj ="上传失败!";
					proHandler.sendMessage(msg);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("TAG", "onError"+ex.toString());
				Message msg=new Message();
				msg.what=PROGRESS_ERROR;
				msg.obj ="上传失败!";
				proHandler.sendMessage(msg);
			}
			
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				// A cancel, such as from the dialog's OK button, goes through PROGRESS_DISMISS, so
				// the worker is released in that case too.
				Message msg=new Message();
				msg.what=PROGRESS_DISMISS;
				proHandler.sendMessage(msg);
			}
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onWaiting() {
				
			}
			@Override
			public void onStarted() {
				Message msg=new Message();
				msg.what=PROGRESS_SHOW;
				proHandler.sendMessage(msg);
			}
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				
				Log.i("TAG2", "onLoading>>><<total=="+total+"a<<rg1=="+current+"<<isDownloading=="+isDownloading);
				DecimalFormat df = new DecimalFormat("#.0");
				// Example: current 512 of total 2048 gives 0.25 * 100 = 25, formatted by #.0 as
				// 25.0 and shown as 25.0%.
				String baifenbi = df.format((double)current / (double)total * 100.0);
				Message msg=new Message();
				msg.what=PROGRESS_UPDATE;
				msg.obj=baifenbi;
				// The bar uses the byte counts, cast to int, as its max and progress.
				msg.arg1=(int) total;
				msg.arg2=(int) current;
				proHandler.sendMessage(msg);
			}
		});
	}
	/**
	 * Runs on the thread that created it, the UI thread in updateAll, and turns upload events into
	 * dialog changes. It releases the worker itself only on cancel and failure; after a success
	 * the release comes later, from uploadInfo's callbacks.
	 */
	class ProgressHandler extends Handler{
    	private UpdateDialog2 dialog;
    	public ProgressHandler(UpdateDialog2 dialog){
    		this.dialog=dialog;
    		// The dialog's OK button works as cancel: it closes the dialog and cancels the current
    		// request if it is still running.
    		dialog.getButtonOk().setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if(dialog!=null&&dialog.isShowing()){
    					dialog.dismiss();
    				}
    				if(progressCancelable!=null&&!progressCancelable.isCancelled()){
    					progressCancelable.cancel();
    				}
    			}
    		});
    	}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PROGRESS_SHOW://显示进度
				dialog.show();
				break;
			case PROGRESS_UPDATE://更新进度
				ProgressBar b=dialog.getProgressBar();
				b.setMax(msg.arg1);
				b.setProgress(msg.arg2);
				dialog.setContent((String)msg.obj+"%");
				break;
			case PROGRESS_COMPLETED://上传完成
				// No notify here: the worker stays blocked until uploadInfo's server reply or
				// failure releases it.
				uploadInfo((ContractBean)msg.obj);
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				break;
			case PROGRESS_DISMISS://取消进度
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				synchronized (SUO) {//取消后接着传下一个
					SUO.notify();
				}
				break;
			case PROGRESS_ERROR://上传失败
				// On failure the dialog stays open with the message while the worker moves on; the
				// next onStarted shows it again.
				dialog.setContent((String)msg.obj);
				synchronized (SUO) {//失败后接着传下一个
					SUO.notify();
				}
				break;
			}
		}
	}
	/**
	 * 把合同信息上传到服务器中
	 * @param bean
	 */
	private void uploadInfo(final ContractBean bean){
		// Posts the contract fields along with the URL returned by the file upload; every outcome
		// path below notifies SUO so the worker moves on.
		showProgress();
		AHttpClient client=new AHttpClient(this, "appHeTong/insertHeTong.ph") {
			@Override
			public void success(String result) {
				// Each notify runs inside synchronized(SUO), since Object.notify requires holding
				// that monitor.
				synchronized (SUO) {
					try {
						JSONObject jsonObject=new JSONObject(result);
						
						String code=jsonObject.optString("code");
						if("40000".equals(code)){//上传成功
							try {
								// The local row is matched by contract number and current user,
								// not by _id, and is deleted before its file whatever the file
								// deletion returns.
								ContractBean Cben = YingXiaoDb.db.selector(ContractBean.class).where("Uid", "=", MyApplication.getUid()).and("HeTongCode", "=", bean.getHeTongCode()).findFirst();
								if(Cben != null){
									YingXiaoDb.db.deleteById(ContractBean.class, Cben.get_id());
									FileUtils.deleteFile(Cben.getFilePath());
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
							SUO.notify();
							Message msg=new Message();
							msg.what=PROGRESS_COMPLETED;
							msg.obj =bean.getHeTongCode()+"上传成功!";
							// handler shows the toast and reloads the list, which no longer has
							// the deleted row; if no rows remain the activity finishes.
							handler.sendMessage(msg);
						}else if("40007".equals(code)){//用户不存在
							Message msg=new Message();
							msg.what=PROGRESS_ERROR;
							msg.obj =bean.getHeTongCode()+getResources().getString(R.string.no_user_info);
							handler.sendMessage(msg);
							SUO.notify();
						}else{//上传失败
							Message msg=new Message();
							msg.what=PROGRESS_ERROR;
							msg.obj =bean.getHeTongCode()+"上传失败!";
							handler.sendMessage(msg);
							SUO.notify();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg=new Message();
						msg.what=PROGRESS_ERROR;
						msg.obj =bean.getHeTongCode()+"上传失败!";
						handler.sendMessage(msg);
						SUO.notify();
					}
				}
				dismissProgress();
			}
			@Override
			public void failed() {
				// A network failure also releases the worker, so one failed contract does not
				// stall the rest of the batch.
				synchronized (SUO) {
					SUO.notify();
				}
				Message msg=new Message();
				msg.what=PROGRESS_ERROR;
				msg.obj =bean.getHeTongCode()+"上传失败!";
				handler.sendMessage(msg);
				dismissProgress();
			}
			
		};
		client.addParameter("htCertificatesNumber", bean.getZhengJianCode());//证件编号
		client.addParameter("htCustomerName", bean.getUname());//客户名称
		client.addParameter("htCertificatesType", bean.getZhengJianType());//证件类型
		client.addParameter("htNumber", bean.getHeTongCode());//合同编号
		client.addParameter("htProjectName", bean.getChanPinName());//产品名称
		client.addParameter("userId", MyApplication.getUid());//用户ID
		client.addParameter("htVideoUrl", bean.getVidoeUrl());//视频url 
		client.addParameter("htAddress", bean.getPlace()); //地址
		client.addParameter("htDate", bean.getDate());//时间
		client.post();
	}
	/**
	 * Separate from ProgressHandler: it only shows uploadInfo's results as toasts, and reloads the
	 * list after a success.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_COMPLETED:
				showToast(TAG, (String) msg.obj);
				queryCompactList();
				break;
			case PROGRESS_ERROR:
				showToast(TAG, (String) msg.obj);
				break;
			}
		}
	};

}
