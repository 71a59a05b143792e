/*
 * Lists the user's delivery addresses and acts on row taps in one of two modes chosen by the
 * isManageAddr extra: managing (set default, edit, delete) or picking an address to return to the
 * caller. Every request goes through mHandler: thread id 1 loads the list, 2 sets the default and
 * 3 deletes, and both 2 and 3 reload the list when they succeed. Row taps from AddrListItem arrive
 * in otherBis as messages whose what names the action and whose arg1 gives the row. dataBeans must
 * therefore still match the rows on screen when a tap is handled.
 */
package com.rentano.pifatong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.hlkt.adapter.AdapterItem;
import com.hlkt.adapter.abs.CommonAdapter;
import com.rentano.pifatong.adapter.AddrListItem;
import com.rentano.pifatong.model.AddrBean;
import com.rentano.pifatong.util.JsonResultUtils;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 收货地址列表：管理模式（设为默认、编辑、删除、新增）与下单时的选择模式
 */
public class AddrListActivity extends BaseActivity {

	private final static String URL_ADDR_LIST = Constants.API_URL + "/me/addr/list";
	private final static String URL_ADDR_DEFAULT = Constants.API_URL + "/me/addr/default";
	private final static String URL_ADDR_DEL = Constants.API_URL + "/me/addr/del";

	private ListView listView;
	private Button addBtn;
	private CommonAdapter<AddrBean> adapter = null;
	private List<AddrBean> dataBeans = new ArrayList<AddrBean>();
	/** false为下单选择地址，从我的页面进入时为管理地址 **/
	private boolean isManageAddr = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_list);
		// Defaults to true, so only a caller that passes false gets picking mode.
		isManageAddr = getIntent().getBooleanExtra("isManageAddr", true);

		listView = (ListView) findViewById(R.id.listView);
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AddrListActivity.this, AddrAddActivity.class));
			}
		});
		initActivityTitle(isManageAddr ? "收货地址管理" : "选择收货地址");
		initHandler();
	}

	@Override
	protected void onResume() {
		// onResume also follows onCreate on first start, so this is the only place the list is
		// loaded, and mHandler is already built by then.
		super.onResume();
		// 新增或编辑回来后重新取列表
		getList();
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, dig) {

			@Override
			public void succ(Message msg) {
				// If json2List returns null it is replaced by an empty list, so setAdapter and
				// later row lookups never see null.
				dataBeans = JsonResultUtils.json2List(msg.obj.toString(), AddrBean.class, "addrList");
				if (dataBeans == null) {
					dataBeans = new ArrayList<AddrBean>();
				}
				setAdapter();
			}

			@Override
			public void succ2(Message msg) {
				ToastUtil.showShort(AddrListActivity.this, "已设为默认地址");
				getList();
			}

			@Override
			public void succ3(Message msg) {
				ToastUtil.showShort(AddrListActivity.this, "地址已删除");
				getList();
			}

			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
				// what 1 gets a generic failure toast; the three ShopListActivity codes come from
				// row taps rather than server replies.
				if (msg.what == 1) {
					ToastUtil.showShort(AddrListActivity.this, "操作失败");
				} else if (msg.what == ShopListActivity.MSG_WHAT_CHANGE_DEF_ADDR_REQ || msg.what == ShopListActivity.MSG_WHAT_MODIFY_ADDR_REQ || msg.what == ShopListActivity.MSG_WHAT_DEL_ADDR_REQ) {
					// 列表项的点击，arg1为行号
					AddrBean bean = dataBeans.get(msg.arg1);
					// A tap on the default control means different things by mode: in managing
					// mode it posts the default change with thread id 2, and in picking mode it
					// returns the row's fields as the activity result and closes.
					if (msg.what == ShopListActivity.MSG_WHAT_CHANGE_DEF_ADDR_REQ && isManageAddr) {
						submit(URL_ADDR_DEFAULT, bean.getUaid(), 2);
					} else if (msg.what == ShopListActivity.MSG_WHAT_CHANGE_DEF_ADDR_REQ) {
						// 选择地址，返回给购物车
						Intent data = new Intent();
						data.putExtra("uaid", bean.getUaid());
						data.putExtra("receiver", bean.getReceiver());
						data.putExtra("phone", bean.getPhone());
						data.putExtra("address", bean.getAddress());
						setResult(RESULT_OK, data);
						finish();
					} else if (msg.what == ShopListActivity.MSG_WHAT_MODIFY_ADDR_REQ) {
						// Editing opens AddrAddActivity with the row's fields and waits for no
						// result, because onResume reloads the list on return.
						Intent intent = new Intent(AddrListActivity.this, AddrAddActivity.class);
						intent.putExtra("uaid", bean.getUaid());
						intent.putExtra("receiver", bean.getReceiver());
						intent.putExtra("phone", bean.getPhone());
						intent.putExtra("address", bean.getAddress());
						startActivity(intent);
					} else {
						// Only MSG_WHAT_DEL_ADDR_REQ reaches here, since the outer test lets just
						// three codes in; it deletes with thread id 3.
						submit(URL_ADDR_DEL, bean.getUaid(), 3);
					}
				}
			}
		};
	}

	private void setAdapter() {
		// 选择模式下先勾上默认地址（isDefault为0）
		int chooseUaid = 0;
		// Takes the uaid of the last row whose isDefault is 0. With rows [uaid 5, isDefault 1] and
		// [uaid 8, isDefault 0], the chosen id is 8; with no such row it stays 0.
		for (AddrBean bean : dataBeans) {
			if (bean.getIsDefault() == 0) {
				chooseUaid = bean.getUaid();
			}
		}
		// The value is copied to a final local because chooseUaid is reassigned in the loop and
		// the anonymous adapter below must capture a final value; every row item gets the same id
		// to compare against.
		final int lastChooseUaid = chooseUaid;
		// A new adapter is built on every reload instead of updating the old one, because each
		// reply replaces dataBeans itself.
		adapter = new CommonAdapter<AddrBean>(dataBeans) {
			@Override
			public AdapterItem<AddrBean> getItemView() {
				return new AddrListItem(mHandler, isManageAddr, lastChooseUaid);
			}
		};
		listView.setAdapter(adapter);
		// An empty list still installs the adapter, which clears old rows, before the toast asks
		// for a new address.
		if (dataBeans.size() == 0) {
			ToastUtil.showShort(this, "还没有收货地址，请新增");
		}
	}

	private void getList() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_ADDR_LIST, TAG, mHandler, params, 1);
		mThread.showDig(dig, "加载中...");
		mThread.start();
	}

	/**
	 * 设为默认(threadId 2)或删除(threadId 3)
	 */
	private void submit(String url, int uaid, int threadId) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uaid", uaid + ""));
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		// Passing the caller's threadId sends the reply to succ2 or succ3, which show the matching
		// toast and reload.
		SubmitRequestThread mThread = new SubmitRequestThread(this, 1, url, TAG, mHandler, params, threadId);
		mThread.showDig(dig, "提交中...");
		mThread.start();
	}
}
