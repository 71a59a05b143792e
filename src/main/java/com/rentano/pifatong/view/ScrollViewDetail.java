/*
 * Moves a chosen child view down by scrollFactor times the scroll offset on each scroll change, so
 * on screen it drifts up slower than the content. It also reports the offset as a percentage of
 * that view's height to an optional listener. The view comes from the parallaxView attribute,
 * resolved once inflation is done, or from setParallaxView.
 */
package com.rentano.pifatong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.rentano.pifatong.R;

/**
 * 商品详情的视差滚动：顶部图片按 scrollFactor 比例慢于内容滚动，
 * 并回调顶部图片已滚过的百分比（标题栏据此渐显）
 */
public class ScrollViewDetail extends ScrollView {

	public interface OnTranslateListener {
		void onTranslate(int percent);
	}

	private View parallaxView;
	private int parallaxViewId;
	private float scrollFactor = 0.5f;
	private OnTranslateListener mListener;

	public ScrollViewDetail(Context context) {
		super(context);
	}

	public ScrollViewDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxScrollView);
		parallaxViewId = a.getResourceId(R.styleable.ParallaxScrollView_parallaxView, 0);
		scrollFactor = a.getFloat(R.styleable.ParallaxScrollView_scrollFactor, scrollFactor);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (parallaxViewId != 0) {
			// Children exist only after inflation has finished, so the id read in the constructor
			// is resolved here; an id of 0 means none was set.
			parallaxView = findViewById(parallaxViewId);
		}
	}

	/** 随滚动做视差移动的顶部视图 */
	public void setParallaxView(View v) {
		parallaxView = v;
	}

	public void setOnTranslateListener(OnTranslateListener l) {
		mListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (parallaxView != null) {
			// With the default 0.5, a scroll of t = 200 shifts the view down 100 px, so on screen
			// it moves up only 100.
			parallaxView.setTranslationY(t * scrollFactor);
			// Height is 0 before layout, and this guard keeps it out of the division. The division
			// is integer: t = 150 over a height of 400 gives 37, and the value passes 100 once the
			// view has scrolled out.
			if (mListener != null && parallaxView.getHeight() > 0) {
				mListener.onTranslate(t * 100 / parallaxView.getHeight());
			}
		}
	}

	/**
	 * 子控件获得焦点时不自动滚动到它（只记下焦点）；传入 null 时什么也不做
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
		if (child != null) {
			super.requestChildFocus(child, null);
		}
	}
}
