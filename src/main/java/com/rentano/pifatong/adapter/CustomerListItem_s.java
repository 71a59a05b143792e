/*
 * Draws one customer row for FragmentCustomerList_s: onBindViews finds the three TextViews in the
 * row's view, and onUpdateViews fills them from a UserBean, with the contact name after a label.
 */
package com.rentano.pifatong.adapter;

import android.view.View;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.R;
import com.rentano.pifatong.model.UserBean;

/**
 * 卖家的客户列表项：店名、联系人、电话
 */
public class CustomerListItem_s implements AdapterItem<UserBean> {
	private TextView nameTextView, nameTV, telTV;

	@Override
	public int getLayoutResId() {
		return R.layout.saler_list_item_customer;
	}

	@Override
	public void onBindViews(View root) {
		nameTextView = (TextView) root.findViewById(R.id.nameTextView);
		nameTV = (TextView) root.findViewById(R.id.nameTV);
		telTV = (TextView) root.findViewById(R.id.telTV);
	}

	@Override
	public void onSetViews() {
	}

	@Override
	public void onUpdateViews(UserBean bean, int position) {
		nameTextView.setText(bean.getShopName());
		nameTV.setText("联系人：" + bean.getName());
		telTV.setText(bean.getPhone());
	}
}
