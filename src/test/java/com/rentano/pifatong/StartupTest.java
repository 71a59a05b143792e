package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
}
