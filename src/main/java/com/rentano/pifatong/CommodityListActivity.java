/*
 * Shows one maker's details and product list. The MakerBean arrives as a serializable extra, and
 * the title, header texts and request all read from it. onCreate runs findView before initHandler
 * because the handler is built with loadingIncludeView, and runs initHandler before getList so the
 * reply has a handler. Tapping a row opens CommodityDetailActivity with that product's pid.
 */
package com.rentano.pifatong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentano.pifatong.adapter.CommodityListAdp;
import com.rentano.pifatong.model.CommodityBean;
import com.rentano.pifatong.model.MakerBean;
import com.rentano.pifatong.util.JsonResultUtils;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 厂家的商品列表
 */
public class CommodityListActivity extends BaseActivity {
	private static final String URL_PRODUCT_LIST = Constants.API_URL + "/maker/product/list";
	private MakerBean makerBean;
	private List<CommodityBean> commodityList = null;
	private ListView lv_commodity;
	private TextView tv_shop_name, tv_shop_phone, tv_shop_introduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_list);
		makerBean = (MakerBean) getIntent().getExtras().getSerializable("MakerBean");
		initActivityTitle(makerBean.getMakerName());
		findView();
		initHandler();
		getList();
	}

	private void findView() {
		lv_commodity = (ListView) findViewById(R.id.lv_commodity);
		lv_commodity.setSelector(R.drawable.bg_listview_item_style);
		// Sets the inherited field; the handler and getList both use this view for the loading
		// animation instead of the dialog.
		loadingIncludeView = (RelativeLayout) findViewById(R.id.loadingIn);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);
		tv_shop_introduction = (TextView) findViewById(R.id.tv_shop_introduction);

		tv_shop_name.setText(makerBean.getMakerName());
		tv_shop_phone.setText("电话：" + makerBean.getMakerPhone());
		tv_shop_introduction.setText(makerBean.getMakerInfo());

		lv_commodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CommodityListActivity.this, CommodityDetailActivity.class);
				// The position is looked up in commodityList, which matches the rows because the
				// adapter is built from that same list.
				intent.putExtra("pid", commodityList.get(position).getPid());
				startActivity(intent);
			}
		});
	}

	private void initHandler() {
		mHandler = new UplusHandler(this, dig, loadingIncludeView) {
			@Override
			public void succ(Message msg) {
				// When msg.obj is null, commodityList keeps its previous value, which is null on
				// the first load, so the code falls to the empty branch.
				if (msg.obj != null) {
					commodityList = JsonResultUtils.json2List(msg.obj.toString(), CommodityBean.class, "productList");
				}
				// Null and empty are handled alike: setAdapter(null) removes rows left from an
				// earlier load, and a no-records toast is shown.
				if (commodityList != null && commodityList.size() > 0) {
					lv_commodity.setAdapter(new CommodityListAdp(commodityList, CommodityListActivity.this));
				} else {
					lv_commodity.setAdapter(null);
					ToastUtil.showShort(CommodityListActivity.this, "暂无记录");
				}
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

	private void getList() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Only makerId is sent; unlike the address pages, this request carries no rid.
		params.add(new BasicNameValuePair("makerId", makerBean.getMakerId()));

		SubmitRequestThread mThread = new SubmitRequestThread(this, 1, URL_PRODUCT_LIST, TAG, mHandler, params, 1);
		// Uses the in-page loading view rather than the dialog.
		mThread.showLoadingAnimPage(loadingIncludeView);
		mThread.start();
	}
}
