/*
 * Takes an amount the user types, does a minimal check, and posts it with the account id and phone
 * to the red-packet servlet's "withdrawals" call. A reply whose header error code is "1000" counts
 * as success and closes the screen. Any other code shows the body's message, or a generic error if
 * the reply has no body.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.HbZfbResponseDomain;
import cn.selvolia.typ.com.http.JsonHttpResponseHandler;
import cn.selvolia.typ.com.utils.HbServletClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包提现: withdraws an amount of the available red packets ("hbktx") to the account.
 */
public class HbZfbTxActivity extends Activity implements View.OnClickListener {
	private EditText mEt_input_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tpy_hb_zfb_tx);
		View barView = findViewById(R.id.hb_zfb_actionbar);
		((TextView) barView.findViewById(R.id.actionbar_textview)).setText("红包提现");
		barView.findViewById(R.id.actionbar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.hb_zfb_ktx_view)).setText(getIntent().getStringExtra("hbktx") + " 元");
		mEt_input_money = (EditText) findViewById(R.id.hb_zfb_input_money);
		((Button) findViewById(R.id.hb_zfb_submit)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				finish();
				break;
			case R.id.hb_zfb_submit:
				String amount = mEt_input_money.getText().toString();
				// Only an empty field and the exact text "0" are stopped here; any other text,
				// such as "0.5" or "00", is sent as typed.
				if (amount.equals("") || amount.equals("0")) {
					ToastUtil.show("提现金额大于1元！");
				} else {
					sendHbTxRequest(amount);
				}
				break;
			default:
				break;
		}
	}

	private void sendHbTxRequest(String amount) {
		JSONObject body = new JSONObject();
		try {
			body.put("accountId", SrTpyApplication.getInstance().getmLoginDomain().getId());
			body.put("customerId", SrTpyApplication.getInstance().getmLoginDomain().getPhone());
			// The amount is sent as the typed string, not as a number.
			body.put("amount", amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HbServletClient.post(this, "withdrawals", body, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				HbZfbResponseDomain responseDomain = new Gson().fromJson(response.toString(), HbZfbResponseDomain.class);
				// "1000" is the success code; a reply with no header or no error code throws here.
				if (responseDomain.getHeader().getErrorcode().equals("1000")) {
					ToastUtil.show("红包提现成功！");
					finish();
				} else {
					// Falls back to a fixed message when the reply has no body.
					ToastUtil.show(responseDomain.getBody() != null ? responseDomain.getBody().getMessage() : "红包服务器错误");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				ToastUtil.show("提现失败");
			}
		});
	}
}
