/*
 * Binds contract rows returned by the server into the same row layout as the local list. The row's
 * screenshot value is handed to x.image().bind for the image view, and the text fields come from
 * the row's number, customer name and project name.
 */
package com.soltalin.trust.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalin.trust.R;
import com.soltalin.trust.bean.QueryAllContractListBean;

import java.util.List;

import org.xutils.x;

/**
 * 已上传(服务器)合同列表, 截图用x.image()加载
 */
public class FragmentUpLoadAdapter extends ArrayAdapter<QueryAllContractListBean.Resobj.Rows> {


	public FragmentUpLoadAdapter(Context context, List<QueryAllContractListBean.Resobj.Rows> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reusing the local list's layout means both lists share view ids and look alike.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bendi, parent, false);
		}
		QueryAllContractListBean.Resobj.Rows bean = getItem(position);
		x.image().bind((ImageView) convertView.findViewById(R.id.item_iv_image), bean.getHtVideoJietu());
		((TextView) convertView.findViewById(R.id.item_tv_heTongHao)).setText(bean.getHtNumber());
		((TextView) convertView.findViewById(R.id.item_tv_name)).setText(bean.getHtCustomerName());
		((TextView) convertView.findViewById(R.id.item_tv_productName)).setText(bean.getHtProjectName());
		return convertView;
	}
}
