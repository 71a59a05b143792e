/*
 * Draws one selectable property value as a grid cell whose background and text color follow the
 * bean's checked flag. The Context is kept only to resolve the unchecked text color resource.
 */
package com.rentano.pifatong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hlkt.adapter.AdapterItem;
import com.rentano.pifatong.R;
import com.rentano.pifatong.model.ValueList;

public class PerprotyValueGridItem implements AdapterItem<ValueList> {
	private TextView valueTV;
	private Context mContext;
	public PerprotyValueGridItem(Context _mCnt) {
		mContext = _mCnt;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.grid_item_color_size;
	}

	@Override
	public void onBindViews(View root) {
		valueTV = (TextView) root.findViewById(R.id.itemTV);
	}

	@Override
	public void onSetViews() {
		
	}

	@Override
	public void onUpdateViews(ValueList bean, int position) {
		valueTV.setText(bean.getValue());
		// Checked cells get the pressed background and opaque white text. Unchecked cells reset
		// both, which matters when the grid reuses a cell.
		if(bean.isChecked()){
			valueTV.setBackgroundResource(R.drawable.grid_item_pressed);
			valueTV.setTextColor(0xffffffff);
		}else {
			valueTV.setBackgroundResource(R.drawable.grid_item_normal);
			valueTV.setTextColor(mContext.getResources().getColor(R.color.color_size_store));
		}
	}
}
