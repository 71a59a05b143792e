/*
 * Shows a one-page guide and then sends the user on according to login state. onCreate looks up
 * the go button and the banner fragment from the layout, then fills the banner with a single
 * image. The banner's selection callback shows the go button only on the first page. start()
 * checks the application-wide rid to decide between MainActivity and the login screen.
 */
package com.rentano.pifatong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hlkt.cyclebanner.adapter.CycleBannerItemListener;
import com.hlkt.cyclebanner.view.CycleViewPager;
import com.rentano.pifatong.view.ImageViewFactory;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FunctionGuideActivity extends BaseActivity {
	public ViewPager welcomeVP;
	private Button goBtn = null;

	private CycleViewPager banner;
	/**
	 * Starts with room for five, but initUnCycleBanner adds only one image, so the banner has
	 * exactly one page at position 0.
	 */
	private List<ImageView> views = new ArrayList<ImageView>(5);
	private final int IMAGE_SIZE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		goBtn = (Button) findViewById(R.id.goBtn);
		// The banner is a fragment declared in the layout, so it exists only after setContentView,
		// and initUnCycleBanner must run after this lookup.
		banner = (CycleViewPager) getFragmentManager().findFragmentById(R.id.cycleViewPager);
		initUnCycleBanner();
	}

	private void initUnCycleBanner() {
		ImageView img1 = ImageViewFactory.getImageViewDrawabelSource(this, R.drawable.img_guide1);
		views.add(img1);
		banner.setCycle(false);// 是否循环
		banner.setIndicatorPointStyle(R.drawable.p_off, R.drawable.p_on);// 设置指示图片样式，传入两个分别是正常时和被选中时所显示的图片
		// The data goes in after cycling is turned off, so the single page is set up as a
		// non-cycling list starting at index 0.
		banner.setData(views, 0);
		banner.setAutoRunning(false);// 是否自动切换
		banner.setIndicatorGravity(Gravity.CENTER_HORIZONTAL);// 设置指示点显示位置
		banner.setOnCycleBannerItemListener(new CycleBannerItemListener() {

			@Override
			public void onImageSelected(View imageView, int position) {
				// With one image only position 0 can be selected, so in practice the button stays
				// visible once the first page is reported.
				if (position == 0) {
					goBtn.setVisibility(View.VISIBLE);
				} else {
					goBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onImageClick(View imageView, int position) {
			}
		});
	}

	/**
	 * The View argument is not used. gapp can still be null here, so it is fetched from the
	 * application first.
	 */
	public void start(View view) {
		if (gapp == null) {
			gapp = (GlobalApplication) getApplication();
		}
		// A saved login counts as logged in even before the background auto-login in
		// GlobalApplication has answered, because initPrefandAutoLogin copies the saved rid in
		// straight away. Either branch calls finish() so the guide is not left on the back stack.
		if (gapp.getRid() != null && !gapp.getRid().equals("")) {
			Intent i = new Intent();
			i.putExtra("firstBoot", true);
			i.setClass(this, MainActivity.class);
			startActivity(i);
			finish();
		} else {
			Intent i = new Intent();
			i.setClass(this, User_LoginActivity.class);
			startActivity(i);
			finish();
		}
	}
}
