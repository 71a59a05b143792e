/*
 * Covers the My tab of MainActivity, the WebViewActivity it opens, the feedback screen and the
 * settings screen, with user 1 logged in through AppTestBase.login where a session is needed. Each
 * test reads the screen through views and Robolectric shadows. It reads the server through its
 * feedback list and sessions map, locking on the state. The settings test ends logged out and
 * checks that the tab's session pages then lead to login.
 */
package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rentano.pifatong.view.DialogCallUs;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** "My" tab, web page, feedback and settings. */
public class MyTabTest extends AppTestBase {

	/**
	 * Robolectric gives each test a new application and test instance, so this field always refers
	 * to the current test's application.
	 */
	private final GlobalApplication gapp = (GlobalApplication) RuntimeEnvironment.getApplication();

	@Test
	public void myTabShowsUserOpensFeedbackAndOrderStatsPageAndDialsUs() {
		String rid = login(1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_my).performClick();
		// The My tab is the fragment tagged fragmentTab2, present once rl_my is clicked.
		View my = main.getFragmentManager().findFragmentByTag("fragmentTab2").getView();
		assertEquals("13800000001", text(my, R.id.tv_username));

		my.findViewById(R.id.RL_user_suggest).performClick();
		assertEquals(SuggestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		my.findViewById(R.id.rl_orderstat).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		// The page URL carries the session rid and uid as query parameters.
		String url = "https://www.shop.example/mobile/order/order_stat.html?rid=" + rid + "&uid=1";
		assertEquals(url, page.getStringExtra("url"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		ShadowWebView shadowWeb = shadowOf((WebView) web.findViewById(R.id.webView));
		assertEquals(url, shadowWeb.getLastLoadedUrl());
		// The uid is also sent as a request header.
		assertEquals("1", shadowWeb.getLastAdditionalHttpHeaders().get("uid"));
		assertEquals("订单统计", text(web.getWindow().getDecorView(), R.id.titleTV));

		my.findViewById(R.id.RL_user_call).performClick();
		DialogCallUs call = (DialogCallUs) ShadowDialog.getLatestDialog();
		// activeBtn confirms: the dialog starts an ACTION_CALL to the serviceTel string and closes
		// itself.
		call.findViewById(R.id.activeBtn).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + main.getString(R.string.serviceTel), dial.getDataString());
		assertFalse(call.isShowing());
	}

	@Test
	public void webPageShowsTextThatIsNoUrlAsHtml() {
		// Non-base64 WebView data needs # and % escaped, so the test checks the text is sent
		// base64 encoded and decodes back unchanged.
		String html = "<p>注册协议 #1：100%同意</p>";
		Intent intent = new Intent(gapp, WebViewActivity.class).putExtra("url", html);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		ShadowWebView shadowWeb = shadowOf((WebView) web.findViewById(R.id.webView));
		assertEquals("base64", shadowWeb.getLastLoadData().encoding);
		assertEquals(html, new String(Base64.decode(shadowWeb.getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8));
		// This intent has no title, and the page shows 活动详情.
		assertEquals("活动详情", text(web.getWindow().getDecorView(), R.id.titleTV));
	}

	@Test
	public void feedbackIsStoredOnTheServer() {
		login(1);
		SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		((EditText) suggest.findViewById(R.id.et_suggest_content)).setText("希望多一些饮料厂家");
		((EditText) suggest.findViewById(R.id.et_suggest_phone)).setText("13800000001");
		suggest.findViewById(R.id.submitBtn).performClick();
		waitFor(suggest::isFinishing);
		assertEquals("感谢您的建议！", ShadowToast.getTextOfLatestToast());
		synchronized (server.state()) {
			// The newest entry is the last in the list.
			JSONObject last = server.state().feedback.get(server.state().feedback.size() - 1);
			assertEquals(1, last.getIntValue("uid"));
			assertEquals("希望多一些饮料厂家", last.getString("content"));
			assertEquals("13800000001", last.getString("phone"));
		}
	}

	@Test
	public void feedbackWithoutTextOrWithBadPhoneIsNotSent() {
		// Counted first because other tests in the sandbox may already have added feedback.
		int before;
		synchronized (server.state()) {
			before = server.state().feedback.size();
		}
		SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		((EditText) suggest.findViewById(R.id.et_suggest_phone)).setText("13800000001");
		// A phone without content is refused first; after that, ten digits fail the phone check.
		suggest.findViewById(R.id.submitBtn).performClick();
		assertEquals("请输入您宝贵的建议", ShadowToast.getTextOfLatestToast());
		((EditText) suggest.findViewById(R.id.et_suggest_content)).setText("好用");
		((EditText) suggest.findViewById(R.id.et_suggest_phone)).setText("1380000000");
		suggest.findViewById(R.id.submitBtn).performClick();
		assertEquals("亲，手机号填错了", ShadowToast.getTextOfLatestToast());
		assertFalse(suggest.isFinishing());
		synchronized (server.state()) {
			assertEquals(before, server.state().feedback.size());
		}
	}

	@Test
	public void settingsClearCacheShowAboutUsAndLogOut() throws Exception {
		String rid = login(1);
		File cached = new File(StorageUtils.getCacheDirectory(gapp), "img.cache");
		RandomAccessFile f = new RandomAccessFile(cached, "rw");
		// A 2,500,000-byte file in the image loader's cache directory, which the screen reports as
		// 2.5M.
		f.setLength(2500000);
		f.close();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		View root = setting.getWindow().getDecorView();
		assertEquals("2.5M", text(root, R.id.cacheSizeTV));
		assertEquals("1.0.0_beta", text(root, R.id.versionInfoTV));

		setting.findViewById(R.id.RL_clear_cache).performClick();
		// Clearing is awaited until the size text reads 0.0M; by then the file is deleted.
		waitFor(() -> text(root, R.id.cacheSizeTV).equals("0.0M"));
		assertFalse(cached.exists());
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.RL_about_us).performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		assertEquals("批发通1.0.0_beta", text(about.getWindow().getDecorView(), R.id.tv_aboutus_version));

		setting.findViewById(R.id.logoutBtn).performClick();
		// activeBtn confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.activeBtn).performClick();
		waitFor(setting::isFinishing);
		synchronized (server.state()) {
			assertFalse(server.state().sessions.containsKey(rid));
		}
		// Logging out leaves the rid and login name as empty strings rather than null, ends the
		// server session, and puts a /login/out entry at the head of the visit log queue.
		assertEquals("", gapp.getRid());
		assertEquals("", gapp.getSavedUser().getLoginName());
		assertTrue(gapp.getWebLogQueue().peek().startsWith("1|/login/out|"));

		// logged out: the my tab's session pages go to login
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_my).performClick();
		// Each pass clears the started-activity queue first, so only the start caused by that
		// click is read.
		for (int id : new int[] {R.id.rl_orderstat, R.id.tv_accountDetail}) {
			shadowOf(main).clearNextStartedActivities();
			main.findViewById(id).performClick();
			assertEquals(User_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
