/*
 * Points the shared seller list fragment at the seller order endpoint, reading its "orderList"
 * array into OrderBean_s rows. getItemView supplies a new row view each time it is called.
 */
package com.rentano.pifatong.fragment;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.Constants;
import com.rentano.pifatong.adapter.OrderListItem_s;
import com.rentano.pifatong.model.OrderBean_s;

/**
 * 卖家的订单列表：买家店名、金额、下单时间、状态，每行由 OrderListItem_s 显示
 */
public class FragmentOrder_s extends SalerListFragment<OrderBean_s> {

	public FragmentOrder_s() {
		super(Constants.API_URL + "/saler/order/list", "orderList", OrderBean_s.class, null);
	}

	@Override
	protected AdapterItem<OrderBean_s> getItemView() {
		return new OrderListItem_s();
	}

}
