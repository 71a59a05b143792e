package com.rentano.pifatong.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hlkt.adapter.AdapterItem;
import com.hlkt.adapter.abs.CommonAdapter;
import com.rentano.pifatong.R;
import com.rentano.pifatong.adapter.OrderListItem_s;
import com.rentano.pifatong.model.OrderBean_s;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list whose rows are built by OrderListItem_s from OrderBean_s entries.
 */
public class FragmentOrder_s extends Fragment{

	private ListView listView;
	
	private CommonAdapter<OrderBean_s> adapter = null;
	private List<OrderBean_s> list = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_s, container, false);
		
		listView = (ListView) view.findViewById(R.id.listView);
		
		// The list is filled during view creation, so rows are present as soon as the view is
		// returned.
		initData();
		
		return view;
	}
	
	private void initData(){
		
		// Four fixed entries are created here, and no request is made.
		list = new ArrayList<OrderBean_s>();
		list.add(new OrderBean_s("张三杂货店", "100.00", "2016-03-01 12：12", "已付款"));
		list.add(new OrderBean_s("杂货店2", "100.00", "2016-03-01 12：12", "已付款"));
		list.add(new OrderBean_s("张三杂货店2", "100.00", "2016-03-01 12：12", "已付款"));
		list.add(new OrderBean_s("张三杂货店3", "100.00", "2016-03-01 12：12", "已付款"));
		
		adapter = new CommonAdapter<OrderBean_s>(list) {
			@Override
			public AdapterItem<OrderBean_s> getItemView() {
				return new OrderListItem_s();
			}
		};
		
		listView.setAdapter(adapter);
		
	}

}
