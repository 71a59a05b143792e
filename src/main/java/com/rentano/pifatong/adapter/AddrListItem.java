/*
 * Renders one user address row for a list that runs in one of two modes fixed at construction. In
 * management mode the checkbox follows the bean's default flag; in choose mode it marks the
 * address whose id matches the last choice. onBindViews must run before the other callbacks,
 * because it fills the view fields they use. Every tap becomes a Message carrying the row position
 * in arg1, posted to the shared UplusHandler, which does the actual work.
 */
package com.rentano.pifatong.adapter;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.R;
import com.rentano.pifatong.ShopListActivity;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.model.AddrBean;

/**
 * 用户地址列表项
 * 
 */
public class AddrListItem implements AdapterItem<AddrBean> {
	private TextView nameTV, telTV, addrTV;
	private CheckBox checkBox;
	private Button actionBtn1, actionBtn2;
	private View topLine, bottomLine;
	private UplusHandler mHandler;
	/**
	 * True selects the management layout and default-flag logic; false selects the choose layout
	 * and id matching.
	 */
	private boolean isManageAddr;
	private int lastChooseUaid = 0;
	/**
	 * Position of the bean last passed to onUpdateViews, read by the listeners at tap time; it is
	 * -1 before any bind.
	 */
	private int mCurrentPosition = -1;

	public AddrListItem(UplusHandler _mHandler, boolean _isManageAddr,
			int _lastChooseUaid) {
		mHandler = _mHandler;
		isManageAddr = _isManageAddr;
		lastChooseUaid = _lastChooseUaid;
	}

	@Override
	public int getLayoutResId() {
		return isManageAddr ? R.layout.list_item_addr
				: R.layout.list_item_choose_addr;
	}

	@Override
	public void onBindViews(View root) {
		nameTV = (TextView) root.findViewById(R.id.nameTV);
		telTV = (TextView) root.findViewById(R.id.telTV);
		checkBox = (CheckBox) root.findViewById(R.id.checkBox);
		addrTV = (TextView) root.findViewById(R.id.addrTV);
		topLine = root.findViewById(R.id.topLine);
		bottomLine = root.findViewById(R.id.bottomLine);
		actionBtn1 = (Button) root.findViewById(R.id.actionBtn1);
		actionBtn2 = (Button) root.findViewById(R.id.actionBtn2);
	}

	@Override
	public void onSetViews() {
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isManageAddr) {// 订单选择地址
					try {
						// The tag holds the uaid stored in onUpdateViews. If the tag is missing or
						// not a number, the exception is printed, lastChooseUaid keeps its old
						// value and the message is still sent.
						lastChooseUaid = Integer.valueOf(v.getTag().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Checkbox taps post the default/choose code; actionBtn1 and actionBtn2 post modify and delete.
				Message msg = new Message();
				msg.what = ShopListActivity.MSG_WHAT_CHANGE_DEF_ADDR_REQ;
				msg.arg1 = mCurrentPosition;
				mHandler.sendMessage(msg);
			}
		});
		actionBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShopListActivity.MSG_WHAT_MODIFY_ADDR_REQ;
				msg.arg1 = mCurrentPosition;
				mHandler.sendMessage(msg);
			}
		});
		actionBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShopListActivity.MSG_WHAT_DEL_ADDR_REQ;
				msg.arg1 = mCurrentPosition;
				mHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onUpdateViews(AddrBean bean, int position) {
		nameTV.setText(bean.getReceiver());
		telTV.setText(bean.getPhone());
		addrTV.setText(bean.getAddress());
		if(isManageAddr){
			// A bean whose getIsDefault() returns 0 is drawn checked with both separator lines
			// shown; any other value unchecks it and hides the lines.
			if(bean.getIsDefault()==0){
				checkBox.setChecked(true);
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
			}else {
				checkBox.setChecked(false);
				topLine.setVisibility(View.GONE);
				bottomLine.setVisibility(View.GONE);
			}
		}else {
			// The id is stored on the checkbox so the click handler can read which address was
			// tapped.
			checkBox.setTag(bean.getUaid());
			// Example: with lastChooseUaid 7, only the bean with uaid 7 is checked and framed.
			// Every other row is cleared, which also resets recycled rows.
			if(bean.getUaid() == lastChooseUaid){
				checkBox.setChecked(true);
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
			}else {
				checkBox.setChecked(false);
				topLine.setVisibility(View.GONE);
				bottomLine.setVisibility(View.GONE);
			}
		}
		mCurrentPosition = position;
	}
}
