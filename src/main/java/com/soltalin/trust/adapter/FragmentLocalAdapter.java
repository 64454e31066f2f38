/*
 * Binds saved contract records to list rows. Each row shows a video thumbnail made from the
 * record's file path, plus its contract code, name and product name. Subclasses can pass their own
 * row layout, which must contain the same view ids.
 */
package com.soltalin.trust.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalin.trust.R;
import com.soltalin.trust.db.ContractBean;

import java.util.List;

/**
 * 本地合同列表
 */
public class FragmentLocalAdapter extends ArrayAdapter<ContractBean> {

	private final int layout;

	public FragmentLocalAdapter(Context context, List<ContractBean> list) {
		this(context, R.layout.item_bendi, list);
	}

	protected FragmentLocalAdapter(Context context, int layout, List<ContractBean> list) {
		// Resource 0 is passed to ArrayAdapter because getView inflates the layout itself instead
		// of using the default binding.
		super(context, 0, list);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		ContractBean bean = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.item_iv_image);
		// An empty path clears the image. Otherwise a mini thumbnail is decoded from the video
		// file on every bind, and the image is left empty when decoding yields null.
		image.setImageBitmap(TextUtils.isEmpty(bean.getFilePath()) ? null
				: ThumbnailUtils.createVideoThumbnail(bean.getFilePath(), MediaStore.Images.Thumbnails.MINI_KIND));
		((TextView) convertView.findViewById(R.id.item_tv_heTongHao)).setText(bean.getHeTongCode());
		((TextView) convertView.findViewById(R.id.item_tv_name)).setText(bean.getUname());
		((TextView) convertView.findViewById(R.id.item_tv_productName)).setText(bean.getChanPinName());
		return convertView;
	}
}
