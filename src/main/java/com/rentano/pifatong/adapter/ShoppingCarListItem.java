/*
 * Renders one SKU line of the shopping cart: shop header, product name, spec, price, picture,
 * quantity and two check marks. Every control posts a Message to the shared UplusHandler with the
 * action in what and the row position in arg1. The handler does the work for each action, while
 * this class only draws bean fields. onBindViews must run first, because the listeners and updates
 * use the fields it sets. The picture goes through the ImageLoader singleton, which needs init
 * before use, as CommodityListAdp's constructor does.
 */
package com.rentano.pifatong.adapter;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentano.pifatong.R;
import com.rentano.pifatong.ShoppingCarActivity;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.model.ShoppingCarSkuBean;

/**
 * 购物车列表项
 * 
 */
public class ShoppingCarListItem implements AdapterItem<ShoppingCarSkuBean> {
	private TextView shopNameTV, goodsNameTV, priceTV,
			goodsPropertyTextView,delTextView;
	private ImageView allCheckIV, itemCheckIV, shopIV;
	private RelativeLayout shopTitleRL;
	private Button addBtn, reduceBtn,delBtn;
	private EditText buyCountET;
	private LinearLayout itemLL;
	/**
	 * The singleton is fetched in the constructor; displayImage here passes no options, so the
	 * loader's default display options apply.
	 */
	private ImageLoader imageLoader = null;
	private UplusHandler mHandler;
	/**
	 * Position of the bean last bound, read by every listener at click time; it is -1 before
	 * binding.
	 */
	private int mCurrentPosition = -1;

	public ShoppingCarListItem(UplusHandler _mHandler) {
		mHandler = _mHandler;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.list_item_shopping_car;
	}

	@Override
	public void onBindViews(View root) {
		shopNameTV = (TextView) root.findViewById(R.id.shopNameTV);
		goodsNameTV = (TextView) root.findViewById(R.id.goodsNameTV);
		allCheckIV = (ImageView) root.findViewById(R.id.allCheckIV);
		itemCheckIV = (ImageView) root.findViewById(R.id.itemCheckIV);
		shopIV = (ImageView) root.findViewById(R.id.shopIV);
		priceTV = (TextView) root.findViewById(R.id.priceTV);
		goodsPropertyTextView = (TextView) root.findViewById(R.id.goodsPropertyTV);
		buyCountET = (EditText) root.findViewById(R.id.buyCountET);
		addBtn = (Button) root.findViewById(R.id.addBtn);
		reduceBtn = (Button) root.findViewById(R.id.reduceBtn);
		itemLL = (LinearLayout) root.findViewById(R.id.itemLL);
		shopTitleRL = (RelativeLayout) root
				.findViewById(R.id.shopTitleRL);
		delBtn = (Button) root
				.findViewById(R.id.delBtn);
		delTextView = (TextView) root
				.findViewById(R.id.delTV);
	}

	@Override
	public void onSetViews() {
		itemCheckIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShoppingCarActivity.REQ_CODE_CHG_ONE_GOODS_STATE;
				msg.arg1 = mCurrentPosition;
				mHandler.sendMessage(msg);

			}
		});
		// The shop header's check mark posts a different code from the item's own check mark, with
		// the same row position.
		allCheckIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShoppingCarActivity.REQ_CODE_CHG_ALL_GOODS_STATE;
				msg.arg1 = mCurrentPosition;
				mHandler.sendMessage(msg);
			}
		});
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShoppingCarActivity.REQ_CODE_CHG_BUY_COUNT;
				msg.arg1 = mCurrentPosition;
				// Add and reduce share one code and are told apart by obj, "+" or "-".
				msg.obj = "+";
				mHandler.sendMessage(msg);
			}
		});
		reduceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShoppingCarActivity.REQ_CODE_CHG_BUY_COUNT;
				msg.arg1 = mCurrentPosition;
				msg.obj = "-";
				mHandler.sendMessage(msg);
			}
		});
		// The delete button and the delete text post the identical message, so both trigger the
		// same handling.
		delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShoppingCarActivity.REQ_CODE_CHG_DEL;
				msg.arg1 = mCurrentPosition;
				mHandler.sendMessage(msg);
			}
		});
		delTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = ShoppingCarActivity.REQ_CODE_CHG_DEL;
				msg.arg1 = mCurrentPosition;
				mHandler.sendMessage(msg);
			}
		});
	}
	@Override
	public void onUpdateViews(ShoppingCarSkuBean bean, int position) {
		shopNameTV.setText(bean.getMakerName());
		goodsNameTV.setText(bean.getProductName());
		priceTV.setText("￥"+bean.getPrice());
		goodsPropertyTextView.setText(bean.getSpec());
		// Only a non-null, non-empty url starts a load; otherwise a recycled row shows the
		// default picture again, not the previous item's.
		if(bean.getImgUrl()!=null && !bean.getImgUrl().equals("")){
			imageLoader.displayImage(bean.getImgUrl(), shopIV);
		}else{
			shopIV.setImageResource(R.drawable.img_listview_def);
		}
		// Appending "" turns the amount into text before it goes into the editable field.
		buyCountET.setText(bean.getAmount()+"");
		// Only beans flagged to show the shop name display the header together with its shop-level
		// check mark.
		shopTitleRL.setVisibility(bean.isShowShopName()?View.VISIBLE:View.GONE);
		// Each check mark takes the pressed or normal radio drawable from its own flag, so
		// recycled rows are reset in both directions.
		itemCheckIV.setImageResource(bean.isChecked()?R.drawable.ic_radio_pressed:R.drawable.ic_radio_normal);
		allCheckIV.setImageResource(bean.isAllChecked()?R.drawable.ic_radio_pressed:R.drawable.ic_radio_normal);
		mCurrentPosition = position;
	}
	
}
