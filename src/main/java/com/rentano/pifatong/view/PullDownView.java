/*
 * List with pull-to-refresh and load-more built around an inner ListView. A hidden header row is
 * pulled into view by touch events, through a small state machine that shows the arrow, the tips
 * and a spinner and calls onRefresh on release. A footer row calls onMore when clicked or, if
 * enabled, when scrolling stops near the end. Callers must answer each callback with the matching
 * notify method, which ends the loading state and lets the next request through.
 */
package com.rentano.pifatong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentano.pifatong.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 内部的 ListView 第 0 行是下拉头部，所以列表项点击的位置要减一；列表尾部点击或滑到底部时加载更多。
 */
public class PullDownView extends LinearLayout implements View.OnTouchListener, AbsListView.OnScrollListener {

	/**
	 * Callbacks for the owner: onRefresh after a release past the header's height, onMore when the
	 * footer asks for the next page.
	 */
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	/** 手指移动距离与头部拉出距离之比 */
	private static final int RATIO = 3;

	/**
	 * Header states: DONE hides it, PULL_TO_REFRESH is a partial pull, RELEASE_TO_REFRESH is
	 * pulled past its full height, and REFRESHING lasts until notifyHeaderRefreshFinish.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private ListView mListView;
	private OnPullDownListener mListener;

	private LinearLayout headView;
	private ImageView arrowIV;
	private ProgressBar headProgressBar;
	private TextView tipsTV;
	private TextView lastUpdatedTV;
	private int headContentHeight;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	private View footerView;
	private View footerContent;
	private TextView footerTextTV;
	private ProgressBar footerLoading;
	private TextView noMoreTV;

	private int state = STATE_DONE;
	/**
	 * isRecording is true while a drag that began with the header row in view is being tracked.
	 */
	private boolean isRecording = false;
	/**
	 * Set when a pull drops back from release to pull, so the arrow plays the reverse flip only
	 * then.
	 */
	private boolean isBack = false;
	private float startY;
	/**
	 * Pulling is ignored until setShowHeader sets this to true.
	 */
	private boolean isShowHeader = false;
	private boolean isFooterAdded = false;
	private boolean isAutoFetchMore = false;
	private int autoFetchIndex = 1;
	/**
	 * isFetchMoreing blocks repeated onMore calls until a notify method clears it; isLastPage
	 * blocks them for good until notifyGetMoreSucc.
	 */
	private boolean isFetchMoreing = false;
	private boolean isLastPage = false;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);

		mListView = new ListView(context);
		addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		headView = (LinearLayout) inflater.inflate(R.layout.list_pulldown_head, mListView, false);
		arrowIV = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTV = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTV = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured with UNSPECIFIED before any layout to get the header's natural height, which
		// the pull thresholds depend on.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// A negative top padding equal to its height hides the header; pulling shrinks this
		// padding to reveal it.
		headView.setPadding(0, -headContentHeight, 0, 0);
		// 头部不可点击选中，点击事件的位置从1开始是列表数据
		mListView.addHeaderView(headView, null, false);

		footerView = inflater.inflate(R.layout.list_pulldown_footer, mListView, false);
		// 尾部根布局包着一层内容，隐藏内容时尾部高度为0
		footerContent = ((ViewGroup) footerView).getChildAt(0);
		footerTextTV = (TextView) footerView.findViewById(R.id.pulldown_footer_text);
		footerLoading = (ProgressBar) footerView.findViewById(R.id.pulldown_footer_loading);
		noMoreTV = (TextView) footerView.findViewById(R.id.tv_no_more);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});
		// Added as not selectable; isFooterAdded tracks membership so the footer is never added
		// twice.
		mListView.addFooterView(footerView, null, false);
		isFooterAdded = true;

		// Flips the arrow 180° about its center in 250 ms; fillAfter keeps it flipped after the
		// animation ends.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		mListView.setOnTouchListener(this);
		// Both listeners return control to the list, so normal scrolling is unaffected.
		mListView.setOnScrollListener(this);
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener l) {
		mListener = l;
	}

	/**
	 * 是否滑到底部时自动加载更多
	 * @param index 最后可见行距列表末尾不到 index 行时加载
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		isAutoFetchMore = enable;
		// getCount includes the header and footer: with 22 rows and index 3, loading starts once
		// the last visible position reaches 19.
		autoFetchIndex = index;
	}

	/** 加载更多完成，还有下一页 */
	public void notifyGetMoreSucc() {
		isFetchMoreing = false;
		// Without one of these notify calls, isFetchMoreing stays true and no further load-more
		// can start.
		isLastPage = false;
		footerTextTV.setVisibility(View.VISIBLE);
		footerLoading.setVisibility(View.GONE);
		noMoreTV.setVisibility(View.GONE);
	}

	/** 已是最后一页 */
	public void notifyGetLastPageSucc() {
		isFetchMoreing = false;
		isLastPage = true;
		footerTextTV.setVisibility(View.GONE);
		footerLoading.setVisibility(View.GONE);
		noMoreTV.setVisibility(View.VISIBLE);
	}

	/** 下拉刷新完成，收起头部 */
	public void notifyHeaderRefreshFinish() {
		// Setting DONE collapses the header and re-enables pulling.
		state = STATE_DONE;
		lastUpdatedTV.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		changeHeaderViewByState();
	}

	/** 允许下拉刷新 */
	public void setShowHeader() {
		isShowHeader = true;
	}

	/** 显示列表尾部（已删除的重新加上） */
	public void setShowFooter() {
		if (!isFooterAdded) {
			mListView.addFooterView(footerView, null, false);
			isFooterAdded = true;
		}
		// Showing the content is also needed after setHideFooter, since fetchMore requires it to
		// be visible.
		footerContent.setVisibility(View.VISIBLE);
	}

	/** 隐藏列表尾部（仍在列表中） */
	public void setHideFooter() {
		footerContent.setVisibility(View.GONE);
	}

	/** 从列表中删除尾部 */
	public void removeFooter() {
		if (isFooterAdded) {
			mListView.removeFooterView(footerView);
			isFooterAdded = false;
		}
	}

	private void fetchMore() {
		// Asks for more only once per request, only when the footer is in the list and visible,
		// and not after the last page.
		if (mListener != null && isFooterAdded && footerContent.getVisibility() == View.VISIBLE && !isFetchMoreing && !isLastPage) {
			isFetchMoreing = true;
			footerTextTV.setVisibility(View.GONE);
			footerLoading.setVisibility(View.VISIBLE);
			noMoreTV.setVisibility(View.GONE);
			mListener.onMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling stops, so one fling triggers at most one load.
		if (scrollState == SCROLL_STATE_IDLE && isAutoFetchMore && view.getLastVisiblePosition() >= view.getCount() - autoFetchIndex) {
			fetchMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!isShowHeader || mListener == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only with the header row as the first visible position, so dragging
			// mid-list never pulls it.
			if (mListView.getFirstVisiblePosition() == 0) {
				isRecording = true;
				startY = event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Covers a drag that began lower down and reached the top during the move.
			if (!isRecording && mListView.getFirstVisiblePosition() == 0) {
				isRecording = true;
				startY = event.getY();
			}
			if (isRecording && state != STATE_REFRESHING) {
				// The pull is a third of the finger's travel: 300 px with a 90 px header gives
				// 100, which reaches RELEASE and a top padding of 10.
				int pull = (int) ((event.getY() - startY) / RATIO);
				if (state == STATE_RELEASE_TO_REFRESH) {
					if (pull <= 0) {
						state = STATE_DONE;
						changeHeaderViewByState();
					} else if (pull < headContentHeight) {
						state = STATE_PULL_TO_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					}
				} else if (state == STATE_PULL_TO_REFRESH) {
					if (pull <= 0) {
						state = STATE_DONE;
						changeHeaderViewByState();
					} else if (pull >= headContentHeight) {
						state = STATE_RELEASE_TO_REFRESH;
						changeHeaderViewByState();
					}
				} else if (state == STATE_DONE && pull > 0) {
					state = STATE_PULL_TO_REFRESH;
					changeHeaderViewByState();
				}
				if (state == STATE_PULL_TO_REFRESH || state == STATE_RELEASE_TO_REFRESH) {
					headView.setPadding(0, pull - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release short of the full height collapses the header; past it, refreshing starts
			// and the owner's onRefresh runs.
			if (state == STATE_PULL_TO_REFRESH) {
				state = STATE_DONE;
				changeHeaderViewByState();
			} else if (state == STATE_RELEASE_TO_REFRESH) {
				state = STATE_REFRESHING;
				changeHeaderViewByState();
				mListener.onRefresh();
			}
			isRecording = false;
			break;
		default:
			break;
		}
		// Always false, so the list still gets the touch and scrolls as usual.
		return false;
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case STATE_RELEASE_TO_REFRESH:
			arrowIV.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTV.setText("松开刷新");
			arrowIV.clearAnimation();
			arrowIV.startAnimation(animation);
			break;
		case STATE_PULL_TO_REFRESH:
			arrowIV.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTV.setText("下拉刷新");
			arrowIV.clearAnimation();
			if (isBack) {
				isBack = false;
				arrowIV.startAnimation(reverseAnimation);
			}
			break;
		case STATE_REFRESHING:
			// Zero padding shows the whole header while refreshing, wherever the finger was
			// released.
			headView.setPadding(0, 0, 0, 0);
			arrowIV.clearAnimation();
			arrowIV.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTV.setText("正在刷新...");
			break;
		default:
			// DONE and any other value hide the header again and reset the arrow and tips.
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowIV.clearAnimation();
			arrowIV.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTV.setText("下拉刷新");
			break;
		}
	}
}
