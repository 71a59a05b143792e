package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentano.pifatong.view.DialogCallUs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SellerTest extends AppTestBase {

	private static void click(MainActivity_s main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sellerHomeTabsListOrdersAndTheSellersCustomersAndGoods() {
		login(2);
		MainActivity_s main = Robolectric.buildActivity(MainActivity_s.class).setup().get();
		Fragment orders = main.getFragmentManager().findFragmentByTag("fragmentTab0");
		Fragment customers = main.getFragmentManager().findFragmentByTag("fragmentTab1");
		assertFalse(orders.isHidden());
		assertEquals(4, ((ListView) orders.getView().findViewById(R.id.listView)).getAdapter().getCount());

		click(main, R.id.rl_orderlist);
		assertTrue(orders.isHidden());
		assertFalse(customers.isHidden());
		ListView customerList = (ListView) customers.getView().findViewById(R.id.listView);
		waitFor(() -> customerList.getAdapter() != null);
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
		assertEquals("36.00元", ((TextView) row.findViewById(R.id.priceTextView)).getText().toString());
	}

	@Test
	public void myTabLogsOutThenOpensAboutUsAndSendsProfileToLogin() {
		String rid = login(2);
		MainActivity_s main = Robolectric.buildActivity(MainActivity_s.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCallUs); // the update notice
		click(main, R.id.rl_my);
		TextView name = (TextView) main.findViewById(R.id.tv_username);
		assertEquals("13900000001", name.getText().toString());

		click(main, R.id.logoutBtn);
		Dialog logout = ShadowDialog.getLatestDialog();
		assertEquals("您确定要退出吗？", ((TextView) logout.findViewById(R.id.messageTV)).getText().toString());
		logout.findViewById(R.id.activeBtn).performClick();
		waitFor(() -> "未登录".equals(name.getText().toString()));
		assertFalse(server.state().sessions.containsKey(rid));
		assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.logoutBtn).getVisibility());

		click(main, R.id.clearCacheRelLay);
		waitFor(() -> "缓存清空完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.0M", ((TextView) main.findViewById(R.id.cacheSizeTV)).getText().toString());

		click(main, R.id.aboutUsRelLay);
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("批发通1.0.0_beta", about.getStringExtra("version"));

		click(main, R.id.tv_accountDetail);
		assertEquals(User_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sellerProfileAsksTheServerOnResume() {
		login(2);
		UserInformationActivity_s info = Robolectric.buildActivity(UserInformationActivity_s.class).setup().get();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("账户信息", ((TextView) info.findViewById(R.id.titleTV)).getText().toString());
	}
}
