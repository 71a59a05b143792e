/*
 * Base for the app tests. It starts one StubServer on a free port and points the app at it through
 * the pifatong.api system property. It then offers helpers to log a user in, create a new buyer,
 * read a TextView and wait on background requests. Server state is a shared object, so every
 * access here locks on it.
 */
package com.rentano.pifatong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.model.UserBean;
import com.rentano.pifatong.util.MD5Util;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.State;
import stubs.server.StubServer;

/** Starts the stand-in server once per sandbox, before the app reads Constants.API_URL. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// server is static, so this check keeps later test classes in the same sandbox from
		// starting a second server.
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("pifatong.api", "http://127.0.0.1:" + server.port());
		}
	}

	/** Logs user uid in as the login screen leaves it: a server session and the saved user; returns the rid. */
	protected static String login(int uid) {
		State s = server.state();
		// nanoTime makes each rid unique, even for the same uid.
		String rid = "test-" + uid + "-" + System.nanoTime();
		UserBean user = new UserBean();
		synchronized (s) {
			s.sessions.put(rid, uid);
			user.setLoginName(s.users.get(uid).getString("loginName"));
		}
		user.setRid(rid);
		user.setUid(uid);
		// The saved password is the MD5 of 123456, the form the login screen saves.
		user.setPassword(MD5Util.md5("123456"));
		((GlobalApplication) RuntimeEnvironment.getApplication()).saveUser(user);
		return rid;
	}

	/** A new buyer on the server, logged in; returns its uid. */
	protected static int newBuyer() {
		State s = server.state();
		int uid = 1;
		synchronized (s) {
			for (int id : s.users.keySet()) {
				uid = Math.max(uid, id + 1);
			}
			// Login name and phone derive from the uid: uid 7 gives 13700000007.
			String phone = String.format("137%08d", uid);
			s.users.put(uid, new JSONObject().fluentPut("uid", uid).fluentPut("loginName", phone).fluentPut("password", "")
					.fluentPut("name", "").fluentPut("shopName", "").fluentPut("phone", phone));
		}
		login(uid);
		return uid;
	}

	/** The text of a TextView below root. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds (requests run on their own threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// Each round idles the main looper so callbacks posted by request threads run, then checks
		// the condition, then sleeps 20 ms; after 10 s the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
