/*
 * When the screen opens, posts the account phone to the red-packet servlet's "withdrawals" call
 * and lists what comes back. The list fills only when the reply has header code "1000", a body and
 * a non-null list. Any other reply shows a server-error toast, and a failed request shows a
 * fetch-failed toast. Until a list is set, the empty view stays visible.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.adapter.WithDrawCashAdapter;
import cn.selvolia.typ.com.domain.HbResponseDomain;
import cn.selvolia.typ.com.http.JsonHttpResponseHandler;
import cn.selvolia.typ.com.utils.HbServletClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录: the account's withdrawals, as the red-packet servlet lists them.
 */
public class WithDrawCashActivity extends Activity implements View.OnClickListener {
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawcash);
		View barView = findViewById(R.id.withdrawcash_actionbar);
		((TextView) barView.findViewById(R.id.actionbar_textview)).setText("提现记录");
		barView.findViewById(R.id.actionbar_back).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.withdrawcash_listview);
		// Shown while the list has no adapter or an empty one, which covers the time before the
		// reply arrives and a reply with no records.
		mListView.setEmptyView(findViewById(R.id.withdrawcash_empty));
		sendWithdrawalsRequest();
	}

	private void sendWithdrawalsRequest() {
		JSONObject body = new JSONObject();
		try {
			// Only customerId is sent, whereas the withdrawal request in HbZfbTxActivity also
			// sends accountId and amount.
			body.put("customerId", SrTpyApplication.getInstance().getmLoginDomain().getPhone());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HbServletClient.post(this, "withdrawals", body, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				HbResponseDomain responseDomain = new Gson().fromJson(response.toString(), HbResponseDomain.class);
				// All three checks must pass before the adapter is set; an empty list still passes
				// and leaves the empty view showing.
				if (responseDomain.getHeader().getErrorcode().equals("1000") && responseDomain.getBody() != null
						&& responseDomain.getBody().getList() != null) {
					WithDrawCashAdapter adapter = new WithDrawCashAdapter();
					adapter.setReportDomains(responseDomain.getBody().getList());
					mListView.setAdapter(adapter);
				} else {
					ToastUtil.show("红包服务器错误");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				ToastUtil.show("获取失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_back) {
			finish();
		}
	}
}
