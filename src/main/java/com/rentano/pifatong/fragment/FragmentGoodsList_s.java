/*
 * Seller's product list: SalerListFragment does the loading and display, and this class supplies
 * the endpoint, the productList key, the CommodityBean type, a title and GoodsListItem_s rows.
 */
package com.rentano.pifatong.fragment;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.Constants;
import com.rentano.pifatong.adapter.GoodsListItem_s;
import com.rentano.pifatong.model.CommodityBean;

/**
 * 卖家的商品列表：名称、简介、价格
 */
public class FragmentGoodsList_s extends SalerListFragment<CommodityBean> {

	public FragmentGoodsList_s() {
		super(Constants.API_URL + "/saler/product/list", "productList", CommodityBean.class, "我的商品");
	}

	@Override
	protected AdapterItem<CommodityBean> getItemView() {
		return new GoodsListItem_s();
	}

}
