/*
 * Robolectric tests of three background paths: the update check with the UpdateService download,
 * the visit-log store with its upload by WriteLogService, and the crash handler set up in
 * GlobalApplication.onCreate. The update test goes from the settings screen's dialog to the
 * service start intent, drives the service by hand through create and startCommand, and checks the
 * progress notification and the installer intent. The log test fills the DaoSQL table from two
 * sources and waits for the service to empty it into the stub server's visitLogs.
 */
package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.service.UpdateService;
import com.rentano.pifatong.service.WriteLogService;
import com.rentano.pifatong.sqlite.DaoSQL;
import com.rentano.pifatong.util.WriteLog2Queue;
import com.rentano.pifatong.view.DialogCallUs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Update download, visit-log upload and crash log. */
public class ServicesTest extends AppTestBase {

	/**
	 * The Robolectric application as the app's GlobalApplication, used as the context for services
	 * and the database, and as the object whose onCreate sets up crash handling.
	 */
	private final GlobalApplication gapp = (GlobalApplication) RuntimeEnvironment.getApplication();

	@Test
	public void updateFromSettingsDownloadsTheNewVersionWithProgressAndOpensTheInstaller() throws Exception {
		// 2.0.0 is newer than 1.10.0: the version parts are compared as numbers
		shadowOf(gapp.getPackageManager()).getInternalMutablePackageInfo(gapp.getPackageName()).versionName = "1.10.0";
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Tapping update checks the version asynchronously and shows a DialogCallUs; its active
		// button starts UpdateService with the download URL as an extra.
		setting.findViewById(R.id.updateRl).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCallUs);
		ShadowDialog.getLatestDialog().findViewById(R.id.activeBtn).performClick();
		Intent start = shadowOf(gapp).getNextStartedService();
		// The URL points at the stub server's port and names the 2.0.0 package.
		assertEquals("http://127.0.0.1:" + server.port() + "/download/pifatong-2.0.0.apk", start.getStringExtra("downloadUrl"));

		// The service is only created here, so the notification can be checked at 0% before
		// startCommand begins the download.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create();
		ShadowNotificationManager notes = shadowOf((NotificationManager) gapp.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification progress = notes.getNotification(0);
		FrameLayout parent = new FrameLayout(gapp);
		// The notification's RemoteViews are inflated into a throwaway FrameLayout so the progress
		// text can be read.
		assertEquals("当前进度：0% ", ((TextView) progress.contentView.apply(gapp, parent).findViewById(R.id.n_text)).getText().toString());
		service.startCommand(0, 1);

		// The download finishes asynchronously; peeking waits without consuming the installer
		// intent, which the next line then takes.
		waitFor(() -> shadowOf(gapp).peekNextStartedActivity() != null);
		Intent install = shadowOf(gapp).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		// The served package is 65536 bytes and opens with its version line, so the whole file was
		// written where the install intent's data URI points.
		assertEquals(65536, apk.length);
		assertTrue(new String(apk, 0, 15, StandardCharsets.UTF_8).equals("pifatong 2.0.0\n"));
		// The progress notification is cancelled once the download completes.
		waitFor(() -> notes.getNotification(0) == null);
		service.destroy();
	}

	@Test
	public void visitLogsAreStoredAndUploadedAtFiftyRowsThenDeleted() throws Exception {
		// Opens the app's config.db at version 2 directly, to seed the visit-log table and later
		// inspect it.
		DaoSQL dao = new DaoSQL(gapp, "config.db", 2);
		List<String> earlier = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			earlier.add("1|/homepage|20|2024-01-01 10:00:00|phone|15");
		}
		// Forty rows go straight into the table and ten more through WriteLog2Queue: 40 + 10 = 50,
		// the row count the upload test relies on.
		dao.insertWebLog(earlier);
		for (int i = 0; i < 10; i++) {
			new WriteLog2Queue(gapp, 1, "/feedback", 30, System.currentTimeMillis()).write();
		}
		int before;
		// Counting the server's logs first, under the state lock, lets the check ignore logs added
		// by other tests.
		synchronized (server.state()) {
			before = server.state().visitLogs.size();
		}
		ServiceController<WriteLogService> service = Robolectric.buildService(WriteLogService.class).create().startCommand(0, 1);
		// Waits until a read of up to 50 rows returns an empty first element, which is how the
		// test sees the uploaded rows deleted from the table.
		waitFor(() -> dao.getLogIdsContents(50, "\n")[0].equals(""));
		synchronized (server.state()) {
			List<JSONObject> logs = server.state().visitLogs;
			assertEquals(before + 50, logs.size());
			JSONObject last = logs.get(logs.size() - 1);
			// The last uploaded row is one of the queued ones, so they follow the directly
			// inserted rows, and each upload carries app name and version fields.
			assertTrue(last.getString("line").startsWith("1|/feedback|30|"));
			assertEquals("pifa", last.getString("appName"));
			assertEquals("1", last.getString("appVersion"));
		}
		service.destroy();
		dao.closeDataBase();
	}

	@Test
	public void uncaughtExceptionIsWrittenToTheCrashLogThenPassedOn() throws Exception {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<Throwable>();
		// The collector is installed before onCreate, and the assertion below requires the crash
		// handling to hand the throwable on to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
		try {
			gapp.onCreate();
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("下单时崩溃");
			});
			crashing.start();
			// The uncaught-exception handler runs on the dying thread itself, so once join returns
			// it has finished, log included.
			crashing.join();
			assertEquals("下单时崩溃", passedOn.get(0).getMessage());
			File[] logs = new File(gapp.getFilesDir(), "crash").listFiles();
			// Exactly one crash file in files/crash, holding the version name and the exception
			// with its message.
			assertEquals(1, logs.length);
			String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
			assertTrue(log.contains("versionName=1.0.0") && log.contains("IllegalStateException: 下单时崩溃"));
		} finally {
			// The JVM-wide default handler is restored so later tests are unaffected.
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
