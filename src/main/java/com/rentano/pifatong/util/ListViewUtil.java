/*
 * Sets the height of a ListView or GridView to the total of its measured rows, so the whole list
 * shows inside a ScrollView.
 */
package com.rentano.pifatong.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按子项高度设置ListView、GridView的高度，以便放在ScrollView中
 */
public class ListViewUtil {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
			// height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows: three 100 px rows with a 2 px divider give 304; an
		// empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * (count > 0 ? count - 1 : 0);
		listView.setLayoutParams(params);
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// Rounds up to whole rows: 7 items in 3 columns make 3 rows.
		int rows = (count + numColumns - 1) / numColumns;
		int totalHeight = 0;
		// Measures items 0, 3 and 6 in that case and assumes every other cell in a row has the
		// same height.
		for (int i = 0; i < count; i += numColumns) {// 每行取第一项的高度
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Vertical spacing is added between rows only, so three rows get two gaps.
		params.height = totalHeight + gridView.getVerticalSpacing() * (rows > 0 ? rows - 1 : 0);
		gridView.setLayoutParams(params);
	}
}
