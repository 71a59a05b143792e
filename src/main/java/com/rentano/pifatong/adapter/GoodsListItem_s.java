/*
 * Draws one product row for FragmentGoodsList_s: onBindViews finds the three TextViews in the
 * row's view, and onUpdateViews fills them from a CommodityBean.
 */
package com.rentano.pifatong.adapter;

import android.view.View;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.R;
import com.rentano.pifatong.model.CommodityBean;

/**
 * 卖家的商品列表项：名称、简介、价格
 */
public class GoodsListItem_s implements AdapterItem<CommodityBean> {
	private TextView nameTextView, introTv, priceTextView;

	@Override
	public int getLayoutResId() {
		return R.layout.saler_list_item_goods;
	}

	@Override
	public void onBindViews(View root) {
		nameTextView = (TextView) root.findViewById(R.id.nameTextView);
		introTv = (TextView) root.findViewById(R.id.introTv);
		priceTextView = (TextView) root.findViewById(R.id.priceTextView);
	}

	@Override
	public void onSetViews() {
	}

	@Override
	public void onUpdateViews(CommodityBean bean, int position) {
		nameTextView.setText(bean.getName());
		introTv.setText(bean.getInfo());
		// price is a String, so it is shown exactly as received with the 元 suffix; for example,
		// "12.50" becomes "12.50元".
		priceTextView.setText(bean.getPrice() + "元");
	}
}
