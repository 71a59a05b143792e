/*
 * Drives the login, register, find-password and modify-password screens under Robolectric against
 * the StubServer from AppTestBase. It checks toasts, the next started activity, the user saved in
 * GlobalApplication, and the server's users, sessions and SMS codes. Local input checks toast at
 * once and are read directly, while anything that needs a request is awaited with waitFor or
 * waitToast. Tests that change a password seed their own user with addUser, so user 1 keeps
 * password 123456 for the login test.
 */
package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.model.UserBean;
import com.rentano.pifatong.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	/**
	 * Robolectric gives each test a new application, which the null rid assertion in the mistakes
	 * test relies on.
	 */
	private static GlobalApplication gapp() {
		return (GlobalApplication) RuntimeEnvironment.getApplication();
	}

	/** A user of this test's own on the server, so the seeded accounts stay as they are. */
	private static JSONObject addUser(int uid, String phone, String psw) {
		JSONObject u = new JSONObject();
		u.put("uid", uid);
		u.put("loginName", phone);
		// The password is stored as its MD5, the same form the login test finds in the saved user.
		// The lock is held because server request threads read the same state.
		u.put("password", MD5Util.md5(psw));
		u.put("name", "");
		u.put("shopName", "");
		u.put("phone", phone);
		synchronized (server.state()) {
			server.state().users.put(uid, u);
		}
		return u;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text satisfies the wait
	 * at once unless ShadowToast is reset first.
	 */
	private static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginSavesUserLogsVisitAndOpensMain_linksOpenRegisterAndFindPassword() {
		User_LoginActivity login = Robolectric.buildActivity(User_LoginActivity.class).setup().get();
		click(login, R.id.login_findback_tv);
		// getNextStartedActivity removes the intent it returns, so each link's start is checked
		// once and in order.
		assertEquals(FindBackPswActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		click(login, R.id.login_register_tv);
		Intent reg = shadowOf(login).getNextStartedActivity();
		assertEquals(User_RegisterActivity.class.getName(), reg.getComponent().getClassName());
		// Handing back the register screen's result fills the account field, and the password used
		// by the login below, from its extras.
		shadowOf(login).receiveResult(reg, Activity.RESULT_OK, new Intent().putExtra("account", "13800000001").putExtra("password", "123456"));
		assertEquals("13800000001", ((EditText) login.findViewById(R.id.login_account_input)).getText().toString());

		click(login, R.id.login_btn);
		// Finishing marks a successful login, and the next started activity is then MainActivity.
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		UserBean user = gapp().getSavedUser();
		assertEquals("13800000001", user.getLoginName());
		assertEquals(MD5Util.md5("123456"), user.getPassword()); // the saved login holds no clear password
		// sessions maps a rid to a uid; 1 is the uid behind 13800000001.
		assertEquals(Integer.valueOf(1), server.state().sessions.get(gapp().getRid()));
		assertTrue(gapp().getWebLogQueue().stream().anyMatch(l -> l.startsWith("1|/login/in|")));

		// the screen opens again with the saved MD5 in the password field; tapping 登录 logs in anew
		String rid = gapp().getRid();
		User_LoginActivity again = Robolectric.buildActivity(User_LoginActivity.class).setup().get();
		// Cleared so the success toast of the first login cannot satisfy waitToast.
		ShadowToast.reset();
		click(again, R.id.login_btn);
		waitToast("登录成功");
		// A new rid shows a fresh session was made, and the saved password stays a single MD5 of
		// 123456.
		assertFalse(rid.equals(gapp().getRid()));
		assertEquals(Integer.valueOf(1), server.state().sessions.get(gapp().getRid()));
		assertEquals(MD5Util.md5("123456"), gapp().getSavedUser().getPassword());
	}

	@Test
	public void loginMistakes_emptyFieldsSendNothing_wrongPasswordRefused() {
		User_LoginActivity login = Robolectric.buildActivity(User_LoginActivity.class).setup().get();
		// Empty fields are refused before any request, so the toast can be read right after the
		// click.
		click(login, R.id.login_btn);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_account_input, "13800000001");
		click(login, R.id.login_btn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_psw_input, "654321");
		click(login, R.id.login_btn);
		waitToast("登录失败，用户名或密码错误");
		assertFalse(login.isFinishing());
		assertNull(gapp().getRid());
	}

	@Test
	public void registerAsksCodeChecksFieldsAndOpensAddrAdd() {
		User_RegisterActivity reg = Robolectric.buildActivity(User_RegisterActivity.class).setup().get();
		click(reg, R.id.tv_insureContent);
		Intent web = shadowOf(reg).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://protocol.example/mobile/user_protocol.html", web.getStringExtra("url"));

		type(reg, R.id.register_username, "12345678901");
		// Eleven digits, yet the screen's own phone check refuses them, and the smsCodes assertion
		// shows no code was requested.
		click(reg, R.id.btn_get_verifycode);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(server.state().smsCodes.containsKey("12345678901"));

		String phone = "13700000077";
		type(reg, R.id.register_username, phone);
		Button codeBtn = (Button) reg.findViewById(R.id.btn_get_verifycode);
		assertTrue(codeBtn.isEnabled());
		click(reg, R.id.btn_get_verifycode);
		// The code request disables the button for a countdown whose text ends with 秒后重新获取.
		waitFor(() -> server.state().smsCodes.containsKey(phone) && !codeBtn.isEnabled());
		assertTrue(codeBtn.getText().toString().endsWith("秒后重新获取"));
		// Five characters fail the 6 to 16 length rule locally.
		type(reg, R.id.register_password, "12345");
		type(reg, R.id.register_verifycode, "x");
		click(reg, R.id.btn_register);
		assertEquals("请输入6位至16位的密码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_password, " abc123 "); // spaces are dropped, as login drops them
		click(reg, R.id.btn_register);
		// After trimming, abc123 has six characters and passes, so the request goes out and the
		// server refuses the code x.
		waitToast("验证码错误");

		// The code the server generated for this phone.
		type(reg, R.id.register_verifycode, server.state().smsCodes.get(phone));
		click(reg, R.id.btn_register);
		waitFor(() -> reg.isFinishing());
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(AddrAddActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("RegisterActivity", next.getStringExtra("fromTag"));
		assertEquals(phone, next.getStringExtra("phone"));
		// The new user is stored with the MD5 of the trimmed password, and its uid and login name
		// are saved in the app.
		JSONObject u = server.state().userByLoginName(phone);
		assertEquals(MD5Util.md5("abc123"), u.getString("password"));
		assertEquals(u.getIntValue("uid"), gapp().getUid());
		assertEquals(phone, gapp().getSavedUser().getLoginName());
	}

	@Test
	public void findPasswordResetsItWithTheSmsCode() {
		// u is the object kept in the users map, so the last assertion reads the server's current
		// password.
		JSONObject u = addUser(91, "13600000091", "old123");
		FindBackPswActivity find = Robolectric.buildActivity(FindBackPswActivity.class).setup().get();
		type(find, R.id.findbackPsw_account_input, "13600000091");
		click(find, R.id.findbackPsw_get_verifycode);
		waitFor(() -> server.state().smsCodes.containsKey("13600000091"));
		type(find, R.id.findbackPsw_verifycode, server.state().smsCodes.get("13600000091"));
		type(find, R.id.findbackPsw_psw_input, "new456");
		click(find, R.id.btn_confirm);
		waitFor(() -> find.isFinishing());
		assertEquals(MD5Util.md5("new456"), u.getString("password"));
	}

	@Test
	public void modifyPasswordChecksInputsOldPasswordAndSession() {
		addUser(92, "13600000092", "old123");
		// A session is put in place by hand, and the app is given only rid and uid, which this
		// screen works with.
		synchronized (server.state()) {
			server.state().sessions.put("rid92", 92);
		}
		UserBean user = new UserBean();
		user.setRid("rid92");
		user.setUid(92);
		gapp().saveUser(user);
		ModifyPswActivity mod = Robolectric.buildActivity(ModifyPswActivity.class).setup().get();
		type(mod, R.id.et_psw_old, "old123");
		// A new password equal to the old one is refused locally, before the two new fields are
		// compared.
		type(mod, R.id.et_psw_new1, "old123");
		click(mod, R.id.btn_confirm);
		assertEquals("请确认新密码和原密码不相同", ShadowToast.getTextOfLatestToast());
		type(mod, R.id.et_psw_new1, "new456");
		type(mod, R.id.et_psw_new2, "new457");
		click(mod, R.id.btn_confirm);
		assertEquals("请确认两次输入的新密码相同", ShadowToast.getTextOfLatestToast());
		type(mod, R.id.et_psw_old, "wrong1");
		type(mod, R.id.et_psw_new2, "new456");
		click(mod, R.id.btn_confirm);
		// The wrong old password is caught by the server, so this toast is awaited.
		waitToast("原密码错误");
		type(mod, R.id.et_psw_old, "old123");
		click(mod, R.id.btn_confirm);
		waitToast("修改成功");
		assertEquals(MD5Util.md5("new456"), server.state().users.get(92).getString("password"));

		synchronized (server.state()) {
			// Dropping the session makes the server treat the next request as expired; the app
			// then toasts and opens the login screen.
			server.state().sessions.remove("rid92");
		}
		type(mod, R.id.et_psw_old, "new456");
		type(mod, R.id.et_psw_new1, "new789");
		type(mod, R.id.et_psw_new2, "new789");
		click(mod, R.id.btn_confirm);
		waitToast("未登录或账户过期,请登录");
		assertEquals(User_LoginActivity.class.getName(), shadowOf(mod).getNextStartedActivity().getComponent().getClassName());
	}
}
