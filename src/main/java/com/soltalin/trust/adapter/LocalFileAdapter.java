/*
 * Adds a checkbox to each local contract row. Check state is kept in a map keyed by contract _id
 * rather than in the views, so recycled rows still show the right state. Callers read the map
 * through getInCheckedMap to find the selected records.
 */
package com.soltalin.trust.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.soltalin.trust.R;
import com.soltalin.trust.db.ContractBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件管理列表, 每行一个勾选框, 勾选状态按合同_id保存
 */
public class LocalFileAdapter extends FragmentLocalAdapter {

	private Map<String, Boolean> inCheckedMap = new HashMap<String, Boolean>();

	public LocalFileAdapter(Context context, List<ContractBean> list) {
		super(context, R.layout.item_local_file_listview, list);
	}

	/** 全选 */
	public void checkAll() {
		for (int i = 0; i < getCount(); i++) {
			// Only items the adapter holds at this moment are marked, so records added later start
			// unchecked.
			inCheckedMap.put(getItem(i).get_id(), true);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		final ContractBean bean = getItem(position);
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_checkBox);
		Boolean checked = inCheckedMap.get(bean.get_id());
		// An id missing from the map counts as unchecked, which is why checkAllClear can simply
		// empty the map.
		checkBox.setChecked(checked != null && checked);
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inCheckedMap.put(bean.get_id(), checkBox.isChecked());
			}
		});
		return convertView;
	}
}
