/*
 * Lists document-type strings using ArrayAdapter's default binding, which writes each item's text
 * into tv_zhengjianType.
 */
package com.soltalin.trust.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.soltalin.trust.R;

import java.util.List;

/**
 * 证件类型选择列表
 */
public class ZhengJianTypeAdapter extends ArrayAdapter<String> {

	public ZhengJianTypeAdapter(Context context, List<String> list) {
		super(context, R.layout.item_zhengjian_type_listview, R.id.tv_zhengjianType, list);
	}
}
