/*
 * Stand-in: a small replacement for the maker's own adapter library (com.hlkt.adapter),
 * written from its callers in this app. Not the original library.
 */
package com.hlkt.adapter;

import android.view.View;

/**
 * 列表项：先按布局创建、绑定控件、设置监听（每个行视图一次），每次显示时更新数据
 */
public interface AdapterItem<T> {

	/** 行布局 */
	int getLayoutResId();

	/** 找出行布局中的控件 */
	void onBindViews(View root);

	/** 设置控件的监听 */
	void onSetViews();

	/** 用该行的数据刷新控件 */
	void onUpdateViews(T model, int position);
}
