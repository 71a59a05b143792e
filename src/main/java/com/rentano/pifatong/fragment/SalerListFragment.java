/*
 * Shared list screen for the seller tabs. A subclass passes the endpoint, the JSON key of the
 * list, the bean class and a title, and supplies one row view through getItemView. onCreateView
 * builds the handler, and each onResume requests the list again with the current rid, but only
 * when a rid is present. The reply is parsed by JsonResultUtils.json2List into beanClass items and
 * replaces the list's adapter, while a relogin reply opens the login page.
 */
package com.rentano.pifatong.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.hlkt.adapter.abs.CommonAdapter;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.R;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.User_LoginActivity;
import com.rentano.pifatong.util.JsonResultUtils;
import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 卖家的列表页（订单、客户、商品）：登录后带 rid 请求 url，把回复中 listKey 下的各项逐行显示
 */
public abstract class SalerListFragment<T> extends Fragment {

	private final String url;
	private final String listKey;
	private final Class<T> beanClass;
	private final String title; // null 时用布局里的标题

	private ListView listView;

	private UplusHandler mHandler = null;
	private GlobalApplication gapp = null;

	protected SalerListFragment(String url, String listKey, Class<T> beanClass, String title) {
		this.url = url;
		this.listKey = listKey;
		this.beanClass = beanClass;
		this.title = title;
	}

	/** 列表的一行 */
	protected abstract AdapterItem<T> getItemView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every subclass shares the fragment_order_s layout, which must contain titleTV and
		// listView.
		View view = inflater.inflate(R.layout.fragment_order_s, container, false);

		if (title != null) {
			TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setText(title);
		}
		listView = (ListView) view.findViewById(R.id.listView);

		initHandler();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// gapp is read on every resume, so a login done while this fragment was hidden is picked
		// up when it returns; with no rid, the old rows stay as they were.
		gapp = (GlobalApplication) getActivity().getApplication();
		if (!StringUtil.isNull(gapp.getRid())) {
			initData();
		}
	}

	private void initHandler() {
		// Built with a null dialog, and initData shows no loading view, so loading here shows no
		// progress indicator.
		mHandler = new UplusHandler(getActivity(), null) {

			@Override
			public void succ(Message msg) {
				// Each reply builds a fresh adapter whose rows come from the subclass's
				// getItemView; both shown subclasses return a new item on each call.
				List<T> list = JsonResultUtils.json2List(msg.obj.toString(), beanClass, listKey);
				listView.setAdapter(new CommonAdapter<T>(list) {
					@Override
					public AdapterItem<T> getItemView() {
						return SalerListFragment.this.getItemView();
					}
				});
			}

			@Override
			public void succ2(Message msg) {
			}

			@Override
			public void succ3(Message msg) {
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
			}
		};
	}

	private void gotoLogin() {
		ToastUtil.showShort(getActivity(), "未登录或账户过期,请登录");
		Intent intent = new Intent();
		intent.setClass(getActivity(), User_LoginActivity.class);
		startActivity(intent);
	}

	private void initData() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		// The tag is the subclass's simple name, and thread id 1 sends the reply to succ.
		SubmitRequestThread mThread = new SubmitRequestThread(getActivity(), 1, url, getClass().getSimpleName(), mHandler, params, 1);
		mThread.start();
	}

}
