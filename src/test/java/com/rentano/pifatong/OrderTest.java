/*
 * Tests the order list tab of MainActivity and WebViewActivity_OrderDetail against orders seeded
 * into the StubServer state for a new buyer. Rows are counted in the adapter wrapped by the list's
 * header and footer, and are reached by list position, where position 0 is the pull-down header.
 * The list fetches 10 orders a page, newest first; the footer loads more, and pulling down reloads
 * the first page. On the detail screen, action2 cancels a status 0 order, confirms receipt of a
 * status 1 order, and then buys again.
 */
package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.view.PullDownView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.State;

public class OrderTest extends AppTestBase {

	/** An order of the user on the server for one unit of the SKU; returns its opdid. */
	static int addOrder(int uid, int makerId, int status, String skuId) {
		State s = server.state();
		synchronized (s) {
			// opdid is one above the largest in use, starting from 1.
			int opdid = 1;
			for (JSONObject o : s.orders) {
				opdid = Math.max(opdid, o.getIntValue("opdid") + 1);
			}
			// Every order gets the same time and total, and a single item of amount 1.
			s.orders.add(new JSONObject().fluentPut("opdid", opdid).fluentPut("uid", uid).fluentPut("makerId", makerId)
					.fluentPut("status", status).fluentPut("crtTime", "2016-03-01 10:00:00").fluentPut("totalFee", new BigDecimal("36.00"))
					.fluentPut("items", new JSONArray().fluentAdd(new JSONObject().fluentPut("skuId", skuId).fluentPut("amount", 1))));
			return opdid;
		}
	}

	static JSONObject order(int opdid) {
		synchronized (server.state()) {
			return server.state().find(server.state().orders, "opdid", opdid);
		}
	}

	static Integer inCart(int uid, String skuId) {
		synchronized (server.state()) {
			// null when the SKU is not in the user's cart.
			return server.state().cart(uid).get(skuId);
		}
	}

	@Test
	public void orderTabPagesRebuysOpensDetailAndRefreshes() {
		int uid = newBuyer();
		for (int i = 0; i < 12; i++) {
			addOrder(uid, 1, 1, i == 9 ? "10102" : "10101"); // newest first: the 10th order is row 2
		}
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger, not a trackball: no list selection
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_orderlist).performClick();
		View tab = main.getFragmentManager().findFragmentByTag("fragmentTab1").getView();
		ListView list = ((PullDownView) tab.findViewById(R.id.teacherPDV)).getListView();
		// The first page holds 10 of the 12 orders; more than two children means rows are laid
		// out.
		waitFor(() -> rows(list) == 10 && list.getChildCount() > 2);

		// The footer is the adapter's last item: the first click loads the remaining 2, and the
		// second finds no more.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		waitFor(() -> rows(list) == 12);
		footer.performClick();
		waitFor(() -> footer.findViewById(R.id.tv_no_more).getVisibility() == View.VISIBLE);

		// Position 3 is row index 2; subtracting the first visible position turns it into a child
		// index.
		View row2 = list.getChildAt(3 - list.getFirstVisiblePosition()); // position 0 is the pull-down header
		row2.findViewById(R.id.buyOnceTV).performClick();
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		// Buying again from the row adds one unit of that order's SKU.
		assertEquals(Integer.valueOf(1), inCart(uid, "10102"));

		list.performItemClick(row2, 3, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity_OrderDetail.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the order's opdid, its status and the maker's phone.
		assertEquals("10102", order(detail.getIntExtra("opdid", 0)).getJSONArray("items").getJSONObject(0).getString("skuId"));
		assertEquals(1, detail.getIntExtra("status", -1));
		assertEquals("057186001001", detail.getStringExtra("tel"));

		long t = SystemClock.uptimeMillis();
		// A drag from the top down by 3000 px in two moves, then a release, triggers the pull-down
		// refresh, which goes back to one page of 10.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 30, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 3000, 0));
		waitFor(() -> rows(list) == 10);
	}

	private static int rows(ListView list) {
		// getAdapter is the HeaderViewListAdapter, whose count includes header and footer, so the
		// wrapped adapter is counted.
		ListAdapter rows = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return rows == null ? 0 : rows.getCount();
	}

	@Test
	public void detailShowsButtonsWhenLoadedThenReceivesRebuysAndCalls() {
		int uid = newBuyer();
		int opdid = addOrder(uid, 1, 1, "10201");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity_OrderDetail.class)
				.putExtra("opdid", opdid).putExtra("status", 1).putExtra("tel", "057186001001");
		WebViewActivity_OrderDetail detail = Robolectric.buildActivity(WebViewActivity_OrderDetail.class, i).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.webView);
		ShadowWebView shadowWeb = shadowOf(web);
		GlobalApplication gapp = (GlobalApplication) detail.getApplication();
		assertTrue(shadowWeb.getLastLoadedUrl().startsWith("https://")); // the page holds the JS bridge and the rid
		assertTrue(shadowWeb.getLastLoadedUrl().endsWith("rid=" + gapp.getRid() + "&uid=" + uid + "&opdid=" + opdid));
		assertEquals(gapp.getHeaderMap(), shadowWeb.getLastAdditionalHttpHeaders());
		View bottom = detail.findViewById(R.id.bottomRL);
		// The bottom buttons stay hidden until the WebChromeClient reports 100% progress, which
		// the test calls by hand.
		assertEquals(View.GONE, bottom.getVisibility());

		shadowWeb.getWebChromeClient().onProgressChanged(web, 100); // the page has loaded
		assertEquals(View.VISIBLE, bottom.getVisibility());
		Button action2 = (Button) detail.findViewById(R.id.action2Btn);
		action2.performClick(); // 确认收货
		waitFor(() -> "再次购买".equals(action2.getText().toString()));
		// Confirming receipt moves the order to status 2; the same button then offers buying
		// again, and action1 is hidden.
		assertEquals(2, order(opdid).getIntValue("status"));
		assertEquals(View.GONE, detail.findViewById(R.id.action1Btn).getVisibility());

		action2.performClick();
		waitFor(() -> "商品已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Integer.valueOf(1), inCart(uid, "10201"));

		// action3 dials the tel extra.
		detail.findViewById(R.id.action3Btn).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:057186001001", call.getDataString());
	}

	@Test
	public void emptyListShortFirstPageUnpaidCancelNoPhoneAndExpiredSession() {
		int uid = newBuyer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rl_orderlist).performClick();
		View tab = main.getFragmentManager().findFragmentByTag("fragmentTab1").getView();
		// An empty list shows the loading layout's text view with the no-orders message.
		TextView empty = (TextView) tab.findViewById(R.id.loadingTV);
		waitFor(() -> "没有相关订单哦".equals(empty.getText().toString()) && empty.isShown());

		// An unpaid order (status 0) of maker 8, opened with an empty tel.
		int opdid = addOrder(uid, 8, 0, "11501");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity_OrderDetail.class)
				.putExtra("opdid", opdid).putExtra("status", 0).putExtra("tel", "");
		WebViewActivity_OrderDetail detail = Robolectric.buildActivity(WebViewActivity_OrderDetail.class, i).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.webView);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, detail.findViewById(R.id.action1Btn).getVisibility());
		detail.findViewById(R.id.action3Btn).performClick();
		// With no phone, the call button only toasts.
		assertEquals("暂无批发商电话！", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.action2Btn).performClick(); // 取消订单
		waitFor(detail::isFinishing);
		// Cancelling sets status 3 and closes the screen.
		assertEquals(3, order(opdid).getIntValue("status"));

		// Seven more orders plus the cancelled one make 8, fewer than one page.
		for (int k = 0; k < 7; k++) {
			addOrder(uid, 1, 2, "10101");
		}
		// The empty state's reload text fetches the list again.
		tab.findViewById(R.id.reloadingTV).performClick();
		ListView list = ((PullDownView) tab.findViewById(R.id.teacherPDV)).getListView();
		waitFor(() -> rows(list) == 8 && list.getChildCount() > 1);
		assertEquals(0, list.getFooterViewsCount()); // 8 < 10 rows: no further page to fetch

		synchronized (server.state()) {
			// Removes one map entry whose value is this buyer's uid; newBuyer made only one, so
			// the next request is refused as expired.
			server.state().sessions.values().remove(uid);
		}
		// Position 1 is the first row after the header.
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.buyOnceTV).performClick();
		waitFor(() -> "未登录或账户过期,请登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(User_LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
