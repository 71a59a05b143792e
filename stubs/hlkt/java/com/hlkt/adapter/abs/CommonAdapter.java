/*
 * Stand-in: a small replacement for the maker's own adapter library (com.hlkt.adapter),
 * written from its callers in this app. Not the original library.
 */
package com.hlkt.adapter.abs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hlkt.adapter.AdapterItem;

import java.util.List;

/**
 * 通用适配器：数据用调用方的列表本身（调用方改列表后 notifyDataSetChanged 即可），每行由 AdapterItem 负责
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	private List<T> mDatas;

	public CommonAdapter(List<T> data) {
		mDatas = data;
	}

	/** 每行的视图项 */
	public abstract AdapterItem<T> getItemView();

	/** 追加一页数据 */
	public void addItems(List<T> more) {
		mDatas.addAll(more);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterItem<T> item;
		if (convertView == null) {
			item = getItemView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
			item.onBindViews(convertView);
			item.onSetViews();
			convertView.setTag(item);
		} else {
			item = (AdapterItem<T>) convertView.getTag();
		}
		item.onUpdateViews(getItem(position), position);
		return convertView;
	}
}
