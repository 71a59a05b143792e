/*
 * Stand-in: a small replacement for the maker's own banner library (com.hlkt.cyclebanner),
 * written from its callers in this app. Not the original library.
 */
package com.hlkt.cyclebanner.adapter;

import android.view.View;

/**
 * 轮播图的选中与点击回调，position 为真实图片的序号（不含循环补的首尾两张）
 */
public interface CycleBannerItemListener {

	void onImageSelected(View imageView, int position);

	void onImageClick(View imageView, int position);
}
