/*
 * Fills a distributor row with the maker's name, description and product count, with no click
 * handling.
 */
package com.rentano.pifatong.adapter;

import android.view.View;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.R;
import com.rentano.pifatong.model.MakerBean;

/**
 * 分销商列表项
 * 
 */
public class SalerListItem implements AdapterItem<MakerBean> {
	private TextView nameTextView, mainBusinessTextView, countTextView;

	public SalerListItem() {
	}

	@Override
	public int getLayoutResId() {
		return R.layout.list_item_saler;
	}

	@Override
	public void onBindViews(View root) {
		nameTextView = (TextView) root.findViewById(R.id.nameTextView);
		mainBusinessTextView = (TextView) root
				.findViewById(R.id.mainBusinessTextView);
		countTextView = (TextView) root.findViewById(R.id.countTextView);
	}
	@Override
	public void onSetViews() {
	}
	@Override
	public void onUpdateViews(MakerBean bean, int position) {
		nameTextView.setText(bean.getMakerName());
		mainBusinessTextView.setText(bean.getMakerInfo());
		// Example: a product count of 12 shows as "共计12种商品 ", with the trailing space included.
		countTextView.setText("共计" + bean.getProductCount() + "种商品 ");
	}
}
