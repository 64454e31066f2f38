package com.soltalin.trust.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalin.trust.R;
import com.soltalin.trust.db.ContractBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件管理列表, 每行一个勾选框, 勾选状态按合同_id保存
 */
public class LocalFileAdapter extends BaseAdapter {

	private Context context;
	private List<ContractBean> list;
	private Map<String, Boolean> inCheckedMap = new HashMap<String, Boolean>();

	public LocalFileAdapter(Context context, List<ContractBean> list) {
		this.context = context;
		this.list = list;
	}

	/** 全选 */
	public void checkAll() {
		for (ContractBean bean : list) {
			inCheckedMap.put(bean.get_id(), true);
		}
	}

	/** 取消全选 */
	public void checkAllClear() {
		inCheckedMap.clear();
	}

	public Map<String, Boolean> getInCheckedMap() {
		return inCheckedMap;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ContractBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_local_file_listview, parent, false);
		}
		final ContractBean bean = list.get(position);
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_checkBox);
		Boolean checked = inCheckedMap.get(bean.get_id());
		checkBox.setChecked(checked != null && checked);
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inCheckedMap.put(bean.get_id(), checkBox.isChecked());
			}
		});
		ImageView image = (ImageView) convertView.findViewById(R.id.item_iv_image);
		image.setImageBitmap(TextUtils.isEmpty(bean.getFilePath()) ? null
				: ThumbnailUtils.createVideoThumbnail(bean.getFilePath(), MediaStore.Images.Thumbnails.MINI_KIND));
		((TextView) convertView.findViewById(R.id.item_tv_heTongHao)).setText(bean.getHeTongCode());
		((TextView) convertView.findViewById(R.id.item_tv_name)).setText(bean.getUname());
		((TextView) convertView.findViewById(R.id.item_tv_productName)).setText(bean.getChanPinName());
		return convertView;
	}
}
