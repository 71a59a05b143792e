/*
 * Displays one order's buyer name, fee, state and creation time in a plain row. onSetViews adds no
 * listeners, so the row handles no taps of its own.
 */
package com.rentano.pifatong.adapter;

import android.view.View;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.R;
import com.rentano.pifatong.model.OrderBean_s;

public class OrderListItem_s implements AdapterItem<OrderBean_s>{
	private TextView nameTextView;
	private TextView feeTextView;
	private TextView stateTextView;
	private TextView timeTextView;
	
	

	public OrderListItem_s() {
		super();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.list_item_order_s;
	}

	@Override
	public void onBindViews(View root) {
		nameTextView = (TextView) root.findViewById(R.id.nameTextView);
		feeTextView = (TextView) root.findViewById(R.id.feeTextView);
		timeTextView = (TextView) root.findViewById(R.id.timeTextView);
		stateTextView = (TextView) root.findViewById(R.id.stateTextView);
	}

	@Override
	public void onSetViews() {
		
	}

	@Override
	public void onUpdateViews(OrderBean_s bean, int position) {
		nameTextView.setText(bean.getBuyerName());
		// Fee and time are appended to fixed labels by string concatenation; name and state are
		// shown as returned.
		feeTextView.setText("订单金额"+bean.getFee());
		stateTextView.setText(bean.getState());
		timeTextView.setText("下单时间："+bean.getCreateTime());
	}

}
