/*
 * Base of the rescue-order lists: on view creation it builds a query from the account phone, the
 * subclass's order state and the current time stamp in seconds, signs it with MD5 and posts it to
 * the rescue-order list endpoint. The GB2312 reply is parsed as JSON; a result of "1" turns its
 * value array into OrderFormDetailEntity objects handed to the subclass's adapter, otherwise the
 * reply's message is toasted. Subclasses supply only orderState and createAdapter, and the list
 * shows its empty view until an adapter with rows is set.
 */
package cn.selvolia.typ.com.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.OrderFormDetailEntity;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.MD5;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

/**
 * 救援订单列表: the account's rescue orders in one state, from the rescue-order host, each row
 * opening its order's detail.
 */
public abstract class OrderListFragment extends Fragment {
	private ListView mListView;

	/** The order state this list shows. */
	protected abstract String orderState();

	/**
	 * Called once per successful reply with the parsed orders and the host activity as context.
	 */
	protected abstract BaseAdapter createAdapter(List<OrderFormDetailEntity> orders, Context context);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.tpy_order_list, null);
		mListView = (ListView) view.findViewById(R.id.order_list_listview);
		mListView.setEmptyView(view.findViewById(R.id.order_list_empty));
		sendRescueListRequestZXT();
		return view;
	}

	private void sendRescueListRequestZXT() {
		String mobile = SrTpyApplication.getInstance().getmLoginDomain().getPhone();
		String timeStamp = CommonUtils.getTimestamp();
		// For phone 123, state "1" and time 1700000000 the signed text is
		// "mobile=123&OrderState=1&TimeStamp=1700000000" plus the salt; the same string is sent,
		// so its order must not change.
		String kickSubUrl = "mobile=" + mobile + "&OrderState=" + orderState() + "&TimeStamp=" + timeStamp;
		String kickCheckInfo = "&checkInfo=" + MD5.MD5Encryption(kickSubUrl + "YOUR_SIGN_SALT");
		TPYHttpClient.postUrl("http://203.0.113.10:9808/GetRescueOrderList.ashx?" + kickSubUrl + kickCheckInfo,
				new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					handleResultZXTString(new String(responseBody, "GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show("获取失败");
			}
		});
	}

	private void handleResultZXTString(String resultString) {
		DLog.e(resultString);
		JSONObject json = (JSONObject) JSON.parse(resultString);
		if ("1".equals(json.getString("result"))) {
			// The value field is taken as text and parsed again into typed orders before the
			// subclass builds its adapter.
			List<OrderFormDetailEntity> orders = JSONArray.parseArray(json.getString("value"), OrderFormDetailEntity.class);
			mListView.setAdapter(createAdapter(orders, getActivity()));
		} else {
			ToastUtil.show(json.getString("message"));
		}
	}
}
