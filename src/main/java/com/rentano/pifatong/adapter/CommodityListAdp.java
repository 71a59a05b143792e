/*
 * Adapts a list of commodity beans to rows that show a picture, name, count of sellable goods and
 * price. The constructor builds display options that use one default picture and initialises the
 * process-wide ImageLoader singleton only if nothing has initialised it yet. The first adapter
 * created therefore fixes the cache and thread setup for every later user of the loader. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag and hands each picture to the
 * ImageLoader to load.
 */
package com.rentano.pifatong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.rentano.pifatong.R;
import com.rentano.pifatong.model.CommodityBean;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.StringUtil;

import java.io.File;
import java.util.List;

public class CommodityListAdp extends BaseAdapter {
	/**
	 * The list is held by reference, not copied; getCount and getView read it directly on each
	 * call.
	 */
	private List<CommodityBean> commodityList;
	private Context mCnt;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	public ImageLoader imageLoader = null;

	public CommodityListAdp(List<CommodityBean> _commodityList, Context _mCnt) {
		commodityList = _commodityList;
		mCnt = _mCnt;
		inflater = LayoutInflater.from(_mCnt);
		imageLoader = ImageLoader.getInstance();
		// The same default drawable serves while loading, for an empty uri and on failure, so a
		// row with no usable image shows the default picture.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_listview_def)
				.showImageForEmptyUri(R.drawable.img_listview_def)
				.showImageOnFail(R.drawable.img_listview_def)
				.cacheInMemory(true).cacheOnDisc(true).delayBeforeLoading(10)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		File cacheDir = StorageUtils.getCacheDirectory(_mCnt);
		LogUtil.i("Img Loader", "文件缓存的路径：" + cacheDir.getAbsolutePath());

		// init runs only when the singleton is uninitialised; otherwise the configuration below is
		// skipped and only a log line is written. The memory cache is an LRU of 20 * 1024 * 1024 =
		// 20,971,520 bytes, the disk cache in cacheDir has no size limit, and three threads take
		// tasks in FIFO order.
		if (!imageLoader.isInited()) {
			// imageLoader 配置参数
			ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(
					_mCnt)
					.memoryCacheExtraOptions(
							_mCnt.getResources().getDisplayMetrics().widthPixels,
							_mCnt.getResources().getDisplayMetrics().heightPixels)
					.discCacheExtraOptions(
							_mCnt.getResources().getDisplayMetrics().widthPixels,
							_mCnt.getResources().getDisplayMetrics().heightPixels,
							Bitmap.CompressFormat.JPEG, 75, null)
					.threadPoolSize(3)
					.threadPriority(6)
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(20 * 1024 * 1024))
					.discCache(new UnlimitedDiscCache(cacheDir))
					.imageDownloader(new BaseImageDownloader(_mCnt))
					.imageDecoder(new BaseImageDecoder(true))
					.defaultDisplayImageOptions(
							DisplayImageOptions.createSimple()).build();
			imageLoader.init(conf); // 初始化
		} else {
			LogUtil.i("ImageLoader", "had init before,哥哥not init啦");
		}
	}

	@Override
	public int getCount() {
		return commodityList.size();
	}

	@Override
	public Object getItem(int position) {
		return commodityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an item's id changes when items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View _convertView, ViewGroup parent) {

		final ViewHolder holder;
		View convertView;
		// A new row is inflated and its four children are looked up once. A recycled row returns
		// its ViewHolder from the tag, which avoids repeated findViewById calls.
		if (_convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_commodity_list, null);

			holder.img_commodity = (ImageView) convertView
					.findViewById(R.id.img_commodity);
			holder.tv_commodity_name = (TextView) convertView
					.findViewById(R.id.tv_commodity_name);

			holder.tv_commodity_type = (TextView) convertView
					.findViewById(R.id.tv_commodity_type);

			holder.tv_commodity_price = (TextView) convertView
					.findViewById(R.id.tv_commodity_price);

			convertView.setTag(holder);
		} else {
			convertView = _convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		final String icon = commodityList.get(position).getImg();
		// A blank url, or an exception from displayImage, falls back to an empty uri, so this row
		// shows the empty-uri default picture instead of its previous image.
		if (!StringUtil.isEmpty(icon)) {
			try {
				imageLoader.displayImage(icon, holder.img_commodity, options);
			} catch (Exception e) {
				imageLoader.displayImage("", holder.img_commodity, options);
			}
		} else {
			imageLoader.displayImage("", holder.img_commodity, options);
		}

		holder.tv_commodity_name.setText(commodityList.get(position).getName());
		// Numbers are turned into text by concatenation. For example, a count of 5 shows as
		// "5种可售商品" and a price of 12.5 as "12.5元".
		holder.tv_commodity_type.setText((commodityList.get(position).getShuCount())
				+ "种可售商品");
		holder.tv_commodity_price.setText(
				(commodityList.get(position).getPrice()) + "元");

		return convertView;
	}

	/**
	 * Holds one row's child views and is stored as that row's tag.
	 */
	class ViewHolder {
		ImageView img_commodity;
		TextView tv_commodity_name;
		TextView tv_commodity_type;
		TextView tv_commodity_price;
	}
}
