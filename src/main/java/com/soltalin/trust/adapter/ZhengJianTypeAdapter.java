package com.soltalin.trust.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltalin.trust.R;

import java.util.List;

/**
 * 证件类型选择列表
 */
public class ZhengJianTypeAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public ZhengJianTypeAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zhengjian_type_listview, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_zhengjianType)).setText(list.get(position));
		return convertView;
	}
}
