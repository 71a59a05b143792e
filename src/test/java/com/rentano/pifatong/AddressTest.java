/*
 * Exercises the address list in manage and choose modes and the add/edit screen, against addresses
 * seeded straight into the StubServer state for a new logged-in buyer from newBuyer. Server rows
 * are read back through addr, under the state's lock, to check default flags, deletions and edits.
 * Screen results are checked through Robolectric shadows. Validation failures are checked at once
 * and must leave the server untouched.
 */
package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;

public class AddressTest extends AppTestBase {

	/** An address of the user on the server (isDefault 0 = the default); returns its uaid. */
	static int addAddr(int uid, String receiver, int isDefault) {
		State s = server.state();
		synchronized (s) {
			// A new uaid is one above the largest in use, or 1 for an empty list: with uaids 3 and
			// 5 present, the next is 6.
			int uaid = 1;
			for (JSONObject a : s.addresses) {
				uaid = Math.max(uaid, a.getIntValue("uaid") + 1);
			}
			s.addresses.add(new JSONObject().fluentPut("uaid", uaid).fluentPut("uid", uid).fluentPut("receiver", receiver)
					.fluentPut("phone", "13812345678").fluentPut("address", receiver + "的地址").fluentPut("isDefault", isDefault));
			return uaid;
		}
	}

	static JSONObject addr(int uaid) {
		synchronized (server.state()) {
			// Returns null once the address is gone, which the delete step waits for.
			return server.state().find(server.state().addresses, "uaid", uaid);
		}
	}

	static ListView rowsOf(Activity a, int count) {
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Waiting for both the adapter count and the laid-out children means getChildAt(i) below
		// returns a real row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count);
		return list;
	}

	@Test
	public void manageSetsDefaultDeletesAndEdits() {
		int uid = newBuyer();
		int first = addAddr(uid, "张三", 0), second = addAddr(uid, "李四", 1);
		AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();

		// Ticking the second row makes 李四 the default (0), and the server flips 张三 to 1, so only
		// one default remains.
		rowsOf(list, 2).getChildAt(1).findViewById(R.id.checkBox).performClick();
		waitFor(() -> addr(second).getIntValue("isDefault") == 0);
		assertEquals(1, addr(first).getIntValue("isDefault"));

		// actionBtn2 deletes the row's address; actionBtn1 opens it for editing.
		rowsOf(list, 2).getChildAt(0).findViewById(R.id.actionBtn2).performClick();
		waitFor(() -> addr(first) == null);

		rowsOf(list, 1).getChildAt(0).findViewById(R.id.actionBtn1).performClick();
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent edit = shadowOf(list).getNextStartedActivity();
		// The edit intent carries the address, so the form comes up filled with 李四.
		AddrAddActivity add = Robolectric.buildActivity(AddrAddActivity.class, edit).setup().get();
		assertEquals("李四", ((EditText) add.findViewById(R.id.nameEditText)).getText().toString());
		((EditText) add.findViewById(R.id.addrEditText)).setText("杭州市滨江区江南大道1号");
		add.findViewById(R.id.saveBtn).performClick();
		waitFor(add::isFinishing);
		assertEquals("杭州市滨江区江南大道1号", addr(second).getString("address"));
	}

	@Test
	public void chooseModeReturnsTheTickedAddress() {
		int uid = newBuyer();
		addAddr(uid, "张三", 0);
		int second = addAddr(uid, "李四", 1);
		// isManageAddr false switches the list to choosing.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddrListActivity.class).putExtra("isManageAddr", false);
		AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class, i).setup().get();

		rowsOf(list, 2).getChildAt(1).findViewById(R.id.checkBox).performClick();
		// Idled so that work posted by the tick finishes before the result is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent r = shadowOf(list).getResultIntent();
		assertEquals(second, r.getIntExtra("uaid", 0));
		assertEquals("李四 13812345678 李四的地址", r.getStringExtra("receiver") + " " + r.getStringExtra("phone") + " " + r.getStringExtra("address"));
		// Choosing returns the address without making it the default.
		assertEquals(1, addr(second).getIntValue("isDefault"));
	}

	@Test
	public void addAfterRegisterSavesFirstAddressAsDefaultAndGoesToMain() {
		int uid = newBuyer();
		// Coming from registration with a phone prefills the phone field; the saved address
		// becomes the user's default, and MainActivity opens.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddrAddActivity.class)
				.putExtra("fromTag", "RegisterActivity").putExtra("phone", "13812340000");
		AddrAddActivity add = Robolectric.buildActivity(AddrAddActivity.class, i).setup().get();
		assertEquals("13812340000", ((EditText) add.findViewById(R.id.phoneEditText)).getText().toString());
		((EditText) add.findViewById(R.id.nameEditText)).setText("王五");
		((EditText) add.findViewById(R.id.addrEditText)).setText("杭州市上城区解放路2号");
		add.findViewById(R.id.saveBtn).performClick();

		waitFor(add::isFinishing);
		JSONObject a = server.state().defaultAddr(uid);
		assertEquals("王五 13812340000 杭州市上城区解放路2号", a.getString("receiver") + " " + a.getString("phone") + " " + a.getString("address"));
		assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addRefusesEmptyFieldsAndBadPhoneWithoutSending() {
		int uid = newBuyer();
		AddrAddActivity add = Robolectric.buildActivity(AddrAddActivity.class).setup().get();
		add.findViewById(R.id.saveBtn).performClick();
		assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.nameEditText)).setText("王五");
		((EditText) add.findViewById(R.id.phoneEditText)).setText("1381234");
		((EditText) add.findViewById(R.id.addrEditText)).setText("解放路2号");
		// Seven digits fail the phone check.
		add.findViewById(R.id.saveBtn).performClick();
		assertEquals("亲，手机号填错了", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.phoneEditText)).setText("13812340000");
		((EditText) add.findViewById(R.id.addrEditText)).setText(" ");
		// A single space counts as no address.
		add.findViewById(R.id.saveBtn).performClick();
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

		// Idling lets anything the clicks started run, so a null default proves nothing was saved.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(server.state().defaultAddr(uid));
		assertFalse(add.isFinishing());
	}
}
