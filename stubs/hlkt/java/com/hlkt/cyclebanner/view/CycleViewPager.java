/*
 * Stand-in: a small replacement for the maker's own banner library (com.hlkt.cyclebanner),
 * written from its callers in this app. Not the original library.
 */
package com.hlkt.cyclebanner.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hlkt.cyclebanner.adapter.CycleBannerItemListener;
import com.rentano.pifatong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager + 指示点。
 * 循环时调用方已在首尾各补一张（[C,A,B,C,A]），滑到补的那张后跳回对应的真实图片，指示点只有 size-2 个。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private static final int AUTO_RUN_MILLIS = 3000;

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> views = new ArrayList<ImageView>();
	private ImageView[] indicators = new ImageView[0];

	private boolean isCycle = false;
	private boolean isAutoRunning = false;
	private int indicatorNormalResId = R.drawable.p_off;
	private int indicatorSelectedResId = R.drawable.p_on;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private CycleBannerItemListener mListener;

	private final Handler handler = new Handler();
	private final Runnable autoRunTask = new Runnable() {
		@Override
		public void run() {
			if (isAutoRunning && viewPager != null && views.size() > 1) {
				if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
					int next = viewPager.getCurrentItem() + 1;
					if (next >= views.size()) {
						next = 0;
					}
					viewPager.setCurrentItem(next, true);
				}
				handler.postDelayed(this, AUTO_RUN_MILLIS);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_content, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager.setOnPageChangeListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(autoRunTask);
		super.onDestroyView();
	}

	/** 是否循环（首尾补图） */
	public void setCycle(boolean cycle) {
		isCycle = cycle;
	}

	/** 是否自动切换 */
	public void setAutoRunning(boolean auto) {
		isAutoRunning = auto;
		handler.removeCallbacks(autoRunTask);
		if (auto) {
			handler.postDelayed(autoRunTask, AUTO_RUN_MILLIS);
		}
	}

	/** 指示点图片：正常时、选中时 */
	public void setIndicatorPointStyle(int normalResId, int selectedResId) {
		indicatorNormalResId = normalResId;
		indicatorSelectedResId = selectedResId;
	}

	/** 指示点的位置 */
	public void setIndicatorGravity(int gravity) {
		indicatorLayout.setGravity(gravity);
	}

	public void setOnCycleBannerItemListener(CycleBannerItemListener l) {
		mListener = l;
	}

	/** 没有图片时隐藏整个轮播 */
	public void hide() {
		getView().setVisibility(View.GONE);
	}

	/**
	 * 设置图片并显示第 showPosition 张真实图片
	 */
	public void setData(List<ImageView> _views, int showPosition) {
		views = _views;
		getView().setVisibility(View.VISIBLE);

		for (int i = 0; i < views.size(); i++) {
			final int realPosition = toRealPosition(i);
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(v, realPosition);
					}
				}
			});
		}

		int realCount = isCycle ? views.size() - 2 : views.size();
		indicatorLayout.removeAllViews();
		indicators = new ImageView[realCount];
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < realCount; i++) {
			indicators[i] = (ImageView) inflater.inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicatorLayout.addView(indicators[i]);
		}
		// 只有一张时不显示指示点
		indicatorLayout.setVisibility(realCount > 1 ? View.VISIBLE : View.GONE);

		viewPager.setAdapter(new BannerAdapter());
		int current = isCycle ? showPosition + 1 : showPosition;
		viewPager.setCurrentItem(current, false);
		setIndicator(toRealPosition(current));
	}

	/** 页序号换成真实图片的序号 */
	private int toRealPosition(int position) {
		if (!isCycle) {
			return position;
		}
		int realCount = views.size() - 2;
		if (position == 0) {
			return realCount - 1;
		} else if (position == views.size() - 1) {
			return 0;
		}
		return position - 1;
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == selected ? indicatorSelectedResId : indicatorNormalResId);
		}
	}

	@Override
	public void onPageSelected(int position) {
		int realPosition = toRealPosition(position);
		setIndicator(realPosition);
		// 补的首尾图随后会跳回真实图片，到那时再回调
		boolean isPadding = isCycle && (position == 0 || position == views.size() - 1);
		if (mListener != null && !isPadding) {
			mListener.onImageSelected(views.get(position), realPosition);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		// 停在补的首尾图上时，无动画跳到对应的真实图片
		if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && views.size() > 2) {
			int current = viewPager.getCurrentItem();
			if (current == 0) {
				viewPager.setCurrentItem(views.size() - 2, false);
			} else if (current == views.size() - 1) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = views.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
