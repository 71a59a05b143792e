/*
 * Two Robolectric tests drive the app's start-up against the test server. The first blocks the
 * city database path with a folder and checks that the copy marker "oldVersionCode_sqliteDb" in
 * the "baseInfo" prefs stays unset. With the path clear it then expects config.db and a non-empty
 * arrivehome.db, and the welcome screen finishing into MainActivity, whose tab fragments switch on
 * a click and are reused after recreation. The second stores a saved user, reruns the
 * application's onCreate, and expects a server session plus a home screen showing the server's
 * makers, ads and an update dialog.
 */
package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.rentano.pifatong.util.MD5Util;
import com.rentano.pifatong.view.DialogCallUs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends AppTestBase {

	@Test
	public void welcomePreparesDatabasesAndHandsOffToMainWhichSwitchesTabs() {
		File cityDb = new File("/data/data/com.rentano.pifatong/databases/arrivehome.db");
		cityDb.delete();
		// a failed copy (a folder in the way) is not marked done, so the next start copies again
		File blocker = new File(cityDb, "x");
		// mkdirs turns arrivehome.db into a directory holding x, so no file can be written at that
		// path.
		blocker.mkdirs();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("baseInfo", Context.MODE_PRIVATE);
		// The condition is met once the marker key is absent, which is the state the blocked copy
		// must leave.
		waitFor(() -> !prefs.contains("oldVersionCode_sqliteDb"));
		// x goes first because File.delete removes only empty directories; the now-empty folder
		// then goes, leaving the path clear for the second start.
		blocker.delete();
		cityDb.delete();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("config.db").exists());
		// The next started intent is read only after the welcome screen is finishing, so
		// getComponent below does not meet a null intent.
		waitFor(() -> welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(cityDb.length() > 0);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = controller.get();
		Fragment home = main.getFragmentManager().findFragmentByTag("fragmentTab0");
		Fragment orders = main.getFragmentManager().findFragmentByTag("fragmentTab1");
		assertFalse(home.isHidden());
		assertTrue(orders.isHidden());

		main.findViewById(R.id.rl_orderlist).performClick();
		// Idling the main looper runs the queued work from the click before the hidden states are
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.isHidden());
		assertFalse(orders.isHidden());

		// recreated from saved state: the restored tabs are used again, not stacked under new ones
		List<Intent> toLogin = new ArrayList<Intent>(); // first the home tab, then the order tab's request sends to login
		waitFor(() -> {
			// Each pass drains every started intent, so intents to other screens are dropped while
			// the login count carries over between passes in toLogin.
			for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
				if (i.getComponent().getClassName().equals(User_LoginActivity.class.getName())) {
					toLogin.add(i);
				}
			}
			return toLogin.size() == 2;
		});
		ViewGroup frame = (ViewGroup) controller.recreate().get().findViewById(R.id.framelayout_main);
		// Exactly three children means the restored tab views were not added a second time; child
		// 0 is shown and child 1 is gone.
		assertEquals(3, frame.getChildCount());
		assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
		assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
	}

	@Test
	public void savedUserLogsInAutomaticallyAndHomeShowsServerDataAndNewVersion() {
		GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("baseInfo", Context.MODE_PRIVATE).edit()
				.putString("user_sp", "{\"rid\":\"expired\",\"uid\":1,\"loginName\":\"13800000001\",\"password\":\"" + MD5Util.md5("123456") + "\"}").commit();
		app.onCreate();
		// Passes only once the app's rid is a key in the server's sessions, i.e. a rid the server
		// issued.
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
