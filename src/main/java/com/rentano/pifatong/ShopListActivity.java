/*
 * Lists shops (MakerBean) for one category in a pull-to-refresh list that fetches more pages on
 * its own, and lets the user switch category from a drop-down under the title. getList posts
 * category, pageIndex and PAGE_SIZE through SubmitRequestThread, and the reply comes back to the
 * UplusHandler. Its succ callback replaces the data and rebuilds the adapter, while succ_pn
 * appends rows to the current adapter. pageIndex and catgory are shared state: refresh and a
 * category pick reset the page to 1, onMore increments it, and every request reuses the current
 * category. Tapping a row opens CommodityListActivity with that MakerBean.
 */
package com.rentano.pifatong;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.hlkt.adapter.abs.CommonAdapter;
import com.rentano.pifatong.adapter.CatgoryListItem;
import com.rentano.pifatong.adapter.SalerListItem;
import com.rentano.pifatong.model.MakerBean;
import com.rentano.pifatong.util.DensityUtil;
import com.rentano.pifatong.util.JsonResultUtils;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShopListActivity extends BaseActivity implements PullDownView.OnPullDownListener,View.OnClickListener{
	public static final int MSG_WHAT_CHANGE_DEF_ADDR_REQ = 2001;
	public static final int MSG_WHAT_MODIFY_ADDR_REQ = 2002;
	public static final int MSG_WHAT_DEL_ADDR_REQ = 2003;
	private static final String URL_SHOP_LIST = Constants.API_URL+"/maker/category/list";
	private List<MakerBean> dataBeans;
	private PullDownView pullDownView;
	private ListView listView;
	
	private CommonAdapter<MakerBean> adapter = null;
	private final static int PAGE_SIZE = 15;
	/**
	 * Pages are 1-based; page 1 is the one that rebuilds the list.
	 */
	private int pageIndex = 1;
	/**
	 * Shows the full-page loading view for the first request of this activity only.
	 */
	private boolean firstLoading = true;
	
	private RelativeLayout headerIn;
	private TextView titleTV;
	private ImageView img_title_arrow;
	private PopupWindow popupwindow;
	private List<String> catgoryList = null;
	private ListView catListView = null;
	/**
	 * Never null after onCreate: a missing extra becomes an empty string, which is sent as the
	 * category parameter as is.
	 */
	private String catgory = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		
		findView();
		
		// findView must run first, since it assigns loadingIncludeView, which the handler receives
		// here.
		initHandler();
		
		catgory = getIntent().getStringExtra("catgory");
		
		initActivityTitle("店铺列表");
		if(catgory == null) {
			catgory = "";
		} else {
			initActivityTitle(catgory+"店铺列表");
		}
		getList(catgory);
	}
	
	/**
	 * A fixed set of six names, built once because the popup itself is built only once.
	 */
	private void initCatgory() {
		catgoryList = new ArrayList<String>();
		catgoryList.add("饮料");
		catgoryList.add("零食");
		catgoryList.add("酒水");
		catgoryList.add("粮油");
		catgoryList.add("乳品");
		catgoryList.add("其他");
	}
	 
	private void initHandler() {
		mHandler = new UplusHandler(this, dig, loadingIncludeView) {
			@Override
			public void succ_pn(Message msg) {
				if (msg.obj != null) {
					try {
						// Rows are read from the makerList key. An empty or null page switches the
						// footer to its last-page state instead of reporting more data.
						List<MakerBean> moreList  = JsonResultUtils.json2List(msg.obj.toString(), MakerBean.class,"makerList");
						if (moreList != null && moreList.size() > 0) {
							adapter.addItems(moreList);
							adapter.notifyDataSetChanged();
							pullDownView.notifyGetMoreSucc();
						} else {
							pullDownView.notifyGetLastPageSucc();
						}
					} catch (Exception e) {
						// On a parse error the list is emptied, the footer is hidden and the
						// listener is attached again so a pull-down refresh can recover.
						e.printStackTrace();
						listView.setAdapter(null);
						pullDownView.setOnPullDownListener(ShopListActivity.this);
						pullDownView.setShowHeader();
						pullDownView.setHideFooter();
						pullDownView.notifyGetMoreSucc();
					}
				}
			}

			@Override
			public void succ3(Message msg) {
				
			}

			@Override
			public void succ2(Message msg) {
				
			}

			@Override
			public void succ(Message msg) {
				if (msg.obj != null) {
					try {
						// If parsing fails or obj is null, dataBeans keeps its previous rows and
						// setAdapter still runs, so those rows are rebuilt.
						dataBeans = JsonResultUtils.json2List(msg.obj.toString(), MakerBean.class,"makerList");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				setAdapter();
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
	
	private void setAdapter(){
		if(dataBeans!=null&&dataBeans.size()>0){
			adapter = new CommonAdapter<MakerBean>(dataBeans) {
				@Override
				public AdapterItem<MakerBean> getItemView() {
					return new SalerListItem();
				}
			};

			listView.setAdapter(adapter);
			pullDownView.setOnPullDownListener(this);
			pullDownView.setShowHeader();
			pullDownView.setShowFooter();
			pullDownView.enableAutoFetchMore(true, 1);
			pullDownView.notifyHeaderRefreshFinish();
			pullDownView.notifyGetMoreSucc();
			// With PAGE_SIZE 15, a first page of 9 rows drops the footer, while exactly 15 keeps
			// it so the next page can load.
			if (adapter.getCount() < PAGE_SIZE) {
				pullDownView.removeFooter();
			} else {
				pullDownView.setShowFooter();
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(ShopListActivity.this,CommodityListActivity.class);
					Bundle bundle = new Bundle();
					// position 0 is the list header
					bundle.putSerializable("MakerBean", dataBeans.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}else{
			// The listener stays attached when there are no rows, so a pull-down refresh can still
			// fetch again.
			listView.setAdapter(null);
			pullDownView.setOnPullDownListener(this);
			pullDownView.setShowHeader();
			pullDownView.setShowFooter();
			pullDownView.enableAutoFetchMore(true, 1);
			pullDownView.removeFooter();
			pullDownView.notifyHeaderRefreshFinish();
			ToastUtil.showShort(this, "暂无记录");
		}
	}
	
	private void findView() {
		pullDownView = (PullDownView) findViewById(R.id.pullDownView);
		listView = pullDownView.getListView();
		listView.setSelector(R.drawable.bg_listview_item_style);
		listView.setDivider(new ColorDrawable(Color.parseColor("#d1d1d1")));
		// Converts 0.5dp to pixels so the divider has the same physical height on every screen
		// density.
		listView.setDividerHeight(DensityUtil.dip2px(this, 0.5f));
		loadingIncludeView = (RelativeLayout)findViewById(R.id.loadingIn);
		
		titleTV = (TextView) findViewById(R.id.titleTV);
		img_title_arrow = (ImageView) findViewById(R.id.img_title_arrow);
		headerIn = (RelativeLayout) findViewById(R.id.headerIn);
		
		headerIn.setOnClickListener(this);
	}
	
	@Override
	public void onRefresh() {
		pageIndex = 1;
		getList(catgory);
	}

	@Override
	public void onMore() {
		// The page is incremented before the request, so getList already sends the next page
		// number.
		pageIndex++;
		getList(catgory);
	}

	private void getList(String _category) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("category", _category));
		params.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		params.add(new BasicNameValuePair("pageSize", PAGE_SIZE + ""));
		
		// The last argument is 1 for the first page and 4 for later ones, so the thread knows
		// which kind of page it is fetching.
		SubmitRequestThread mThread = new SubmitRequestThread(this,
				1, URL_SHOP_LIST, TAG, mHandler, params,
						pageIndex == 1 ? 1 : 4);
		// The flag is cleared right away, so refreshes and later pages use only the list's own
		// indicators.
		if (firstLoading) {
			mThread.showLoadingAnimPage(loadingIncludeView);
			firstLoading = false;
		}
		mThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerIn:
			showShop(v);
			break;

		default:
			break;
		}
	}
	
	private void showShop(View v) {
		// Built lazily on the first tap, then reused.
		if(popupwindow == null) {
			initPopupWindowView();
		}
		// Tapping the header toggles the popup, and the arrow icon follows its state.
		if(popupwindow.isShowing()){
			popupwindow.dismiss();
			img_title_arrow.setImageResource(R.drawable.arrow_down);
		} else {
			popupwindow.showAsDropDown(v,0,0); 
			img_title_arrow.setImageResource(R.drawable.arrow_up);
		}
	}
	
	private void initPopupWindowView() {
        View customView = LayoutInflater.from(this).inflate(R.layout.item_popview_catgloy, null);
		// 分类下拉窗口：宽度为屏幕宽度，高度铺满
        popupwindow = new PopupWindow(customView, getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.MATCH_PARENT);
        catListView = (ListView)customView.findViewById(R.id.cargoryListView);
        initCatgory();
        CommonAdapter<String> adapter = new CommonAdapter<String>(catgoryList) {
            @Override
            public AdapterItem<String> getItemView() {
                return new CatgoryListItem();
            }
        };
        catListView.setAdapter(adapter);
        catListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The chosen name is read back from the adapter, and pageIndex is reset so the new
            	// category starts at page 1 and goes through the path that rebuilds the adapter.
            	catgory = (String) catListView.getAdapter().getItem(position);
                titleTV.setText(catgory+"店铺列表");
                pageIndex = 1;
                getList(catgory);
                popupwindow.dismiss();
        		img_title_arrow.setImageResource(R.drawable.arrow_down);
            }
        });
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(false);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
    }
}
