/*
 * Shows the home screen, which holds six category shortcuts, an ad banner and a list of makers,
 * all filled from one homepage request. onCreateView binds the views, wires the category menus,
 * configures the shared ImageLoader and builds mHandler. onResume then either sends the user to
 * login when the application's uid is 0 or calls getIndex, whose background request reports back
 * to mHandler. Its succ callback parses both the ad list and the maker list from the same JSON
 * text and rebuilds the banner and the list. Taps open the shop list for a category, the commodity
 * list for a maker, or the shopping cart.
 */
package com.rentano.pifatong.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.hlkt.adapter.abs.CommonAdapter;
import com.hlkt.cyclebanner.adapter.CycleBannerItemListener;
import com.hlkt.cyclebanner.view.CycleViewPager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rentano.pifatong.CommodityListActivity;
import com.rentano.pifatong.Constants;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.R;
import com.rentano.pifatong.ShopListActivity;
import com.rentano.pifatong.ShoppingCarActivity;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.User_LoginActivity;
import com.rentano.pifatong.adapter.SalerListItem;
import com.rentano.pifatong.model.AdbanBean;
import com.rentano.pifatong.model.MakerBean;
import com.rentano.pifatong.util.JsonResultUtils;
import com.rentano.pifatong.util.ListViewUtil;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.SubmitRequestBuilderThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.view.ImageViewFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FragmentIndex extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Replaced on every successful response. When it has more than one entry, initBanner also pads
	 * it in place with wrap-around copies.
	 */
	private List<AdbanBean> adList = null;// 广告位
	private CycleViewPager banner = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
	private CommonAdapter<MakerBean> adapter = null;
	private ListView listView;
	/**
	 * onItemClick indexes into this list by row position, so it must be the same list the current
	 * adapter was built from.
	 */
	private List<MakerBean> salerList = null;
	@SuppressWarnings("unused")
	private Button shoppingcarBtn,loadMoreBtn;
	@SuppressWarnings("unused")
	private int PAGESIZE = 10,pageIndex = 1;

	/**
	 * Homepage endpoint; getIndex posts the current uid to it.
	 */
	private static final String URL_GET_HOME_PAGE = Constants.API_URL + "/homepage";
	/**
	 * Parallel to iconResIds and menusLayouts: entry i gives the label, the icon and the slot of
	 * menu i. The label is also sent as the category extra. All three arrays have six entries.
	 */
	private static final String[] menuNames = new String[]{"饮料","零食","酒水","粮油","乳品","其他"};
	private static final int[] iconResIds = new int[]{R.drawable.ic_class_01,R.drawable.ic_class_02,R.drawable.ic_class_03
			,R.drawable.ic_class_04,R.drawable.ic_class_05,R.drawable.ic_class_06};
	
	/**
	 * Slots 0-2 come from the first included row and slots 3-5 from the second.
	 */
	private RelativeLayout[] menusLayouts = new RelativeLayout[6];
	private LinearLayout goods_class_row_include0;
	private LinearLayout goods_class_row_include1;
	/**
	 * Built in onCreateView by initHandler, before onResume can start a request that reports to
	 * it.
	 */
	private UplusHandler mHandler = null;
	private GlobalApplication gapp = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_index,
				container, false);
		
		// The banner is a fragment looked up through the FragmentManager, not a view inside the
		// inflated layout.
		banner = (CycleViewPager)getFragmentManager().findFragmentById(R.id.banner);
		
		listView = (ListView)view.findViewById(R.id.partnerListView);
		loadMoreBtn = (Button)view.findViewById(R.id.loadMoreBtn);
		
		goods_class_row_include0 = (LinearLayout)view.findViewById(R.id.goods_class_row_include0);
		goods_class_row_include1 = (LinearLayout)view.findViewById(R.id.goods_class_row_include1);
		// Both included rows reuse the ids subjIn0 to subjIn2, so each lookup is scoped to its own
		// row container to reach six distinct slots.
		menusLayouts[0] = (RelativeLayout) goods_class_row_include0.findViewById(R.id.subjIn0);
		menusLayouts[1] = (RelativeLayout) goods_class_row_include0.findViewById(R.id.subjIn1);
		menusLayouts[2] = (RelativeLayout) goods_class_row_include0.findViewById(R.id.subjIn2);
		menusLayouts[3] = (RelativeLayout) goods_class_row_include1.findViewById(R.id.subjIn0);
		menusLayouts[4] = (RelativeLayout) goods_class_row_include1.findViewById(R.id.subjIn1);
		menusLayouts[5] = (RelativeLayout) goods_class_row_include1.findViewById(R.id.subjIn2);
		initMenus();
		
		shoppingcarBtn = (Button)view.findViewById(R.id.shoppingcarBtn);
		shoppingcarBtn.setOnClickListener(this);

		listView.setSelector(R.drawable.bg_listview_item_style);
		listView.setOnItemClickListener(this);
		

		initImageLoader();
		// Must be set here, because onResume reads gapp.getUid() right after the view is created.
		gapp = (GlobalApplication) getActivity().getApplication();
		initHandler();
		return view;
	}

	/**
	 * Reached only with a nonzero uid, since onResume sends uid 0 to login instead. The uid goes
	 * as a decimal string, and the reply comes back through mHandler rather than as a return
	 * value.
	 */
	private void getIndex() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", ""+gapp.getUid()));
		SubmitRequestBuilderThread mThread = new SubmitRequestBuilderThread.Builder(getActivity())
																					.setHandler(mHandler)
																					.setLogTag("FragmentIndex")
																					.setUrl(URL_GET_HOME_PAGE)
																					.setParams(params)
																					.setThreadId(1)
																					.build();
		mThread.start();
	}
	
	private void initHandler(){
		// succ is the only callback with a body; every other outcome is left without action in
		// this fragment.
		mHandler = new UplusHandler(getActivity(),null) {
			
			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void succ3(Message msg) {
			}

			@Override
			public void succ2(Message msg) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void succ(Message msg) {
				// Both lists are parsed from the same response text, under the keys "adList" and
				// "makerList". A null msg.obj hands null to the parser for both.
				adList = (List<AdbanBean>) JsonResultUtils.json2List(msg.obj==null?null:msg.obj.toString(), AdbanBean.class, "adList");
				salerList = (List<MakerBean>) JsonResultUtils.json2List(msg.obj!=null?msg.obj.toString():null, MakerBean.class, "makerList");
				// Each call replaces whatever the banner and the list showed from the previous
				// response.
				initBanner();
				initMakerListView();
			}

			@Override
			public void relogin(Message msg) {
			}

			@Override
			public void otherBis(Message msg) {
			}
		};
	}
	
	/** 初始化分类菜单 */
	private void initMenus(){
		// The loop bound is menuNames.length, so iconResIds and menusLayouts need at least as many
		// entries.
		for(int i=0;i<menuNames.length;i++){
			((ImageView)menusLayouts[i].findViewById(R.id.icon)).setImageResource(iconResIds[i]);
			((TextView)menusLayouts[i].findViewById(R.id.text)).setText(menuNames[i]);
			// The tag carries the label to the shared click listener, which reads it back from v
			// instead of capturing the loop index.
			menusLayouts[i].setTag(menuNames[i]);
			menusLayouts[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("catgory", v.getTag().toString());
					intent.setClass(getActivity(), ShopListActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	/** 初始化营业网点列表 */
	private void initMakerListView() {
		// On a null or empty list the adapter is cleared so stale rows from an earlier response
		// disappear, and a short toast is shown.
		if (salerList != null && salerList.size() > 0){
			adapter = new CommonAdapter<MakerBean>(salerList) {
				@Override
				public AdapterItem<MakerBean> getItemView() {
					return new SalerListItem();
				}
			};
			listView.setAdapter(adapter);
			// Called after setAdapter so that the measurement sees the new rows.
			ListViewUtil.setListViewHeightBasedOnChildren(listView);
		} else {
			listView.setAdapter(null);
			ToastUtil.showShort(getActivity(), "暂无记录");
		}

	}

	/** 初始化广告Banner */
	private void initBanner() {
		// With no ads the banner is hidden, and none of the configuration below runs.
		if (adList == null || adList.size() == 0) {
			banner.hide();
		}else{
			List<ImageView> views = new ArrayList<ImageView>();
	
			for (AdbanBean cont : adList) {
				views.add(ImageViewFactory.getImageView(getActivity(), cont.getImgUrl()));
			}
			// Padding example: ads A,B,C become C,A,B,C,A in both adList and views, with the last
			// ad copied to the front and the first copied to the end. A single ad gets no cycling
			// and no padding.
			if(adList.size()>1){
				banner.setCycle(true);
				banner.setAutoRunning(true);
				// 首尾各补一张，实现循环轮播
				AdbanBean tmp = adList.get(0);
				// Both ends are read before inserting, because add(0, ...) shifts every index by
				// one.
				AdbanBean tmpEnd = adList.get(adList.size()-1);
				adList.add(0,tmpEnd);
				adList.add(tmp);
				
				views.add(0,ImageViewFactory.getImageView(getActivity(), tmpEnd.getImgUrl()));
				views.add(ImageViewFactory.getImageView(getActivity(), tmp.getImgUrl()));
			}
			banner.setIndicatorPointStyle(R.drawable.p_off, R.drawable.p_on);
			// Start index 0 is passed; with padding, that slot holds the copy of the last ad.
			banner.setData(views, 0);
			banner.setIndicatorGravity(Gravity.CENTER_HORIZONTAL);
			// Both methods are empty, so selecting or tapping a banner image has no effect here.
			banner.setOnCycleBannerItemListener(new CycleBannerItemListener() {
				
				@Override
				public void onImageSelected(View imageView, int position) {

				}
				
				@Override
				public void onImageClick(View imageView, int position) {
					
				}
			});
		}
	}

	/** 初始化ImageLoader */
	private void initImageLoader() {
		// The ImageLoader is a process-wide singleton, so the configuration below affects every
		// user of it.
		imageLoader = ImageLoader.getInstance();
		
		// The same drawable is shown while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_index_subject_0)
		.showImageForEmptyUri(R.drawable.ic_index_subject_0)
		.showImageOnFail(R.drawable.ic_index_subject_0)
		.cacheInMemory(true) 	//缓存在内存
		.cacheOnDisc(true)	//缓存在文件
		.delayBeforeLoading(10)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) 
		.bitmapConfig(Bitmap.Config.ARGB_8888) 
		.build();
		
		File cacheDir = StorageUtils.getCacheDirectory(getActivity());     
		LogUtil.i("Img Loader", "文件缓存的路径："+cacheDir.getAbsolutePath() );
		
		// The singleton is destroyed first so that init below installs this configuration rather
		// than keeping one from an earlier view creation.
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}

		// Cached bitmaps are capped at the screen's width and height in both memory and disk
		// cache.
		ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(getActivity())
				.memoryCacheExtraOptions(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)
				.discCacheExtraOptions(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, Bitmap.CompressFormat.PNG, 100, null)
				.threadPoolSize(2)
				.threadPriority(6)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(20*1024*1024))  //最大20M
				.discCache(new UnlimitedDiscCache(cacheDir))
				.imageDownloader(new BaseImageDownloader(getActivity()))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		imageLoader.init(conf);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoppingcarBtn:
			go2ShoppingCar();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A uid of 0 counts as logged out: a toast, the login screen, and no request. Any other
		// uid refetches the homepage on every resume.
		if(gapp.getUid() == 0){
			ToastUtil.showShort(getActivity(), "未登录或账户过期,请登录");
			Intent intent=new Intent();
			intent.setClass(getActivity(), User_LoginActivity.class);
			startActivity(intent);
		}else{
			getIndex();	
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(getActivity(),CommodityListActivity.class);
		Bundle bundle = new Bundle();
		// The tapped row's MakerBean is passed whole as a Serializable under the key "MakerBean".
		bundle.putSerializable("MakerBean", salerList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void go2ShoppingCar(){
		Intent intent=new Intent();
		intent.setClass(getActivity(), ShoppingCarActivity.class);
		startActivity(intent);
	}
}
