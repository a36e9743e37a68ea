/*
 * Lists assigned rescue orders: OrderListFragment sends state "3" in its signed request and shows
 * the returned orders through OrderAleradyAdapter.
 */
package cn.selvolia.typ.com.fragment;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.selvolia.typ.com.adapter.OrderAleradyAdapter;
import cn.selvolia.typ.com.domain.OrderFormDetailEntity;

import java.util.List;

/**
 * 已分配订单
 */
public class OrderALeradyFragment extends OrderListFragment {

	@Override
	protected String orderState() {
		return "3";
	}

	@Override
	protected BaseAdapter createAdapter(List<OrderFormDetailEntity> orders, Context context) {
		return new OrderAleradyAdapter(orders, context);
	}
}
