/*
 * Drives an already inflated loading layout through three states chosen by a
 * Constants.LoadingAnimationStyle value: animating with a message, a no-records message with a
 * tappable reload text, and hidden. Reload taps go to whatever listener is set when the tap
 * happens, so setOnReloadDataListener may be called after construction.
 */
package com.rentano.pifatong.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentano.pifatong.Constants;
import com.rentano.pifatong.R;

/**
 * 页面内的加载层（include_loading_view）：加载中、无记录（点击重新加载）、加载完成
 */
public class ViewLoadingTools {

	public interface OnReloadDataListener {
		void onReload();
	}

	private RelativeLayout loadingRL;
	private ImageView loadingIV;
	private TextView loadingTV;
	private TextView reloadingTV;
	private OnReloadDataListener mListener;

	public ViewLoadingTools(Context context, RelativeLayout loadingRoot) {
		loadingRL = loadingRoot;
		loadingIV = (ImageView) loadingRL.findViewById(R.id.loadingIV);
		loadingTV = (TextView) loadingRL.findViewById(R.id.loadingTV);
		reloadingTV = (TextView) loadingRL.findViewById(R.id.reloadingTV);
		reloadingTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onReload();
				}
			}
		});
	}

	public void setOnReloadDataListener(OnReloadDataListener l) {
		mListener = l;
	}

	/**
	 * @param style Constants.LoadingAnimationStyle 中的状态
	 * @param text 加载中或无记录时显示的文字
	 */
	public void showLoadingDig(int style, String text) {
		// The image's drawable must be an AnimationDrawable or this cast throws. The cast runs
		// before the style check, so even an unknown style needs it, and an unknown style changes
		// nothing else.
		AnimationDrawable anim = (AnimationDrawable) loadingIV.getDrawable();
		if (style == Constants.LoadingAnimationStyle.LOAD_TYPE_FIRST) {
			loadingRL.setVisibility(View.VISIBLE);
			loadingIV.setVisibility(View.VISIBLE);
			anim.start();
			loadingTV.setVisibility(View.VISIBLE);
			loadingTV.setText(text);
			reloadingTV.setVisibility(View.GONE);
		} else if (style == Constants.LoadingAnimationStyle.LOAD_TYPE_NO_REC) {
			// The animation is stopped before the image is hidden, so it is not left running while
			// hidden.
			anim.stop();
			loadingRL.setVisibility(View.VISIBLE);
			loadingIV.setVisibility(View.GONE);
			loadingTV.setVisibility(View.VISIBLE);
			loadingTV.setText(text);
			reloadingTV.setVisibility(View.VISIBLE);
		} else if (style == Constants.LoadingAnimationStyle.LOAD_TYPE_SUCC_FINISH) {
			anim.stop();
			loadingRL.setVisibility(View.GONE);
		}
	}
}
