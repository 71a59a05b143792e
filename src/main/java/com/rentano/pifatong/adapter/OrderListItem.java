/*
 * Binds one order to a row showing the shop name, status, creation time and total fee. A tap on
 * the buy-again text becomes a rebuy Message for the shared handler. The message carries the
 * position recorded in onUpdateViews, so the handler has to look up the order itself.
 */
package com.rentano.pifatong.adapter;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.R;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.fragment.FragmentOrderList;
import com.rentano.pifatong.model.OrderBean;

/**
 * 订单列表项
 * 
 */
public class OrderListItem implements AdapterItem<OrderBean> {
	private TextView shopNameTV, statusTV, feeTV, timeTV, buyOnceTV;
	private UplusHandler mHandler;
	/**
	 * Read by the listener at tap time; it stays -1 until the first onUpdateViews, so a tap before
	 * binding would post -1.
	 */
	private int mCurrentPosition = -1;

	public OrderListItem(UplusHandler _mHandler) {
		mHandler = _mHandler;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.list_item_order;
	}

	@Override
	public void onBindViews(View root) {
		shopNameTV = (TextView) root.findViewById(R.id.shopNameTV);
		statusTV = (TextView) root.findViewById(R.id.statusTV);
		feeTV = (TextView) root.findViewById(R.id.feeTV);
		timeTV = (TextView) root.findViewById(R.id.timeTV);
		buyOnceTV = (TextView) root.findViewById(R.id.buyOnceTV);
	}

	@Override
	public void onSetViews() {
		buyOnceTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = FragmentOrderList.MSG_WHAT_REBUY;
				msg.arg1 = mCurrentPosition;
				mHandler.sendMessage(msg);

			}
		});
	}

	@Override
	public void onUpdateViews(OrderBean bean, int position) {
		mCurrentPosition = position;
		shopNameTV.setText(bean.getName());
		statusTV.setText(bean.getStatusDesc());
		// Time and fee get fixed labels, and the fee label ends with the yuan sign.
		timeTV.setText("下单时间：" + bean.getCrtTime());
		feeTV.setText("订单金额：￥" + bean.getTotalFee());
		mCurrentPosition = position;
	}
}
