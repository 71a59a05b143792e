/*
 * Stand-in for a device: the README's start command. It starts the stand-in API server, runs the app in Robolectric
 * at its launcher (or at the activity named by -Dlaunch=...), lets the start-up run, prints what the screen shows and
 * saves a screenshot to target/screen.png. -Dlogin=name:password logs in through the login screen first.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	private static final String PKG = "com.rentano.pifatong.";

	@Test
	public void launch() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("pifatong.api", "http://127.0.0.1:" + server.port());
		try {
			String login = System.getProperty("login");
			Activity activity = null;
			if (login != null && login.contains(":")) {
				activity = start(new Intent().setClassName(PKG.substring(0, PKG.length() - 1), PKG + "User_LoginActivity"));
				((EditText) activity.findViewById(com.rentano.pifatong.R.id.login_account_input)).setText(login.split(":")[0]);
				((EditText) activity.findViewById(com.rentano.pifatong.R.id.login_psw_input)).setText(login.split(":")[1]);
				activity.findViewById(com.rentano.pifatong.R.id.login_btn).performClick();
				activity = follow(activity);
			}
			String name = System.getProperty("launch", "WelcomeActivity");
			if (login == null || !"WelcomeActivity".equals(name)) {
				activity = follow(start(new Intent().setClassName(PKG.substring(0, PKG.length() - 1), PKG + name)));
			}
			show(activity);
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		run(3000);
		return activity;
	}

	/** Lets the start-up run, following each activity the screen starts. */
	private static Activity follow(Activity activity) throws Exception {
		for (int i = 0; i < 5; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				break;
			}
			activity = start(next);
		}
		return activity;
	}

	private static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		System.out.println("== " + activity.getClass().getSimpleName());
		print(root, "");
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + (view instanceof android.widget.AdapterView ? "  - " : ""));
			}
		}
	}
}
