/*
 * Starts and stops the frame animation of a loading view. Both public methods find the animation
 * through getLoadingAnim and do nothing when none is found, so a layout without the expected image
 * is left alone.
 */
package com.rentano.pifatong.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.rentano.pifatong.R;

/**
 * 加载页(include_loading_view)的帧动画
 */
public class ViewUtil {

	/** 显示加载页并开始动画 */
	public static void startLoadingAnim(View loadingView) {
		loadingView.setVisibility(View.VISIBLE);
		AnimationDrawable anim = getLoadingAnim(loadingView);
		if (anim != null) {
			anim.start();
		}
	}

	/** 停止加载页动画 */
	public static void stopLoadingAnim(View loadingView) {
		// Only stops the animation; the loading view stays visible, so callers hide it themselves.
		AnimationDrawable anim = getLoadingAnim(loadingView);
		if (anim != null) {
			anim.stop();
		}
	}

	private static AnimationDrawable getLoadingAnim(View loadingView) {
		View loadingIV = loadingView.findViewById(R.id.loadingIV);
		// Takes the image's drawable first and falls back to the background, so the animation may
		// be set either way in the layout.
		if (loadingIV instanceof ImageView) {
			Drawable d = ((ImageView) loadingIV).getDrawable();
			if (!(d instanceof AnimationDrawable)) {
				d = loadingIV.getBackground();
			}
			if (d instanceof AnimationDrawable) {
				return (AnimationDrawable) d;
			}
		}
		return null;
	}
}
