/*
 * Shows the version string the caller passes in the "version" extra, under the title bar set up by
 * initActivityTitle.
 */
package com.rentano.pifatong;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们：显示打开者传来的版本信息（extra "version"）
 */
public class AboutUsActivity extends BaseActivity {

	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		initActivityTitle("关于我们");
		tv_version = (TextView) findViewById(R.id.tv_aboutus_version);
		tv_version.setText(getIntent().getStringExtra("version"));
	}
}
