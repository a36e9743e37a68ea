/*
 * Lists finished rescue orders: OrderListFragment sends state "2" in its signed request and shows
 * the returned orders through OrderFinishsAdapter.
 */
package cn.selvolia.typ.com.fragment;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.selvolia.typ.com.adapter.OrderFinishsAdapter;
import cn.selvolia.typ.com.domain.OrderFormDetailEntity;

import java.util.List;

/**
 * 已完成订单
 */
public class OrderFinishsFragment extends OrderListFragment {

	@Override
	protected String orderState() {
		return "2";
	}

	@Override
	protected BaseAdapter createAdapter(List<OrderFormDetailEntity> orders, Context context) {
		return new OrderFinishsAdapter(orders, context);
	}
}
