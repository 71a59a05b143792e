/*
 * Robolectric tests of three single screens: a buyer editing the profile held in the stub server's
 * user record, the colour/size chooser that returns a count through its result intent, and the
 * guide that routes by login state. Each test builds its activity with setup(), drives it by
 * clicking views, and checks toasts, result codes or the next started intent recorded by the
 * shadows. The profile test also reads the server's user record directly, so it restores the
 * fields it changes.
 */
package com.rentano.pifatong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

	@Test
	public void buyerProfileSavesShopNameAndNameToTheServer() {
		login(1);
		JSONObject user = server.state().users.get(1);
		// The old values are kept because the record lives in server state shared across tests;
		// the finally block writes them back even when an assertion fails.
		String oldShop = user.getString("shopName"), oldName = user.getString("name");
		try {
			UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
			EditText shop = (EditText) info.findViewById(R.id.et_shop_name);
			EditText name = (EditText) info.findViewById(R.id.et_name);
			shop.setText("明明超市");
			assertFalse(info.findViewById(R.id.btn_confirm).isClickable()); // the name is still empty
			name.setText("李小明");
			assertTrue(info.findViewById(R.id.btn_confirm).isClickable());
			info.findViewById(R.id.btn_confirm).performClick();
			// The save completes asynchronously, so the test waits for the success toast before
			// reading the record, which the server has updated in place.
			waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("明明超市", user.getString("shopName"));
			assertEquals("李小明", user.getString("name"));
		} finally {
			user.put("shopName", oldShop);
			user.put("name", oldName);
		}
	}

	@Test
	public void colourSizeChooserKeepsTheCountWithinLimitsAndReturnsTheChoice() {
		// buyCount 100 is the starting count, and the add press below shows it is also the
		// ceiling; defaultColor is passed in only to check that it comes back unchanged in the
		// result.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ProductChooseColorSizeActivity.class)
				.putExtra("productName", "冰红茶").putExtra("buyCount", 100).putExtra("defaultColor", "柠檬味");
		ProductChooseColorSizeActivity chooser = Robolectric.buildActivity(ProductChooseColorSizeActivity.class, in).setup().get();
		EditText count = (EditText) chooser.findViewById(R.id.buyCountET);
		assertEquals("冰红茶", ((TextView) chooser.findViewById(R.id.productInfoTV)).getText().toString());
		chooser.findViewById(R.id.addBtn).performClick();
		assertEquals("已经是最大购买数量", ShadowToast.getTextOfLatestToast());
		assertEquals("100", count.getText().toString());
		count.setText("1");
		chooser.findViewById(R.id.reduceBtn).performClick();
		assertEquals("不能低于最小购买课时1", ShadowToast.getTextOfLatestToast());
		count.setText(""); // an emptied field counts as 0
		chooser.findViewById(R.id.reduceBtn).performClick();
		// From the emptied field (read as 0), reduce changes nothing visible, one add gives 1 and
		// a second add gives 2, the count the result must carry.
		chooser.findViewById(R.id.addBtn).performClick();
		assertEquals("1", count.getText().toString());
		chooser.findViewById(R.id.addBtn).performClick();

		// Confirming finishes with RESULT_OK, the count and the unchanged flavour as extras, and
		// back_color_exit as the pending exit animation.
		chooser.findViewById(R.id.sureBtn).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(2, shadowOf(chooser).getResultIntent().getIntExtra("buyCount", 0));
		assertEquals("柠檬味", shadowOf(chooser).getResultIntent().getStringExtra("defaultColor"));
		assertEquals(R.anim.back_color_exit, shadowOf(chooser).getPendingTransitionExitAnimationResourceId());

		// A fresh chooser built from the same intent shows that closing instead of confirming
		// finishes with RESULT_CANCELED.
		chooser = Robolectric.buildActivity(ProductChooseColorSizeActivity.class, in).setup().get();
		chooser.findViewById(R.id.closeTV).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
	}

	@Test
	public void guideShowsItsImageAndGoesToLoginOrToMainWhenLoggedIn() {
		FunctionGuideActivity guide = Robolectric.buildActivity(FunctionGuideActivity.class).setup().get();
		// The guide's pager holds exactly one page.
		assertEquals(1, ((ViewPager) guide.findViewById(R.id.viewPager)).getAdapter().getCount());
		guide.findViewById(R.id.goBtn).performClick();
		// Nobody is logged in yet, so go leads to the login screen and the guide finishes.
		assertEquals(User_LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		login(1);
		// After login(1) the same button opens MainActivity with firstBoot set to true.
		guide = Robolectric.buildActivity(FunctionGuideActivity.class).setup().get();
		guide.findViewById(R.id.goBtn).performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("firstBoot", false));
	}
}
