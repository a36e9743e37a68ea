/*
 * Lists rescue orders in progress: OrderListFragment sends state "1" in its signed request and
 * shows the returned orders through OrderMiddleAdapter.
 */
package cn.selvolia.typ.com.fragment;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.selvolia.typ.com.adapter.OrderMiddleAdapter;
import cn.selvolia.typ.com.domain.OrderFormDetailEntity;

import java.util.List;

/**
 * 进行中订单
 */
public class OrderMiddleFragment extends OrderListFragment {

	@Override
	protected String orderState() {
		return "1";
	}

	@Override
	protected BaseAdapter createAdapter(List<OrderFormDetailEntity> orders, Context context) {
		return new OrderMiddleAdapter(orders, context);
	}
}
