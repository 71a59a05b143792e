/*
 * Shows the signed-in user's orders in a pull-to-refresh list, fetched ten per page from the
 * order-list endpoint, and lets a row put its order back into the cart. onResume sets gapp and
 * then calls onRefresh. Refresh, reload and scroll-to-more all adjust pageIndex and go through
 * initDatas, which starts a SubmitRequestThread that reports back to mHandler. A first page (succ)
 * replaces dataBeans and rebuilds the adapter, while a later page (succ_pn) appends to the
 * adapter. dataBeans is shared by the adapter, the row click listener and the rebuy message, so
 * they all index into the same list.
 */
package com.rentano.pifatong.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hlkt.adapter.AdapterItem;
import com.hlkt.adapter.abs.CommonAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentano.pifatong.Constants;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.R;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.User_LoginActivity;
import com.rentano.pifatong.WebViewActivity_OrderDetail;
import com.rentano.pifatong.adapter.OrderListItem;
import com.rentano.pifatong.model.OrderBean;
import com.rentano.pifatong.util.DensityUtil;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.util.WriteLog2Queue;
import com.rentano.pifatong.view.PullDownView;
import com.rentano.pifatong.view.ViewLoadingTools;
import com.rentano.pifatong.view.YsmsLoadingDig_Submit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FragmentOrderList extends Fragment implements PullDownView.OnPullDownListener, ViewLoadingTools.OnReloadDataListener{

	/**
	 * Message code that otherBis treats as a rebuy request, with the row position carried in arg1.
	 */
	public static final int MSG_WHAT_REBUY = 3001;

	private static final String TAG = "FragmentOrderList";
	
	private final static String URL_ORDER_LIST = Constants.API_URL + "/me/order/list";
	private final static String URL_ORDER_REBUY = Constants.API_URL + "/order/readd/cart";

	private PullDownView pullDownView;  
	
	private ListView listView;
	private RelativeLayout loadingRL;
	
	private CommonAdapter<OrderBean> adapter = null;
	private YsmsLoadingDig_Submit dig;
	private List<OrderBean> dataBeans;
	
	private ViewLoadingTools viewLoadingTools;
	
	/**
	 * Sent as the pageSize parameter, and also compared with the adapter's row count to decide
	 * whether more pages may exist.
	 */
	private static final int PAGESIZE = 10;
	/**
	 * One-based page number: onRefresh and onReload reset it to 1, and onMore increments it before
	 * requesting.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as the status parameter. Nothing shown here changes it from -1.
	 */
	private int status = -1;
	
	/**
	 * Only the first initDatas call clears the rows and shows the full loading view. It stays
	 * false afterwards, so later refreshes keep the current rows visible while loading.
	 */
	private boolean firstLoading = true;
	public DisplayImageOptions options;
	public ImageLoader imageLoader = null;
	
	private OrderBean productOrder;
	private String opdids = "";
	
	private UplusHandler mHandler = null;
	public GlobalApplication gapp = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_orderlist, container, false);

		pullDownView = (PullDownView) view.findViewById(R.id.teacherPDV);
		listView = pullDownView.getListView();
		listView.setSelector(R.drawable.bg_listview_item_style);
		listView.setDivider(new ColorDrawable(0)); // 去掉分隔界限
		listView.setDividerHeight(DensityUtil.dip2px(getActivity(), 8)); // 设置分隔行距
		
		loadingRL = (RelativeLayout) view.findViewById(R.id.loadingRL);
		viewLoadingTools = new ViewLoadingTools(getActivity(), loadingRL);
		viewLoadingTools.setOnReloadDataListener(this);
		
		TextView titleTV =(TextView)view.findViewById(R.id.titleTV);
		titleTV.setText("我的订单");
		
		dig = new YsmsLoadingDig_Submit(getActivity());
		
		initHandler();
		return view;
	}


	/**
	 * Builds the handler that every request in this fragment reports to. It must run before any
	 * request is made, because initDatas and rebuy both pass mHandler.
	 */
	private void initHandler() {
		mHandler = new UplusHandler(getActivity(),dig) {

			@Override
			public void succ_pn(Message msg) {
				if (msg.obj != null) {
					try {
						JSONObject jObject = JSONObject.parseObject(msg.obj.toString());
						if (jObject.containsKey("orderList")) {
							List<OrderBean> moreList = JSONArray.parseArray(jObject.getJSONArray("orderList").toString(), OrderBean.class);
							// A null or empty page tells the pull view the last page was reached
							// instead of reporting a successful fetch.
							if (moreList != null &&moreList.size() > 0) {
								adapter.addItems(moreList);
								adapter.notifyDataSetChanged();
								pullDownView.notifyGetMoreSucc();
							}else {
								pullDownView.notifyGetLastPageSucc();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any parse failure on a later page switches to the no-record view.
						viewLoadingTools.showLoadingDig(Constants.LoadingAnimationStyle.LOAD_TYPE_NO_REC, "亲，没有消息");
					}
				}
			}

			@Override
			public void succ3(Message msg) {
				
			}
			

			@Override
			public void succ2(Message msg) {
				ToastUtil.showShort(FragmentOrderList.this.getActivity(), "已加入购物车");
			}

			@Override
			public void succ(Message msg) {
				viewLoadingTools.showLoadingDig(Constants.LoadingAnimationStyle.LOAD_TYPE_SUCC_FINISH, "");
				
				if (msg.obj != null) {
					try {
						JSONObject jObject = JSONObject.parseObject(msg.obj.toString());
						if (jObject.containsKey("orderList")) {
							// Replaces dataBeans with a freshly parsed list, so setAdapter builds
							// a new adapter over it. A response without "orderList" leaves the old
							// list and adapter untouched.
							dataBeans = JSONArray.parseArray(jObject.getJSONArray("orderList").toString(), OrderBean.class);
							setAdapter();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// On a parse failure the list is emptied, but the pull listener and header
						// are still set up so the user can pull down to try again.
						listView.setAdapter(null);
						viewLoadingTools.showLoadingDig(Constants.LoadingAnimationStyle.LOAD_TYPE_NO_REC, "亲，没有消息");
						pullDownView.setOnPullDownListener(FragmentOrderList.this);
						pullDownView.setShowHeader();
						pullDownView.setHideFooter();
						pullDownView.notifyHeaderRefreshFinish();
					}

				}
				
				// 记录接口的时间
				try {
					// Elapsed time is the current time in milliseconds minus msg.arg2, and the
					// path is logged with the API base stripped. Any exception is swallowed, so
					// logging cannot interrupt the list update.
					new WriteLog2Queue(FragmentOrderList.this.getActivity(),gapp.getUid(), URL_ORDER_LIST.replace(Constants.API_URL, ""), msg.arg2, new Date().getTime() - msg.arg2).write();
				} catch (Exception e) {
				}
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
				// arg1 carries the row position, and -1 means no row was chosen.
				if (msg.what == MSG_WHAT_REBUY) { 
					// 再次购买
					int position = msg.arg1;
					if (position!=-1) {
						// position indexes dataBeans directly, with no header offset applied.
						OrderBean bean = dataBeans.get(position);
						if (bean!=null) {
							rebuy(bean.getOpdid());
						}
					}
				}else if (msg.what == 1) {
					
					ToastUtil.showShort(FragmentOrderList.this.getActivity(), "操作失败");
				}
				
			}
		};
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Assigned before onRefresh because initDatas reads uid and rid from gapp. Page one is
		// reloaded on every resume, including returning from the detail or login screens.
		gapp = (GlobalApplication) getActivity().getApplication();
		
		onRefresh();
	}


	private void gotoLogin() {
		ToastUtil.showShort(getActivity(), "未登录或账户过期,请登录");
		Intent intent = new Intent();
		intent.setClass(getActivity(), User_LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 设置列表的数据源
	 */
	private void setAdapter() {
		
		// A non-empty list gets a new adapter whose rows are OrderListItem views, each given
		// mHandler.
		if (dataBeans!=null && dataBeans.size()>0) {
			adapter = new CommonAdapter<OrderBean>(dataBeans) {
				@Override
				public AdapterItem<OrderBean> getItemView() {
					return new OrderListItem(mHandler);
				}
			};
	
			listView.setAdapter(adapter);
			pullDownView.setOnPullDownListener(this);
			pullDownView.setShowHeader();
			pullDownView.setShowFooter();
			pullDownView.enableAutoFetchMore(true, 1);
			pullDownView.notifyHeaderRefreshFinish();
			pullDownView.notifyGetMoreSucc();
			
			// Fewer rows than PAGESIZE means the first page held every order. For example, 7
			// orders remove the footer, while 10 keep it so onMore can ask for page 2.
			if (adapter.getCount() < PAGESIZE) {
				pullDownView.removeFooter();
			} else {
				pullDownView.setShowFooter();
			}
			
			//设置监听器
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// 列表带有下拉头部，位置需减一
					Intent intent = new Intent();
					intent.putExtra("opdid", dataBeans.get(position-1).getOpdid());
					intent.putExtra("status", dataBeans.get(position-1).getStatus());
					intent.putExtra("tel", dataBeans.get(position-1).getPhone());
					
					intent.setClass(getActivity(), WebViewActivity_OrderDetail.class);
					startActivity(intent);
				}
			});
		}else {
			// With no orders the list is cleared, the footer is removed so no paging is attempted,
			// and the empty message is shown.
			listView.setAdapter(null);
			pullDownView.setOnPullDownListener(this);
			pullDownView.setShowHeader();
			pullDownView.setShowFooter();
			pullDownView.enableAutoFetchMore(true, 1);
			pullDownView.notifyHeaderRefreshFinish();
			pullDownView.removeFooter();
			
			viewLoadingTools.showLoadingDig(Constants.LoadingAnimationStyle.LOAD_TYPE_NO_REC, "没有相关订单哦");
		}

	}
	
	
	
	/**
	 * 从订单中再次购买
	 */
	private void rebuy(int opdid){
		
		// An opdid of 0 is ignored. Otherwise opdid and rid are sent with callback code 2, and the
		// dialog is shown before the thread starts.
		if (opdid!=0) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("opdid", opdid+""));
			params.add(new BasicNameValuePair("rid", gapp.getRid()));
			
			SubmitRequestThread mThread = new SubmitRequestThread(getActivity(), 1, URL_ORDER_REBUY, "FragmentOrderList", mHandler, params, 2);
			
			dig.show();
			mThread.start();
		}
		
	}
	
	
	
	/**
	 * 请求订单列表，第一页与后续分页使用不同的回调类型
	 */
	private void initDatas() {
		// The clearing branch can only run once, because firstLoading is set false immediately
		// after.
		if (firstLoading) {
			if (dataBeans != null && dataBeans.size() > 0) {
				dataBeans.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			viewLoadingTools.showLoadingDig(Constants.LoadingAnimationStyle.LOAD_TYPE_FIRST, "加载中...");
			firstLoading = false;
		}
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", gapp.getUid()+""));
		params.add(new BasicNameValuePair("status", status+""));
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		params.add(new BasicNameValuePair("pageIndex", pageIndex+""));
		params.add(new BasicNameValuePair("pageSize", PAGESIZE+""));
		// makerName, startDate and endDate are always sent empty from here.
		params.add(new BasicNameValuePair("makerName", ""));
		params.add(new BasicNameValuePair("startDate",""));
		params.add(new BasicNameValuePair("endDate",""));


		// The final constructor argument separates a first-page request (1) from a later-page
		// request (4). For example, after onMore moves pageIndex from 1 to 2, the request uses 4.
		if (pageIndex == 1) {
			SubmitRequestThread mThread = new SubmitRequestThread(getActivity(), 1 , URL_ORDER_LIST, "FragmentOrderList", mHandler, params, 1);
			mThread.start();
		}else {

			SubmitRequestThread mThread = new SubmitRequestThread(getActivity(), 1 , URL_ORDER_LIST, "FragmentOrderList", mHandler, params, 4);
			mThread.start();
		}

	}


	@Override
	public void onRefresh() {
		pageIndex = 1;
		initDatas();
	}

	@Override
	public void onMore() {
		pageIndex++;
		initDatas();
	}

	@Override
	public void onReload() {
		// A reload from the loading view starts again from page one, the same as a pull-down
		// refresh.
		pageIndex = 1;
		initDatas();
	}

	
}
