/*
 * Seller's customer list: SalerListFragment does the loading and display, and this class supplies
 * the endpoint, the customerList key, the UserBean type, a title and CustomerListItem_s rows.
 */
package com.rentano.pifatong.fragment;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.Constants;
import com.rentano.pifatong.adapter.CustomerListItem_s;
import com.rentano.pifatong.model.UserBean;

/**
 * 卖家的客户列表：店名、联系人、电话
 */
public class FragmentCustomerList_s extends SalerListFragment<UserBean> {

	public FragmentCustomerList_s() {
		super(Constants.API_URL + "/saler/customer/list", "customerList", UserBean.class, "我的客户");
	}

	@Override
	protected AdapterItem<UserBean> getItemView() {
		return new CustomerListItem_s();
	}

}
