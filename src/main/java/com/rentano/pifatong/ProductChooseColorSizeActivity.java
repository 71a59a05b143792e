/*
 * Shows a product picker where the user sets a buy count and a colour and size, over a dimmed
 * backdrop, and returns the choice to the screen that started it. onCreate runs its steps in a
 * fixed order. initView looks up the views and resolves the colours. The plus/minus listeners, the
 * image loader and the Intent defaults follow, and the confirm listener comes last. The EditText
 * holds the count, and defaultColor and defaultSize hold the chosen options. Label click handlers
 * write these, and the confirm button reads them into the result Intent. Closing through closeTV
 * or the back key finishes without calling setResult.
 */
package com.rentano.pifatong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.StringUtil;
import com.rentano.pifatong.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 选择颜色、尺码和购买数量的界面，上方显示产品图片
 */
public class ProductChooseColorSizeActivity extends BaseActivity {
	/** 颜色尺寸flows每个textview的边距 */
	private static final int	TEXT_MARGIN			= 8;
	/** 颜色尺寸flowstextview文字的padding左 */
	private static final int	TEXT_PADDING_LEFT	= 10;

	/** 产品信息 */
	private TextView			productInfoTV;
	/** 关闭按钮 */
	private TextView			closeTV;

	/** 颜色正常时textview的颜色 */
	private int					color_element_normal_resId;
	/** 选中时textview的颜色 */
	private int					color_element_pressed_resId;
	/** 不能使用或缺货时颜色 */
	private int					color_element_nostore_resId;

	/** 默认正常时textview的背景图 */
	private int					drawable_normal_resId;
	/** 选中时textview的背景图 */
	private int					drawable_pressed_resId;

	/** 修改购买数量的edittext */
	private EditText			buyCountET;
	/** 修改购买数量的加按钮 */
	private Button				addBtn;
	/** 修改购买数量的减按钮 */
	private Button				reduceBtn;
	/** 最小的购买数量 */
	private int					minBuyCount	= 1;
	/** 最大的购买数量 */
	private int					maxBuyCount	= 100;
	/** 选择的购买数量 */
	private int					buyCount	= 1;

	/** 底下确定按钮 */
	private Button				sureBtn;

	/** 产品显示的图片 */
	private ImageView			productIV;

	/** 颜色根容器 */
	private LinearLayout		colorRootLinearLayout;
	/**
	 * Size counterpart of colorRootLinearLayout, looked up in initView.
	 */
	private LinearLayout		sizeRootLinearLayout;

	/** 默认选择的颜色 */
	private String				defaultColor		= null;
	/** 默认选择的尺寸 */
	private String				defaultSize			= null;
	/** 默认选择的图片URL */
	private String				defaultImgUrl		= null;

	/** 颜色集合 */
	private Set<String>			colorSet			= null;
	/** 尺寸集合 */
	private Set<String>			sizeSet				= null;

	/** sku列表串 */
	private String				skuList				= null;

	/** 图片加载 */
	private ImageLoader			imageLoader;
	/**
	 * Display options built in initImageLoader and passed to every displayImage call here; they
	 * stay null until initImageLoader has run.
	 */
	DisplayImageOptions			options;

	/** 行高度 */
	private static final int	ROW_HEIGHT			= 40;
	/** 元素高度 */
	private static final int	ELEMENT_HEIGHT		= 32;
	/**
	 * Labels walked by updateUIbyChooseColorSize; while null or empty, the colour pass is skipped.
	 */
	private List<TextView>		colorTextViewList;
	private List<TextView>		sizeTextViewList;

	/**
	 * initView must run first because every later step uses the views it finds. initImageLoader
	 * must precede getIntentDatas, which may call imageLoader.displayImage with options.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_choose_color_size);
		initView();
		setAddDelBtn();
		initImageLoader();
		getIntentDatas(getIntent());
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//延迟400ms再显示半透明背景，避免与进入动画冲突
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// #40000000 is black at alpha 0x40, about a quarter opacity. It is posted again on
				// every resume, not only the first.
				closeTV.setBackgroundColor(Color.parseColor("#40000000"));
			}
		}, 400);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 获取提前保存好的信息：颜色、尺码、图片路径、产品名称、购买数量
	 */
	private void getIntentDatas(Intent intent) {
		defaultColor = intent.getStringExtra("defaultColor");
		defaultSize = intent.getStringExtra("defaultSize");
		defaultImgUrl = intent.getStringExtra("defaultImgUrl");
		skuList = intent.getStringExtra("skuList");
		productInfoTV.setText(intent.getStringExtra("productName"));
		// The count goes into the EditText, not into buyCount. The buttons and the confirm action
		// read the text through getInputBuyCount, so the text is the value that counts. It is not
		// clamped: an extra of 150 makes plus show the toast (151 > 100), while minus gives 149.
		buyCountET.setText(intent.getIntExtra("buyCount", 1)+"");

		//设置初始化的图片
		if (defaultImgUrl != null && !defaultImgUrl.equals("")) {
			imageLoader.displayImage(defaultImgUrl, productIV, options);
		}
	}

	/**
	 * 根据选择的颜色和尺码
	 * 重绘颜色/尺码，展示图
	 */
	private void updateUIbyChooseColorSize(String _chooseColor, String _chooseSize) {
		//重绘所有颜色的tv
		if (colorTextViewList != null && colorTextViewList.size() > 0) {
			for (TextView color : colorTextViewList) {
				//设置颜色判断
				color.setClickable(false);
				if (color.isClickable()) {
					color.setTextColor(color_element_normal_resId);
					color.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							//重新计算defaultColor
							defaultColor = ((TextView) v).getText().toString();
							updateUIbyChooseColorSize(defaultColor, defaultSize);
						}
					});
					if (color.getText().toString().equals(_chooseColor)) {
						color.setBackgroundResource(drawable_pressed_resId);
						color.setTextColor(color_element_pressed_resId);
						color.setClickable(true);
					} else {
						color.setBackgroundResource(drawable_normal_resId);
					}
				} else {
					color.setTextColor(color_element_nostore_resId);
				}
			}
		}
		//重绘所有尺码的tv
		if (sizeTextViewList != null && sizeTextViewList.size() > 0) {
			for (TextView size : sizeTextViewList) {
				//设置尺码判断
				size.setClickable(false);
				if (size.isClickable()) {
					size.setTextColor(color_element_normal_resId);
					size.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							//重新计算defaultSize
							defaultSize = ((TextView) v).getText().toString();
							updateUIbyChooseColorSize(defaultColor, defaultSize);
						}
					});
					if (size.getText().toString().equals(_chooseSize)) {
						size.setBackgroundResource(drawable_pressed_resId);
						size.setTextColor(color_element_pressed_resId);
						size.setClickable(true);
					} else {
						size.setBackgroundResource(drawable_normal_resId);
					}
				} else {
					size.setTextColor(color_element_nostore_resId);
				}
			}
		}
		//更新图片
		String imgUrl = getProductImgUrl(_chooseColor, _chooseSize);
		// Only a URL that StringUtil.isNull treats as present is loaded; otherwise productIV keeps
		// the picture it already shows.
		if (!StringUtil.isNull(imgUrl)) {
			imageLoader.displayImage(imgUrl, productIV, options);
		}
	}

	/**
	 * 设置加减按钮的交互，修改buyCountET
	 */
	private void setAddDelBtn() {
		addBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The limit is checked against the text currently in the field, so a typed value
				// counts too. Allowed range is minBuyCount..maxBuyCount (1..100). Empty or
				// non-numeric text counts as 0.
				if (getInputBuyCount() + 1 <= maxBuyCount) {
					// The field is parsed again here, and buyCount only mirrors the last button
					// result; confirm reads the field instead. Example: "99" becomes "100", and a
					// further click on "100" shows the toast.
					buyCount = getInputBuyCount() + 1;
					buyCountET.setText(buyCount+"");
				} else {
					ToastUtil.showLong(ProductChooseColorSizeActivity.this, "已经是最大购买数量");
				}
			}
		});
		reduceBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "1" gives 0, which is below 1, so the toast shows and the text stays. Empty text
				// gives -1, also refused, so minus never writes a value under 1.
				if (getInputBuyCount() - 1 >= minBuyCount) {
					buyCount = getInputBuyCount() - 1;
					buyCountET.setText(buyCount+"");
				} else {
					ToastUtil.showShort(ProductChooseColorSizeActivity.this, "不能低于最小购买课时" + minBuyCount);
				}
			}
		});
	}

	/**
	 * 输入框中的购买数量，为空或不是数字时为0
	 */
	private int getInputBuyCount() {
		// Integer.valueOf accepts an optional sign, so "-3" returns -3. Spaces, decimals, or
		// values beyond int range throw and fall through to 0.
		try {
			return Integer.valueOf(buyCountET.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 对方法{@link #drawColorSizeElements(ViewGroup, Set)}的封装，错误验证一下
	 */
	private List<TextView> drawColorSizeTvs(Set<String> set, LinearLayout viewRoot) {
		List<TextView> childViewList = null;
		if (set == null || set.size() == 0) {
			ToastUtil.showShort(this, "信息为空");
		} else {
			if (set != null && set.size() > 0) {
				childViewList = drawColorSizeElements(viewRoot, set);
			}
		}
		return childViewList;
	}

	/**
	 * Closing clears closeTV's dim background before finishing, so the overlay from onResume is
	 * gone during the exit animation. The three colour fields hold resolved colour ints for
	 * setTextColor; the two drawable fields hold resource ids for setBackgroundResource.
	 */
	private void initView() {
		productInfoTV = (TextView) findViewById(R.id.productInfoTV);
		closeTV = (TextView) findViewById(R.id.closeTV);
		closeTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeTV.setBackgroundColor(Color.parseColor("#00000000"));
				finish();
				overridePendingTransition(R.anim.back_color_enter, R.anim.back_color_exit);
			}
		});

		buyCountET = (EditText) findViewById(R.id.buyCountET);
		addBtn = (Button) findViewById(R.id.addBtn);
		reduceBtn = (Button) findViewById(R.id.reduceBtn);
		sureBtn = (Button) findViewById(R.id.sureBtn);
		productIV = (ImageView) findViewById(R.id.productIV);

		colorRootLinearLayout = (LinearLayout) findViewById(R.id.colorRootView);
		sizeRootLinearLayout = (LinearLayout) findViewById(R.id.sizeRootView);

		//状态属性初始化
		color_element_normal_resId = getResources().getColor(R.color.color_size_store);
		color_element_pressed_resId = getResources().getColor(R.color.white);
		color_element_nostore_resId = getResources().getColor(R.color.color_size_nostore);
		drawable_normal_resId = R.drawable.grid_item_normal;
		drawable_pressed_resId = R.drawable.grid_item_pressed;
	}

	/**
	 * 画颜色、尺码属性  <br/>
	 * 每行排满了才自动换行
	 */
	private List<TextView> drawColorSizeElements(ViewGroup root, Set<String> set) {
		List<TextView> childViewList = null;
		if (set != null && set.size() != 0) {
			childViewList = new ArrayList<TextView>();

			int totalWidth = 0;
			int maxContentWidth = (int) (getResources().getDisplayMetrics().widthPixels - 20 * getResources()
					.getDisplayMetrics().density);
			// The first row is attached before the loop, so it exists even if every label later
			// moves on.
			LinearLayout rowTableRow = new LinearLayout(this);
			rowTableRow.setOrientation(LinearLayout.HORIZONTAL);
			rowTableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (ROW_HEIGHT * getResources().getDisplayMetrics().density)));
			root.addView(rowTableRow);

			for (String _name : set) {
				TextView contentTV = new TextView(this);
				LinearLayout.LayoutParams contentTVparam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, (int) (ELEMENT_HEIGHT
								* getResources().getDisplayMetrics().density));
				contentTVparam.setMargins((int) (TEXT_MARGIN * getResources().getDisplayMetrics().density), 0,
						(int) (TEXT_MARGIN
								* getResources().getDisplayMetrics().density), 0);
				contentTV.setLayoutParams(contentTVparam);

				contentTV.setPadding((int) (TEXT_PADDING_LEFT * getResources().getDisplayMetrics().density), 0,
						(int) (TEXT_PADDING_LEFT
								* getResources().getDisplayMetrics().density), 0);
				contentTV.setGravity(Gravity.CENTER);
				contentTV.setBackgroundResource(drawable_normal_resId);
				contentTV.setText(_name);
				contentTV.setTextColor(color_element_normal_resId);
				rowTableRow.addView(contentTV);

				// A spec of 0 is UNSPECIFIED with size 0, so the width measured is the label's
				// natural text width plus padding.
				contentTV.measure(0, 0);
				//左右两边的外边距加上测量宽度
				totalWidth = totalWidth
						+ (int) ((TEXT_MARGIN + TEXT_MARGIN)
								* getResources().getDisplayMetrics().density)
						+ contentTV.getMeasuredWidthAndState();

				LogUtil.i(TAG, "elementWidth=" + contentTV.getMeasuredWidthAndState() + ";  totalWidth=" + totalWidth
						+ ";maxContentWidth=" + maxContentWidth);

				// Reaching the limit exactly also wraps, because the test is >=, not >.
				if (totalWidth >= maxContentWidth) {
					LogUtil.i(TAG, "elementWidth=" + contentTV.getMeasuredWidthAndState() + ";  totalWidth=" + totalWidth
							+ ";maxContentWidth=" + maxContentWidth + ";开始换行");
					//换行
					rowTableRow.removeView(contentTV);
					//内容textview和行 重新定位
					totalWidth = 0;
					rowTableRow = new LinearLayout(this);
					rowTableRow.setOrientation(LinearLayout.HORIZONTAL);
					rowTableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							(int) (ROW_HEIGHT * getResources().getDisplayMetrics().density)));
					root.addView(rowTableRow);
					// The moved label is re-added to the fresh row and re-measured, so its width
					// opens the new row's running total.
					rowTableRow.addView(contentTV);
					contentTV.measure(0, 0);
					totalWidth = totalWidth
							+ (int) ((TEXT_MARGIN + TEXT_MARGIN)
									* getResources().getDisplayMetrics().density)
							+ contentTV.getMeasuredWidthAndState();
				}
				
				// The list follows the set's iteration order across all rows, whichever row each
				// label ended in.
				childViewList.add(contentTV);
			}
		}
		return childViewList;
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		sureBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("buyCount", getInputBuyCount());
				data.putExtra("defaultColor", defaultColor);
				data.putExtra("defaultSize", defaultSize);
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.back_color_enter, R.anim.back_color_exit);
			}
		});
	}

	/**
	 * 产品的 颜色和尺码 对应的 图片url
	 */
	private String getProductImgUrl(String color, String size) {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeTV.setBackgroundColor(Color.parseColor("#00000000"));
			finish();
			overridePendingTransition(R.anim.back_color_enter, R.anim.back_color_exit);
			consumed = false;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * 初始化图片加载器
	 */
	@SuppressWarnings("deprecation")
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_listview_def) // resource or drawable displayed while loading  
				.showImageForEmptyUri(R.drawable.img_listview_def) // resource or drawable displayed if URI is empty
				.showImageOnFail(R.drawable.img_listview_def).cacheInMemory(true) // 设置下载的图片是否缓存在内存中  
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.delayBeforeLoading(10) // int delayInMillis为你设置的下载前的延迟时间
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // default    设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型 
				.build();
		// StorageUtils picks the app's cache directory, which is the disc cache location and is
		// logged for inspection.
		File cacheDir = StorageUtils.getCacheDirectory(ProductChooseColorSizeActivity.this);
		LogUtil.i("Img Loader", "文件缓存的路径：" + cacheDir.getAbsolutePath());

		// ImageLoader is a process-wide singleton, and init() on an already initialised instance
		// does not replace its configuration, so other screens keep their loads and memory cache.
		// This configuration takes effect only when no screen has initialised it yet.
		ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(ProductChooseColorSizeActivity.this)
				.memoryCacheExtraOptions(getResources().getDisplayMetrics().widthPixels, getResources()
						.getDisplayMetrics().heightPixels) // max width, max height，即保存的每个缓存文件的最大长宽
				.discCacheExtraOptions(getResources().getDisplayMetrics().widthPixels, getResources()
						.getDisplayMetrics().heightPixels, Bitmap.CompressFormat.PNG, 100, null)
				// Can slow ImageLoader, use it carefully (Better don't use it)设置缓存的详细信息，最好不要设置这个  
				.threadPoolSize(2) // 线程池内加载的数量  
				.threadPriority(Thread.NORM_PRIORITY + 1) // 加载线程的优先级    
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(20 * 1024 * 1024)) // 内存缓存的大小，单位是字节
				.discCache(new UnlimitedDiscCache(cacheDir)) // 磁盘缓存地址
				.imageDownloader(new BaseImageDownloader(ProductChooseColorSizeActivity.this)) // 初始一个文件下载类
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		// The memory cache is 20 * 1024 * 1024 = 20,971,520 bytes, LRU-evicted, keeping one size
		// per URI. Two loader threads at priority NORM_PRIORITY + 1 = 6 take tasks in FIFO order.
		// The disc cache has no size limit and saves at most screen-sized PNGs at quality 100.
		imageLoader.init(conf);
	}
}
