/*
 * Robolectric tests of the seller side, where login(2) is the seller and login(1) is a buyer of
 * that seller's goods. One test carries an order from the buyer's cart screen through the stub
 * server into the seller's orders tab. The others walk the seller home's fragment tabs and its my
 * tab's logout, cache, about and account links, and the seller profile, which loads from and saves
 * to the server. The click helper idles the main looper after each press, so work posted by the
 * press, such as a fragment switch, has run before fragments are inspected.
 */
package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentano.pifatong.view.DialogCallUs;
import com.rentano.pifatong.view.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SellerTest extends AppTestBase {

	/**
	 * Presses a view on the seller home and then runs every task queued on the main looper, so the
	 * hidden/shown state of the fragments is settled when the next assertion reads it.
	 */
	private static void click(MainActivity_s main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyersOrderShowsOnTheSellersOrdersTab() {
		login(1);
		// Changed under the state's lock, which the tests take around every direct edit or
		// multi-step read of server state.
		synchronized (server.state()) {
			server.state().cart(1).clear();
			server.state().cart(1).put("10201", 2); // 绿茶 of maker 1, the seller's, at 35.00
		}
		ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
		ListView goods = ((PullDownView) cart.findViewById(R.id.pullDownView)).getListView();
		waitFor(() -> goods.getAdapter() != null);
		// Adapter position 0 is the pull-down header, so the first cart row is at 1; its shop-wide
		// tick selects both units, giving the 2 × 35.00 = 70.0 total awaited next.
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.allCheckIV).performClick();
		waitFor(() -> text(cart.getWindow().getDecorView(), R.id.totalFeeTV).equals("￥70.0"));
		cart.findViewById(R.id.submitBtn).performClick();
		// Submitting places the order and closes the cart; waiting for finish makes sure the order
		// exists before switching to the seller.
		waitFor(cart::isFinishing);

		login(2);
		MainActivity_s main = Robolectric.buildActivity(MainActivity_s.class).setup().get();
		// The orders tab is the fragment tagged fragmentTab0, which the seller home shows first.
		ListView orders = (ListView) main.getFragmentManager().findFragmentByTag("fragmentTab0").getView().findViewById(R.id.listView);
		waitFor(() -> orders.getAdapter() != null);
		View row = orders.getAdapter().getView(0, null, orders); // newest first
		// The row names the buyer by the shopName in the buyer's server record, and it shows the
		// amount with two decimals (70.00) where the cart total showed one.
		assertEquals(server.state().users.get(1).getString("shopName"), text(row, R.id.nameTextView));
		assertEquals("订单金额70.00", text(row, R.id.feeTextView));
		assertEquals("待付款", text(row, R.id.stateTextView));
	}

	@Test
	public void sellerHomeHasItsLauncherEntryAndTabsListTheSellersCustomersAndGoods() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Finds the launcher entry belonging to MainActivity_s among all launcher entries; get()
		// fails the test if there is none.
		ResolveInfo entry = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).stream()
				.filter(r -> r.activityInfo.name.equals(MainActivity_s.class.getName())).findFirst().get();
		assertEquals("批发通卖家", entry.loadLabel(pm).toString());

		login(2);
		ActivityController<MainActivity_s> controller = Robolectric.buildActivity(MainActivity_s.class).setup();
		MainActivity_s main = controller.get();
		Fragment orders = main.getFragmentManager().findFragmentByTag("fragmentTab0");
		Fragment customers = main.getFragmentManager().findFragmentByTag("fragmentTab1");
		// The customers fragment can already be found by tag before its tab is clicked, so
		// switching tabs hides and shows existing fragments rather than adding them.
		assertFalse(orders.isHidden());

		// rl_orderlist is the control that brings up the customers tab, fragmentTab1.
		click(main, R.id.rl_orderlist);
		assertTrue(orders.isHidden());
		assertFalse(customers.isHidden());
		ListView customerList = (ListView) customers.getView().findViewById(R.id.listView);
		waitFor(() -> customerList.getAdapter() != null);
		// The seller has three customers; row 1 is checked for its shop name and telephone.
		assertEquals(3, customerList.getAdapter().getCount());
		View row = customerList.getAdapter().getView(1, null, customerList);
		assertEquals("张三杂货店", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
		assertEquals("13700000003", ((TextView) row.findViewById(R.id.telTV)).getText().toString());

		click(main, R.id.rl_goods);
		Fragment goods = main.getFragmentManager().findFragmentByTag("fragmentTab2");
		assertFalse(goods.isHidden());
		ListView goodsList = (ListView) goods.getView().findViewById(R.id.listView);
		waitFor(() -> goodsList.getAdapter() != null);
		assertEquals(2, goodsList.getAdapter().getCount()); // maker 1's goods
		row = goodsList.getAdapter().getView(0, null, goodsList);
		assertEquals("冰红茶", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
		// Prices show two decimals with a 元 suffix.
		assertEquals("36.00元", ((TextView) row.findViewById(R.id.priceTextView)).getText().toString());

		// recreated from saved state: the four restored tabs are used again, one of them shown
		ViewGroup frame = (ViewGroup) controller.recreate().get().findViewById(R.id.framelayout_main);
		// After recreate the frame holds exactly four tab views, so the restored fragments were
		// reused rather than added beside new ones; the first is visible and the third is gone.
		assertEquals(4, frame.getChildCount());
		assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
		assertEquals(View.GONE, frame.getChildAt(2).getVisibility());
	}

	@Test
	public void myTabLogsOutThenOpensAboutUsAndSendsProfileToLogin() {
		// login returns the session id, which is checked against the server's sessions after
		// logout.
		String rid = login(2);
		MainActivity_s main = Robolectric.buildActivity(MainActivity_s.class).setup().get();
		// The update notice is awaited first, so that once it has appeared the latest dialog after
		// the logout press can only be the logout confirmation.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCallUs); // the update notice
		click(main, R.id.rl_my);
		TextView name = (TextView) main.findViewById(R.id.tv_username);
		// The my tab shows the logged-in account's phone number as the user name.
		assertEquals("13900000001", name.getText().toString());

		click(main, R.id.logoutBtn);
		Dialog logout = ShadowDialog.getLatestDialog();
		assertEquals("您确定要退出吗？", ((TextView) logout.findViewById(R.id.messageTV)).getText().toString());
		// Confirming ends the session on the server, resets the name to 未登录, toasts success and
		// hides the logout button.
		logout.findViewById(R.id.activeBtn).performClick();
		waitFor(() -> "未登录".equals(name.getText().toString()));
		assertFalse(server.state().sessions.containsKey(rid));
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.logoutBtn).getVisibility());

		click(main, R.id.clearCacheRelLay);
		waitFor(() -> "缓存清空完毕".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing runs asynchronously and ends with the size reported as 0.0M.
		assertEquals("0.0M", ((TextView) main.findViewById(R.id.cacheSizeTV)).getText().toString());

		click(main, R.id.aboutUsRelLay);
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		// About us receives the app name and version as a single string extra.
		assertEquals("批发通1.0.0_beta", about.getStringExtra("version"));

		click(main, R.id.tv_accountDetail);
		// Once logged out, the account-detail link sends the user to login.
		assertEquals(User_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sellerProfileShowsTheRecordAndSavesAnEdit() {
		login(2);
		UserInformationActivity_s info = Robolectric.buildActivity(UserInformationActivity_s.class).setup().get();
		EditText desc = (EditText) info.findViewById(R.id.descEditText);
		// The record arrives from the server asynchronously, and a non-empty description marks
		// that the load finished; loading shows no toast.
		waitFor(() -> desc.getText().length() > 0);
		assertEquals("王强", ((EditText) info.findViewById(R.id.nameEditText)).getText().toString());
		assertEquals("杭州市江干区", ((EditText) info.findViewById(R.id.areaEditText)).getText().toString());
		assertNull(ShadowToast.getLatestToast());

		desc.setText("二十年饮品批发");
		// The new description is saved, and reopening the screen brings it back from the server
		// while the untouched name is kept.
		info.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		info = Robolectric.buildActivity(UserInformationActivity_s.class).setup().get();
		EditText reopened = (EditText) info.findViewById(R.id.descEditText);
		waitFor(() -> reopened.getText().toString().equals("二十年饮品批发"));
		assertEquals("王强", ((EditText) info.findViewById(R.id.nameEditText)).getText().toString());
	}
}
