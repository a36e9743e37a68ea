/*
 * Lists new rescue orders: OrderListFragment sends state "0" in its signed request and shows the
 * returned orders through NewTaskAdapter.
 */
package cn.selvolia.typ.com.fragment;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.selvolia.typ.com.adapter.NewTaskAdapter;
import cn.selvolia.typ.com.domain.OrderFormDetailEntity;

import java.util.List;

/**
 * 新任务订单
 */
public class NewTaskFragment extends OrderListFragment {

	@Override
	protected String orderState() {
		return "0";
	}

	@Override
	protected BaseAdapter createAdapter(List<OrderFormDetailEntity> orders, Context context) {
		return new NewTaskAdapter(orders, context);
	}
}
