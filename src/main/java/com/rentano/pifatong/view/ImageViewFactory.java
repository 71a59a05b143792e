/*
 * Builds full-size, center-cropped ImageViews for a banner, filled either from a URL through the
 * shared image loader or from a drawable resource; both go through newImageView so they are sized
 * and scaled alike.
 */
package com.rentano.pifatong.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 生成轮播图用的整页图片
 */
public class ImageViewFactory {

	/** 网络图片，用 ImageLoader 加载（调用前需已初始化） */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = newImageView(context);
		// Loading runs asynchronously; the view is returned at once and filled in when the image
		// arrives.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}

	/** 本地图片 */
	public static ImageView getImageViewDrawabelSource(Context context, int resId) {
		ImageView imageView = newImageView(context);
		imageView.setImageResource(resId);
		return imageView;
	}

	private static ImageView newImageView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// CENTER_CROP fills the whole view and trims whatever overflows, so images of any aspect
		// ratio leave no gaps.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
