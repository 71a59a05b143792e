/*
 * Robolectric tests of the buyer's path: the home screen; the per-category maker list with paging,
 * pull refresh and category popup; a maker's goods; the goods detail with its attribute grids and
 * count; and the cart with ticks, totals, deletion, address choice and ordering. Tests seed or
 * trim the stub server's State under its lock, then read it back to check what the app sent. Extra
 * makers or products are removed in finally blocks so other tests see the standard data. started()
 * drains the shadow's queue of started activities, so each call consumes intents up to and
 * including the one it returns.
 */
package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentano.pifatong.model.MakerBean;
import com.rentano.pifatong.view.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;

public class ShoppingTest extends AppTestBase {

	/**
	 * Pops started intents in order, discarding those for other classes, and returns the first one
	 * for cls; when the queue runs out it throws AssertionError, failing the test.
	 */
	private static Intent started(Activity a, Class<?> cls) {
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			if (i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	/** Drags the list down past its header and lets go (built with the window in touch mode, as under a finger); returns the header's tip. */
	private static TextView pullToRefresh(PullDownView pull) {
		ListView list = pull.getListView();
		// Position 0 of the adapter is the pull header, whose tip text changes through the
		// gesture.
		TextView tips = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.head_tipsTextView);
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y coordinate: press at 0, a short move to 30, a long move
		// to 3000 far past the header, then release there; x stays at 10 and all events share time
		// t.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 3000}, {MotionEvent.ACTION_UP, 3000}}) {
			// Events go straight to the view's onTouch listener rather than through touch
			// dispatch.
			pull.onTouch(list, MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		}
		// Right after release the header reads 正在刷新..., which shows the pull was long enough to
		// start a refresh.
		assertEquals("正在刷新...", tips.getText().toString());
		return tips;
	}

	private static MakerBean maker(int makerId) {
		State s = server.state();
		synchronized (s) {
			JSONObject m = s.find(s.makers, "makerId", makerId);
			// A JSON round trip, made while the lock is held, gives a MakerBean detached from the
			// server's record.
			return JSONObject.parseObject(m.toJSONString(), MakerBean.class);
		}
	}

	@Test
	public void homeNeedsLoginThenListsMakersAndOpensCategoryMakerAndCart() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without a login, the home screen sends the user to login.
		started(main, User_LoginActivity.class);

		login(1);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView makers = (ListView) main.findViewById(R.id.partnerListView);
		waitFor(() -> makers.getAdapter() != null);

		main.findViewById(R.id.goods_class_row_include1).findViewById(R.id.subjIn1).performClick();
		// The first category cell opens the shop list for 乳品 under the extra key catgory.
		assertEquals("乳品", started(main, ShopListActivity.class).getStringExtra("catgory"));
		shadowOf(makers).performItemClick(0);
		// Tapping the first maker passes it to its goods list as a Serializable MakerBean.
		MakerBean m = (MakerBean) started(main, CommodityListActivity.class).getExtras().getSerializable("MakerBean");
		assertEquals("康源饮品批发", m.getMakerName());
		main.findViewById(R.id.shoppingcarBtn).performClick();
		started(main, ShoppingCarActivity.class);
	}

	@Test
	public void shopListPagesSwitchesCategoryAndOpensMaker() {
		State s = server.state();
		synchronized (s) {
			for (int i = 0; i < 17; i++) {
				// Seventeen copies of maker 1 in 调味 with ids 900–916: one full page of 15 and a
				// second page of 2.
				s.makers.add(new JSONObject().fluentPutAll(s.find(s.makers, "makerId", 1)).fluentPut("makerId", 900 + i)
						.fluentPut("category", "调味").fluentPut("makerName", "调味厂" + i));
			}
			for (int i = 0; i < 12; i++) { // 零食 then has 14 makers: one short page
				// Ids from 950 on, so the mid-test removal of 900–949 spares them, while the
				// finally block's id >= 900 filter removes both sets.
				s.makers.add(new JSONObject().fluentPutAll(s.find(s.makers, "makerId", 1)).fluentPut("makerId", 950 + i)
						.fluentPut("category", "零食").fluentPut("makerName", "零食厂" + i));
			}
		}
		try {
			// Set before the activity is built, because the pull gesture relies on the window
			// being in touch mode.
			ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
			ShopListActivity a = Robolectric.buildActivity(ShopListActivity.class,
					new Intent().putExtra("catgory", "调味")).setup().get();
			PullDownView pull = (PullDownView) a.findViewById(R.id.pullDownView);
			ListView list = pull.getListView();
			// rows, plus the pull header and the footer while a full page came back
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15 + 2);
			assertEquals("调味店铺列表", ((TextView) a.findViewById(R.id.titleTV)).getText().toString());

			ListAdapter rows = list.getAdapter();
			// The footer is the adapter's last position; clicking it loads page two, appended
			// after the first 15 rows.
			rows.getView(rows.getCount() - 1, null, list).performClick(); // footer: next page
			waitFor(() -> list.getAdapter().getCount() == 17 + 2);
			// Header at 0 and makers at 1..17, so index 17 holds the seventeenth maker, 调味厂16.
			assertEquals("调味厂16", ((MakerBean) list.getAdapter().getItem(17)).getMakerName());

			synchronized (s) { // refreshed once the category has no makers left: the header stops spinning
				// Removes only the 调味 copies, leaving the 零食 ones for the category switch.
				s.makers.removeIf(m -> m.getIntValue("makerId") >= 900 && m.getIntValue("makerId") < 950);
			}
			TextView tips = pullToRefresh(pull);
			waitFor(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
			// The header returns to its idle tip even though the refresh found nothing.
			assertEquals("下拉刷新", tips.getText().toString());

			a.findViewById(R.id.headerIn).performClick();
			// The header opens a category popup, and its list is taken from the latest popup
			// window.
			ListView cats = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.cargoryListView);
			shadowOf(cats).performItemClick(1);
			// A new adapter replaces the old one; 14 makers fit one short page, so the count is 14
			// + 1.
			waitFor(() -> list.getAdapter() != rows && list.getAdapter().getCount() == 14 + 1); // rows and header, no footer
			assertEquals("零食店铺列表", ((TextView) a.findViewById(R.id.titleTV)).getText().toString());

			shadowOf(list).performItemClick(1);
			MakerBean m = (MakerBean) started(a, CommodityListActivity.class).getExtras().getSerializable("MakerBean");
			// The maker opened from position 1 belongs to 零食 in the server data.
			assertEquals("零食", s.find(s.makers, "makerId", m.getMakerId()).getString("category"));
		} finally {
			synchronized (s) {
				// Removes every added maker of both categories, whatever the test's outcome.
				s.makers.removeIf(m -> m.getIntValue("makerId") >= 900);
			}
		}
	}

	@Test
	public void makerGoodsListOpensDetailWithPid() {
		Bundle b = new Bundle();
		// The goods list receives maker 1 as a Serializable extra.
		b.putSerializable("MakerBean", maker(1));
		CommodityListActivity a = Robolectric.buildActivity(CommodityListActivity.class, new Intent().putExtras(b)).setup().get();
		// The phone line has an 电话： prefix, which is stripped before comparing.
		assertEquals("057186001001", ((TextView) a.findViewById(R.id.tv_shop_phone)).getText().toString().replace("电话：", ""));
		ListView list = (ListView) a.findViewById(R.id.lv_commodity);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("冰红茶", ((TextView) row.findViewById(R.id.tv_commodity_name)).getText().toString());
		// Each row shows how many sellable variants its goods have: 4 for the first goods.
		assertEquals("4种可售商品", ((TextView) row.findViewById(R.id.tv_commodity_type)).getText().toString());

		shadowOf(list).performItemClick(0);
		// Tapping the first goods opens its detail with pid 101.
		assertEquals(101, started(a, CommodityDetailActivity.class).getIntExtra("pid", 0));
	}

	@Test
	public void goodsDetailPicksSkuCountsAndAddsToCart() {
		login(1);
		CommodityDetailActivity a = Robolectric.buildActivity(CommodityDetailActivity.class,
				new Intent().putExtra("pid", 101)).setup().get();
		TextView price = (TextView) a.findViewById(R.id.tv_price);
		// The detail loads asynchronously; 36.00 is the price of the variant selected at first.
		waitFor(() -> price.getText().toString().equals("36.00"));
		assertEquals("冰红茶", ((TextView) a.findViewById(R.id.tv_commodity_name)).getText().toString());

		GridView flavour = (GridView) ((View) a.findViewById(R.id.propertyLL)).findViewById(R.id.gridView);
		shadowOf(flavour).performItemClick(1); // 蜜桃味, 500ml×15
		// Choosing another flavour switches the price to that SKU's price.
		assertEquals("38.00", price.getText().toString());
		EditText count = (EditText) a.findViewById(R.id.buyCountET);
		count.setText(""); // an emptied field counts as 1
		// Reduce on the emptied field leaves 1 rather than 0, so the detail's floor is 1; the two
		// adds then make 3.
		a.findViewById(R.id.reduceBtn).performClick();
		assertEquals("1", count.getText().toString());
		a.findViewById(R.id.addBtn).performClick();
		a.findViewById(R.id.addBtn).performClick();
		a.findViewById(R.id.addCarBtn).performClick();
		waitFor(() -> "加入购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server.state()) {
			// The server cart holds 3 of 10103, the SKU picked through the grid.
			assertEquals(Integer.valueOf(3), server.state().cart(1).get("10103"));
		}
	}

	@Test
	public void cartTicksChoosesAddressAndPlacesOrder() {
		login(1);
		State s = server.state();
		synchronized (s) {
			s.cart(1).clear();
			s.cart(1).put("10101", 2); // 康源 36.00
			s.cart(1).put("10102", 1); // 康源 48.00
			s.cart(1).put("10301", 1); // another maker
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.shoppingcarBtn).performClick();
		ShoppingCarActivity a = Robolectric.buildActivity(ShoppingCarActivity.class,
				started(main, ShoppingCarActivity.class)).setup().get();
		ListView list = ((PullDownView) a.findViewById(R.id.pullDownView)).getListView();
		waitFor(() -> list.getAdapter() != null);
		TextView total = (TextView) a.findViewById(R.id.totalFeeTV);
		// Positions 1 to 3 are the three cart rows after the header at 0.
		View row0 = list.getAdapter().getView(1, null, list), row1 = list.getAdapter().getView(2, null, list),
				row2 = list.getAdapter().getView(3, null, list);
		// The first row of a shop carries that shop's title.
		assertEquals(View.VISIBLE, row0.findViewById(R.id.shopTitleRL).getVisibility());

		row0.findViewById(R.id.allCheckIV).performClick(); // the whole first shop
		// The shop tick gives 2 × 36.00 + 1 × 48.00 = 120.0.
		waitFor(() -> total.getText().toString().equals("￥120.0"));
		row0.findViewById(R.id.addBtn).performClick();
		// Add on the first row raises 10101 to 3: 3 × 36.00 + 48.00 = 156.0.
		waitFor(() -> total.getText().toString().equals("￥156.0"));
		row1.findViewById(R.id.itemCheckIV).performClick(); // untick one
		// Unticking the 48.00 row leaves 3 × 36.00 = 108.0.
		waitFor(() -> total.getText().toString().equals("￥108.0"));
		row2.findViewById(R.id.delBtn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Deleting a row asks for confirmation in a dialog; afterwards two rows and the header
		// remain.
		ShadowDialog.getLatestDialog().findViewById(R.id.activeBtn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2 + 1);

		a.findViewById(R.id.addrRL).performClick();
		Intent pick = started(a, AddrListActivity.class);
		// The default of true means the extra must be present and false: the list is opened to
		// pick an address, not to manage them.
		assertFalse(pick.getBooleanExtra("isManageAddr", true));
		// The picked address comes back as result extras, and the cart shows its address text.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uaid", 2)
				.putExtra("receiver", "李红").putExtra("phone", "13800000002").putExtra("address", "浙江省杭州市余杭区五常街道20号"));
		assertEquals("浙江省杭州市余杭区五常街道20号", ((TextView) a.findViewById(R.id.addrTv)).getText().toString());

		// The order count is read before submitting, so exactly one new order is expected.
		int orders = s.orders.size();
		a.findViewById(R.id.submitBtn).performClick();
		waitFor(a::isFinishing);
		synchronized (s) {
			JSONObject order = s.orders.get(s.orders.size() - 1);
			assertEquals(orders + 1, s.orders.size());
			assertEquals(2, order.getIntValue("uaid"));
			assertEquals("108.00", order.getBigDecimal("totalFee").toPlainString());
			// Only 10101, the one ticked row, leaves the server cart after ordering.
			assertEquals("[10102, 10301]", s.cart(1).keySet().toString());
		}
	}

	@Test
	public void cartOfTenRowsIsOnePageAndTotalsToTheCent() {
		login(1);
		State s = server.state();
		synchronized (s) {
			s.cart(1).clear();
			s.cart(1).put("11601", 3); // slippers at 9.90
			// Nine more SKUs at one unit each make ten cart rows.
			for (String sku : new String[] {"10101", "10102", "10103", "10104", "10201", "10301", "10302", "10401", "10402"}) {
				s.cart(1).put(sku, 1);
			}
		}
		// Touch mode is needed for the pull refresh later in this test.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ShoppingCarActivity a = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
		ListView list = ((PullDownView) a.findViewById(R.id.pullDownView)).getListView();
		waitFor(() -> list.getAdapter() != null);
		// Ticks the slippers row only: 3 × 9.90 must show as ￥29.7, with no binary floating-point
		// tail.
		list.getAdapter().getView(1, null, list).findViewById(R.id.itemCheckIV).performClick();
		// Idling the main looper applies the posted UI update before the total is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("￥29.7", ((TextView) a.findViewById(R.id.totalFeeTV)).getText().toString());

		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick(); // 查看更多: the cart has no second page
		// After the click the footer shows its no-more text and hides the loading spinner.
		assertEquals(View.VISIBLE, footer.findViewById(R.id.tv_no_more).getVisibility());
		assertEquals(View.GONE, footer.findViewById(R.id.pulldown_footer_loading).getVisibility());

		// a recycled row bound to an item without a picture shows the default one, not the last item's
		View recycled = list.getAdapter().getView(1, null, list);
		ImageView pic = (ImageView) recycled.findViewById(R.id.shopIV);
		pic.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// Rebinding position 2 into the recycled view must replace the 4×4 bitmap set on it.
		list.getAdapter().getView(2, recycled, list);
		assertEquals(R.drawable.img_listview_def, shadowOf(pic.getDrawable()).getCreatedFromResId());

		synchronized (s) { // emptied elsewhere: a refresh drops the ticked rows, so they are not ordered again
			s.cart(1).clear();
		}
		TextView tips = pullToRefresh((PullDownView) a.findViewById(R.id.pullDownView));
		waitFor(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下拉刷新", tips.getText().toString());
		// With the refreshed cart empty, submit finds no ticked item.
		a.findViewById(R.id.submitBtn).performClick();
		assertEquals("亲，至少选择一件商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void valuelessAttributeKeepsTheGridsInStepAndAChoiceWithoutSkuKeepsNoOldSku() {
		login(1);
		State s = server.state();
		synchronized (s) { // 薯片 with a first attribute that has no values
			// A copy of goods 105 as pid 990, made by a JSON round trip so the shared record is
			// untouched.
			JSONObject p = JSONObject.parseObject(s.find(s.products, "pid", 105).toJSONString()).fluentPut("pid", 990);
			// The new first attribute has an empty value list, which puts its row first in
			// propertyLL and shifts the flavour and size grids to children 1 and 2.
			p.getJSONArray("attributeList").add(0, new JSONObject().fluentPut("paid", 999).fluentPut("name", "产地").fluentPut("valueList", new JSONArray()));
			s.products.add(p);
		}
		try {
			CommodityDetailActivity a = Robolectric.buildActivity(CommodityDetailActivity.class,
					new Intent().putExtra("pid", 990)).setup().get();
			TextView price = (TextView) a.findViewById(R.id.tv_price);
			waitFor(() -> price.getText().toString().equals("56.00")); // 原味 60g×20
			ViewGroup rows = (ViewGroup) a.findViewById(R.id.propertyLL);
			shadowOf((GridView) rows.getChildAt(1).findViewById(R.id.gridView)).performItemClick(2); // 烧烤味
			// Child 1 is the flavour grid, so the row without values did not throw the selection
			// onto the wrong attribute.
			assertEquals("58.00", price.getText().toString());
			shadowOf((GridView) rows.getChildAt(2).findViewById(R.id.gridView)).performItemClick(1); // 100g×12: no such SKU
			assertEquals("52.00", price.getText().toString()); // the goods' own price again
			a.findViewById(R.id.addCarBtn).performClick();
			// With no SKU for the choice, adding to cart is refused as out of stock rather than
			// sent with the previously chosen SKU.
			assertEquals("亲，库存不足啦,换别的呗", ShadowToast.getTextOfLatestToast());
		} finally {
			synchronized (s) {
				// Removes the copied goods whatever the test's outcome.
				s.products.removeIf(p -> p.getIntValue("pid") == 990);
			}
		}
	}

	@Test
	public void refusesWhatTheCodeChecks() {
		// detail: over the stock cap, and not logged in
		CommodityDetailActivity d = Robolectric.buildActivity(CommodityDetailActivity.class,
				new Intent().putExtra("pid", 101)).setup().get();
		waitFor(() -> ((TextView) d.findViewById(R.id.tv_price)).getText().toString().equals("36.00"));
		((EditText) d.findViewById(R.id.buyCountET)).setText("201");
		// A count of 201 is one above the cap of 200, so it is refused.
		d.findViewById(R.id.addCarBtn).performClick();
		assertEquals("购买数量为0或超过最大购买数200", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.buyCountET)).setText(""); // counts as 1
		d.findViewById(R.id.addCarBtn).performClick();
		// Without a login, adding a valid count of 1 opens login instead.
		started(d, User_LoginActivity.class);

		// cart of a user without an address: no address, then nothing ticked
		login(2);
		// User 2 has no stored address, so the cart shows a 暂无 placeholder; the line is added only
		// so the cart has a row, and it stays unticked.
		synchronized (server.state()) {
			server.state().cart(2).put("10101", 1);
		}
		ShoppingCarActivity a = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
		waitFor(() -> ((TextView) a.findViewById(R.id.linkInfoTV)).getText().toString().contains("暂无"));
		a.findViewById(R.id.submitBtn).performClick();
		// Submit checks the address before the ticks.
		assertEquals("收货地址没填哟", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.addrRL).performClick();
		// Picking address 5 fills the address, so the next submit reaches the tick check and the
		// cart stays open.
		shadowOf(a).receiveResult(started(a, AddrListActivity.class), Activity.RESULT_OK, new Intent().putExtra("uaid", 5));
		a.findViewById(R.id.submitBtn).performClick();
		assertEquals("亲，至少选择一件商品", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
