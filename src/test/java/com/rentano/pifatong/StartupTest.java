package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;

import java.io.File;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.rentano.pifatong.view.DialogCallUs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends AppTestBase {

	@Test
	public void welcomePreparesDatabasesAndHandsOffToMainWhichSwitchesTabs() {
		File cityDb = new File("/data/data/com.rentano.pifatong/databases/arrivehome.db");
		cityDb.delete();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("config.db").exists());
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertTrue(cityDb.length() > 0);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Fragment home = main.getFragmentManager().findFragmentByTag("fragmentTab0");
		Fragment orders = main.getFragmentManager().findFragmentByTag("fragmentTab1");
		assertFalse(home.isHidden());
		assertTrue(orders.isHidden());

		main.findViewById(R.id.rl_orderlist).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.isHidden());
		assertFalse(orders.isHidden());
	}

	@Test
	public void savedUserLogsInAutomaticallyAndHomeShowsServerDataAndNewVersion() {
		GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("baseInfo", Context.MODE_PRIVATE).edit()
				.putString("user_sp", "{\"rid\":\"expired\",\"uid\":1,\"loginName\":\"13800000001\",\"password\":\"123456\"}").commit();
		app.onCreate();
		waitFor(() -> server.state().sessions.containsKey(app.getRid()));
		assertEquals(1, app.getUid());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView makers = (ListView) main.findViewById(R.id.partnerListView);
		waitFor(() -> makers.getAdapter() != null && ShadowDialog.getLatestDialog() != null);
		assertEquals(server.state().makers.size(), makers.getAdapter().getCount());
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(server.state().ads.size(), banner.getAdapter().getCount());
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update instanceof DialogCallUs && update.isShowing());
	}
}
