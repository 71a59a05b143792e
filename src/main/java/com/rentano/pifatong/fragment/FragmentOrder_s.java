package com.rentano.pifatong.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hlkt.adapter.AdapterItem;
import com.hlkt.adapter.abs.CommonAdapter;
import com.rentano.pifatong.Constants;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.R;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.User_LoginActivity;
import com.rentano.pifatong.adapter.OrderListItem_s;
import com.rentano.pifatong.model.OrderBean_s;
import com.rentano.pifatong.util.JsonResultUtils;
import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 卖家的订单列表：买家店名、金额、下单时间、状态，每行由 OrderListItem_s 显示
 */
public class FragmentOrder_s extends Fragment{

	private static final String TAG = "FragmentOrder_s";

	private final static String URL_ORDER_LIST = Constants.API_URL + "/saler/order/list";

	private ListView listView;
	
	private CommonAdapter<OrderBean_s> adapter = null;
	private List<OrderBean_s> list = null;

	private UplusHandler mHandler = null;
	private GlobalApplication gapp = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_s, container, false);
		
		listView = (ListView) view.findViewById(R.id.listView);
		
		initHandler();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		gapp = (GlobalApplication) getActivity().getApplication();
		if (!StringUtil.isNull(gapp.getRid())) {
			initData();
		}
	}

	private void initHandler() {
		mHandler = new UplusHandler(getActivity(), null) {

			@Override
			public void succ(Message msg) {
				list = JsonResultUtils.json2List(msg.obj.toString(), OrderBean_s.class, "orderList");
				adapter = new CommonAdapter<OrderBean_s>(list) {
					@Override
					public AdapterItem<OrderBean_s> getItemView() {
						return new OrderListItem_s();
					}
				};
				listView.setAdapter(adapter);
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
	
	private void initData(){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		SubmitRequestThread mThread = new SubmitRequestThread(getActivity(), 1, URL_ORDER_LIST, TAG, mHandler, params, 1);
		mThread.start();
	}

}
