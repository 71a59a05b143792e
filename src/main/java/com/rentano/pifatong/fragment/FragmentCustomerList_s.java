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
import com.rentano.pifatong.Constants;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.R;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.User_LoginActivity;
import com.rentano.pifatong.adapter.CustomerListItem_s;
import com.rentano.pifatong.model.UserBean;
import com.rentano.pifatong.util.JsonResultUtils;
import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 卖家的客户列表：店名、联系人、电话
 */
public class FragmentCustomerList_s extends Fragment {

	private static final String TAG = "FragmentCustomerList_s";

	private final static String URL_CUSTOMER_LIST = Constants.API_URL + "/saler/customer/list";

	private ListView listView;

	private CommonAdapter<UserBean> adapter = null;
	private List<UserBean> list = null;

	private UplusHandler mHandler = null;
	private GlobalApplication gapp = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_s, container, false);

		TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
		titleTV.setText("我的客户");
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
				list = JsonResultUtils.json2List(msg.obj.toString(), UserBean.class, "customerList");
				adapter = new CommonAdapter<UserBean>(list) {
					@Override
					public AdapterItem<UserBean> getItemView() {
						return new CustomerListItem_s();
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

	private void initData() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		SubmitRequestThread mThread = new SubmitRequestThread(getActivity(), 1, URL_CUSTOMER_LIST, TAG, mHandler, params, 1);
		mThread.start();
	}

}
