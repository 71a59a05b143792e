/*
 * Shows the user's shopping cart and turns the ticked rows into an order. getShoppingCar posts the
 * user's rid to the cart endpoint, and mHandler.succ parses the reply into baseBean and a flat
 * goodsList, then setAdapter binds it. Each list row gets mHandler, so ticking a row, ticking a
 * shop, changing an amount or deleting a row arrives in otherBis as a msg.what code with the row
 * index in arg1, and each of these edits goodsList and recomputes the total locally. The delivery
 * address id (uaid) comes from the intent, the cart reply or the address picker, and add2Pay needs
 * it to be non-zero.
 */
package com.rentano.pifatong;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hlkt.adapter.AdapterItem;
import com.hlkt.adapter.abs.CommonAdapter;
import com.rentano.pifatong.adapter.ShoppingCarListItem;
import com.rentano.pifatong.model.ShoppingCarBaseBean;
import com.rentano.pifatong.model.ShoppingCarSkuBean;
import com.rentano.pifatong.util.DensityUtil;
import com.rentano.pifatong.util.JsonResultUtils;
import com.rentano.pifatong.util.SubmitRequestThread;
import com.rentano.pifatong.util.ToastUtil;
import com.rentano.pifatong.view.DialogCallUs;
import com.rentano.pifatong.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the pull-down listener so that a pull-down gesture reloads the whole cart through
 * onRefresh.
 */
public class ShoppingCarActivity extends BaseActivity implements PullDownView.OnPullDownListener{
	
	private PullDownView pullDownView;
	private ListView listView;
	private RelativeLayout addrRelativeLayout;
	
	private TextView linkInfoTv;
	private TextView addrTv;
	
	private TextView totalFeeTV;
	private Button submitBtn;
	
	/** 每页大小**/
	private static final int PAGESIZE = 10;
	/**默认显示第一页**/
	private int pageIndex = 1;
	
	/**
	 * 0 means no delivery address is known, and add2Pay refuses to order while it is 0;
	 * initBaseInfo and onActivityResult overwrite it.
	 */
	private int uaid = 0;		//当前走的配送地址ID
	private DialogCallUs deleteDig = null;		//删除确认框
	/**
	 * Only the first getShoppingCar call shows the blocking loading page; later pull-down
	 * refreshes reload without it.
	 */
	private boolean firstLoading = true;
	
	private static final String URL = Constants.API_URL + "/me/cart/detail";
	private static final String URL_2_PAY = Constants.API_URL + "/me/order/topay";
	
	private static final String TAG = "ShoppingCarActivity";
	
	private ShoppingCarBaseBean baseBean = null;
	private CommonAdapter<ShoppingCarSkuBean> adapter = null;
	private List<ShoppingCarSkuBean> goodsList = null;
	/**
	 * Request code for AddrListActivity, matched in onActivityResult; the codes below are msg.what
	 * values handled in otherBis.
	 */
	public static final int REQ_CODE_CHOOSE_ADDR = 3000;
	/**修改购买商品的选中状态**/
	public static final int REQ_CODE_CHG_ALL_GOODS_STATE = 3001;
	public static final int REQ_CODE_CHG_ONE_GOODS_STATE = 3002;
	/**修改购买商品的购买数量**/
	public static final int REQ_CODE_CHG_BUY_COUNT = 3003;
	/**删除购买商品**/
	public static final int REQ_CODE_CHG_DEL = 3004;
	
	/**
	 * Holds msg.arg1 only while one otherBis branch runs, and is reset to -1 afterwards.
	 */
	private int mCurrentEdtPosition=-1;//这条商品在列表中的标识

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcar_list);
		findView();
		// Runs after findView because the handler is built with loadingIncludeView, and before
		// getShoppingCar because the request thread posts its reply to mHandler.
		initHandler();
		goodsList = new ArrayList<ShoppingCarSkuBean>();
		
		//接受从上一个页面穿过来的值，还原上一个界面的状态
		uaid = getIntent().getIntExtra("uaid",0);
		
		initActivityTitle("购物车");
		
		getShoppingCar();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void save(View view) {
		
	}

	@SuppressWarnings("unchecked")
	private void initHandler() {
		mHandler = new UplusHandler(ShoppingCarActivity.this, dig, loadingIncludeView) {
			@Override
			public void succ_pn(Message msg) {
			}

			@Override
			public void succ3(Message msg) {
			}

			// The order request passes 2 as its last argument and the cart load passes 1; the
			// order-success toast sits here and the cart parsing sits in succ.
			@Override
			public void succ2(Message msg) {		//下单成功后的提醒，并结束界面
				ToastUtil.showShort(ShoppingCarActivity.this, "下单成功,可进入订单查看");
				ShoppingCarActivity.this.finish();
			}

			@Override
			public void succ(Message msg) {
				/*****************************************首次加载界面信息***********************************/
				Object obj = msg.obj;
				try {
					if (obj != null) {
						JSONObject json = JSON.parseObject(msg.obj.toString());
						//加载基础信息
						if(json.containsKey("cart")){	//基础信息都放在cart里
							// The shop-wide fields (address, receiver, total) are read from the
							// same "cart" object that holds itemList.
							baseBean = JSONObject.parseObject(json.getJSONObject("cart").toJSONString(),ShoppingCarBaseBean.class);
							initBaseInfo();
							
							//加载商品列表信息
							JSONObject cartObj = json.getJSONObject("cart");
							if(cartObj.containsKey("itemList")){
								JSONArray itemsArray = cartObj.getJSONArray("itemList");
								// Clearing before refilling keeps a pull-down refresh from
								// adding a second copy of the rows already shown, or keeping
								// rows that the server's cart no longer holds.
								goodsList.clear();//一定要先清空，这样效果好
								if(itemsArray!=null&&itemsArray.size()>0){
									// Each itemList entry carries its SKUs under "list", and they
									// are appended in order, so rows of one shop stay next to each
									// other, which initShopNameShow relies on; for example
									// [{list:[a,b]},{list:[c]}] gives goodsList [a,b,c].
									for(int i=0;i<itemsArray.size();i++){
										JSONObject subJsonObj = itemsArray.getJSONObject(i);
										if(subJsonObj.containsKey("list")){
											List<ShoppingCarSkuBean> list = JsonResultUtils.json2List(subJsonObj.toJSONString(),ShoppingCarSkuBean.class,"list");
											if(list!=null&&list.size()>0){
												goodsList.addAll(list);
												Log.i(TAG,"数据解析成功");
											}
										}
									}
									//初始化决定哪些商品旁边显示其所属商店的图片
									initShopNameShow(goodsList);
								}
								
								//设置Adapter
								setAdapter();
							}
						}
						
					}
				} catch (Exception e) {
					// A parse error is only printed; goodsList and the screen keep whatever state
					// they had reached.
					e.printStackTrace();
				}
			}

			@Override
			public void relogin(Message msg) {
				gotoLogin();
			}

			@Override
			public void otherBis(Message msg) {
				/*****************************************条目的选择状态改变***********************************/
				if(msg.what==ShoppingCarActivity.REQ_CODE_CHG_ONE_GOODS_STATE){
					mCurrentEdtPosition = msg.arg1;
					// Indexes outside goodsList are ignored, so a stale row position flips
					// nothing.
					if(mCurrentEdtPosition>=0&&mCurrentEdtPosition<goodsList.size()){
						goodsList.get(mCurrentEdtPosition).setChecked(!goodsList.get(mCurrentEdtPosition).isChecked());
						adapter.notifyDataSetChanged();
						totalFeeTV.setText("￥"+getCheckedGoodsTotalFee());//重新计算价格
					}
					mCurrentEdtPosition = -1;
				}else if(msg.what==ShoppingCarActivity.REQ_CODE_CHG_ALL_GOODS_STATE){
					/*****************************************一组商品(即一个商店)的选择状态改变***********************************/
					mCurrentEdtPosition = msg.arg1;
					if(mCurrentEdtPosition>=0&&mCurrentEdtPosition<goodsList.size()){
						// The new state is the opposite of the tapped row's allChecked, and it is
						// applied as both allChecked and checked to every row with the same
						// makerId; for makers 7,7,9, tapping row 0 ticks rows 0 and 1 and leaves
						// row 2 alone. A makerId of 0 changes nothing.
						int makerId = goodsList.get(mCurrentEdtPosition)!=null?goodsList.get(mCurrentEdtPosition).getMakerId():0;
						if(makerId!=0){
							boolean allChecked = !goodsList.get(mCurrentEdtPosition).isAllChecked();
							goodsList.get(mCurrentEdtPosition).setAllChecked(allChecked);
							//然后让其余卖家是当前卖家的商品的选择状态也要改变
							for(ShoppingCarSkuBean ssb:goodsList){
								if(ssb.getMakerId()==makerId){
									ssb.setAllChecked(allChecked);
									ssb.setChecked(allChecked);
									
								}
							}
						}
						
						adapter.notifyDataSetChanged();
						totalFeeTV.setText("￥"+getCheckedGoodsTotalFee());//重新计算价格
					}
					
					mCurrentEdtPosition = -1;
				}else if(msg.what==ShoppingCarActivity.REQ_CODE_CHG_BUY_COUNT){
					/*****************************************修改购买商品的购买数量***********************************/
					mCurrentEdtPosition = msg.arg1;
					// "+" adds one and anything else subtracts one.
					int i = msg.obj.toString().equals("+")?1:-1;
					
					ShoppingCarSkuBean ssb = goodsList.get(mCurrentEdtPosition);
					if(ssb!=null){
						int addCount = i+ssb.getAmount();
						// Only a result of exactly 0 is bumped back to 1, so 1 minus one stays 1.
						addCount = addCount==0?1:addCount;	//购买数量最少为1
						goodsList.get(mCurrentEdtPosition).setAmount(addCount);
						adapter.notifyDataSetChanged();
						totalFeeTV.setText("￥"+getCheckedGoodsTotalFee());//重新计算价格
					}
					mCurrentEdtPosition = -1;
				}else if(msg.what==ShoppingCarActivity.REQ_CODE_CHG_DEL){
					/*****************************************修改购买商品的删除操作***********************************/
					mCurrentEdtPosition = msg.arg1;
					// Only shows the confirm dialog; the row is removed in the dialog's positive
					// listener.
					delItemDig(mCurrentEdtPosition);
					mCurrentEdtPosition = -1;
					totalFeeTV.setText("￥"+getCheckedGoodsTotalFee());//重新计算价格
					
				}else if(msg.what == 1){
					ToastUtil.showShort(ShoppingCarActivity.this, "操作失败");
				}
			}
		};
	}

	/**
	 * 设置某些商品旁边显示其所属商店的图片
	 * @param goods
	 */
	private void initShopNameShow(List<ShoppingCarSkuBean> goods) {
		// Only ever sets the flag to true: the first row, and each row whose makerId differs from
		// the row before it; makers 5,5,8,5 flag rows 0, 2 and 3.
		if(goods==null||goods.size()==0){
			return;
		}
		
		if(goods.size()==1){
			goods.get(0).setShowShopName(true);
		}else{
			goods.get(0).setShowShopName(true);
			for(int i=1;i<goods.size();i++){
				int preMarkerId = goods.get(i-1).getMakerId();
				int curMarkerId = goods.get(i).getMakerId();
				if(curMarkerId!=preMarkerId){
					goods.get(i).setShowShopName(true);
				}
			}
		}
	}

	private void initBaseInfo() {
		if(baseBean!=null){
			// The cart's uaid replaces any value passed in the intent; when it is 0 the label
			// prompts the user to add an address and addrTv is left as it was.
			uaid = baseBean.getUaid();
			if(uaid==0){
				linkInfoTv.setText("收货信息：暂无，马上去添加地址");
			}else{
				linkInfoTv.setText("收货信息："+baseBean.getReceiver()+" "+baseBean.getPhone());
				addrTv.setText(baseBean.getDetailAddr());
				addrTv.setVisibility(View.VISIBLE);
			}
			
			// The server's totalFee is shown first; any later local edit replaces it with
			// getCheckedGoodsTotalFee.
			totalFeeTV.setText("￥"+baseBean.getTotalFee());
		}
		
		addrRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(ShoppingCarActivity.this, AddrListActivity.class);
				i.putExtra("isManageAddr", false);
				// Opens the picker in choose mode (isManageAddr false); the chosen address comes
				// back through onActivityResult.
				startActivityForResult(i, REQ_CODE_CHOOSE_ADDR);
			}
		});
		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void setAdapter() {
		if (goodsList != null && goodsList.size()>0) {
			//如果数据到了，且刷新CommentAdapter
			if(adapter==null){
				// The adapter is built once around goodsList itself, so the in-place clear and
				// refill in succ, and the edits in otherBis, show up after notifyDataSetChanged.
				adapter  = new CommonAdapter<ShoppingCarSkuBean>(goodsList) {
					@Override
					public AdapterItem<ShoppingCarSkuBean> getItemView() {
						return new ShoppingCarListItem(mHandler);
					}
				};
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			pullDownView.setOnPullDownListener(this);
			pullDownView.setShowHeader();
			pullDownView.setShowFooter();
			pullDownView.enableAutoFetchMore(true, 1);
			pullDownView.notifyHeaderRefreshFinish();//下拉刷新完成
			pullDownView.notifyGetMoreSucc();
			//判断是否需要显示列表尾
			if (adapter.getCount() < PAGESIZE) {
				pullDownView.removeFooter();	//删除
			}else {
				pullDownView.setShowFooter();	//显示
			}
		}else{
			// An empty cart detaches the adapter so that no stale rows remain on screen.
			listView.setAdapter(null);
			pullDownView.setOnPullDownListener(this);
			pullDownView.setShowHeader();
			pullDownView.setShowFooter();
			pullDownView.enableAutoFetchMore(true, 1);
			pullDownView.removeFooter();	//删除
			pullDownView.notifyHeaderRefreshFinish();//下拉刷新完成
			ToastUtil.showShort(ShoppingCarActivity.this, "暂无记录");
		}
	}

	private void findView() {
		pullDownView = (PullDownView) findViewById(R.id.pullDownView);
		listView = pullDownView.getListView();
		listView.setSelector(R.drawable.bg_listview_item_style);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		// Rows are separated by a transparent gap 4 dp high.
		listView.setDividerHeight(DensityUtil.dip2px(this, 4));
		
		//主列表加载层
		loadingIncludeView =  (RelativeLayout) findViewById(R.id.loadingIn);
		
		addrRelativeLayout = (RelativeLayout) findViewById(R.id.addrRL); 
		linkInfoTv = (TextView) findViewById(R.id.linkInfoTV);
		addrTv = (TextView) findViewById(R.id.addrTv);
		
		totalFeeTV = (TextView) findViewById(R.id.totalFeeTV);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				add2Pay();	//下单买单
			}
		});
	}

	@Override
	public void onRefresh() {
		// Reloads the full cart; succ clears goodsList before refilling it.
		getShoppingCar();
	}

	@Override
	public void onMore() {
		// The cart comes in one request, so there is no further page.
		pullDownView.notifyGetLastPageSucc();
	}
	
	/**
	 * 初始加载购物车单的信息
	 */
	private void getShoppingCar()  {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
 
		params.add(new BasicNameValuePair("rid", gapp.getRid()));
		
		SubmitRequestThread mThread = new SubmitRequestThread(this,
				1, URL, TAG, mHandler, params,1);
		
		if(firstLoading){
			mThread.showLoadingAnimPage(loadingIncludeView);	//显示加载动画，阻断用户操作
			firstLoading = false;
		}
		
		mThread.start();
	}
	
	/**直接下单购买**/
	private void add2Pay()  {
		// Checks the address first and the selection second, so with neither the user only hears
		// about the address.
		if(uaid==0){
			ToastUtil.showShort(this, "收货地址没填哟");
		}else if(getCheckedSkuCounts().equals("")){
			ToastUtil.showShort(this, "亲，至少选择一件商品");
		}else{
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	 
			// getCheckedSkuCounts is built twice, once for the check and once for the value; both
			// runs read the same goodsList.
			params.add(new BasicNameValuePair("skuStr", getCheckedSkuCounts()));
			params.add(new BasicNameValuePair("uaid", uaid+""));
			params.add(new BasicNameValuePair("rid", gapp.getRid()));
			
			SubmitRequestThread mThread = new SubmitRequestThread(this,
					1, URL_2_PAY, TAG, mHandler, params,2);
			
			// The progress dialog stays up while the order request runs.
			dig.show();
			
			mThread.start();
		}
	}
	
	/**
	 * 获取当前选中的商品的skuId,购买数量串
	 * @return
	 */
	private String getCheckedSkuCounts() {
		String skuCount = "";
		if(goodsList==null||goodsList.size()==0){
			//如果购物车没有商品信息
		}else{
			for(ShoppingCarSkuBean ssb:goodsList){
				if(ssb.isChecked()){
					// Joins the checked rows as "skuId,amount" separated by ";"; ticked SKUs 11×2
					// and 15×1 give "11,2;15,1", and none ticked gives "".
					skuCount += (skuCount.equals("")?"":";")+ssb.getSkuId()+","+ssb.getAmount();
				}
			}
			Log.i(TAG, "skuCount="+skuCount);
			
			return skuCount;
		}
		
		return "";
	}

	/**
	 * 获取选中的商品的总价
	 * @return
	 */
	private double getCheckedGoodsTotalFee() {
		// Sums price × amount over ticked rows only, rounded to the cent. For example,
		// 2 × 12.5 + 1 × 3 = 28.0, and 3 × 9.9 = 29.7.
		double fee = 0d;
		if(goodsList==null||goodsList.size()==0){
			//如果购物车没有商品信息
		}else{
			for(ShoppingCarSkuBean ssb:goodsList){
				if(ssb.isChecked()){
					fee += ssb.getPrice()*ssb.getAmount();
				}
			}
			return Math.round(fee * 100) / 100.0;
		}
		return 0;
	}
	
	/**
	 * 删除单个商品的确认框
	 */
	private void delItemDig(final int mCurrEdtPosition) {
		// The dialog is built once and reused, but its listeners are set again on every call, so
		// the confirm button deletes the position passed to the latest call.
		if(deleteDig==null){
			deleteDig = new DialogCallUs(this);
			deleteDig.setShowPropertys("删除商品", "您确认要删除？", "确定", "取消");
		}
		
		deleteDig .setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDig.dismiss();
				goodsList.remove(mCurrEdtPosition);
				// Re-flags the shop headers so that a shop whose first row was deleted still shows
				// its name on its next row.
				initShopNameShow(goodsList);
				adapter.notifyDataSetChanged();
				totalFeeTV.setText("￥"+getCheckedGoodsTotalFee());//重新计算价格
				
			}
		});
		
		deleteDig.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDig.dismiss();
			}
		});
		
		deleteDig.show();

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the address picker is used; a missing "uaid" extra resets
		// uaid to 0.
		if (resultCode == RESULT_OK && requestCode == REQ_CODE_CHOOSE_ADDR) {
			uaid = data.getIntExtra("uaid", 0);
			linkInfoTv.setText("收货信息："+data.getStringExtra("receiver")+" "+data.getStringExtra("phone"));
			addrTv.setText(data.getStringExtra("address"));
			addrTv.setVisibility(View.VISIBLE);
		}
	}
	
	
}
