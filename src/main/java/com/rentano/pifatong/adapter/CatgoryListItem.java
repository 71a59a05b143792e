/*
 * Shows a category name string as a single text row, setting the bound TextView to that string on
 * each update, with no click handling.
 */
package com.rentano.pifatong.adapter;

import android.view.View;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.R;

/**
 * 分类列表项
 * 
 */
public class CatgoryListItem implements AdapterItem<String> {
	private TextView nameTV;

	@Override
	public int getLayoutResId() {
		return R.layout.list_item_catgory;
	}

	@Override
	public void onBindViews(View root) {
		nameTV = (TextView) root.findViewById(R.id.text);
	}

	@Override
	public void onSetViews() {

	}

	@Override
	public void onUpdateViews(String bean, int position) {
		nameTV.setText(bean);
	}

}
