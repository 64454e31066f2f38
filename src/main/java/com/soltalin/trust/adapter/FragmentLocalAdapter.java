package com.soltalin.trust.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalin.trust.R;
import com.soltalin.trust.db.ContractBean;

import java.util.List;

/**
 * 本地合同列表
 */
public class FragmentLocalAdapter extends BaseAdapter {

	private Context context;
	private List<ContractBean> list;

	public FragmentLocalAdapter(Context context, List<ContractBean> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bendi, parent, false);
		}
		ContractBean bean = list.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.item_iv_image);
		image.setImageBitmap(TextUtils.isEmpty(bean.getFilePath()) ? null
				: ThumbnailUtils.createVideoThumbnail(bean.getFilePath(), MediaStore.Images.Thumbnails.MINI_KIND));
		((TextView) convertView.findViewById(R.id.item_tv_heTongHao)).setText(bean.getHeTongCode());
		((TextView) convertView.findViewById(R.id.item_tv_name)).setText(bean.getUname());
		((TextView) convertView.findViewById(R.id.item_tv_productName)).setText(bean.getChanPinName());
		return convertView;
	}
}
