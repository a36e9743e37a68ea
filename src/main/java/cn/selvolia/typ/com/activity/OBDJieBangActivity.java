/*
 * Unbinds an OBD box by its serial number. A tap on the commit view checks the input and the
 * network, then sends a signed GET request and reports the outcome in a toast. jiebangRequest
 * builds a parameter map and signs it with the timestamp joined to a fixed suffix. It then copies
 * the map into RequestParams using the bare timestamp. The response handler parses the JSON body
 * and reads its code. The loading dialog is created in onCreate, shown before each request and
 * cancelled on both success and failure.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.SignUtils;
import cn.selvolia.typ.com.utils.TPYHttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class OBDJieBangActivity extends Activity implements View.OnClickListener {
	private LinearLayout mBackLayout;
	private TextView mTitleView;
	private View mBarView;
	private EditText mNumText;
	private TextView mCommitView;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_jiebang);
		// Created once here and reused by every request, so jiebangRequest and its callbacks
		// depend on onCreate having run first.
		mLoadingDialog = CommonUtils.createLoadingDialog(this, "请稍等.....");
		mBarView = findViewById(R.id.obd_jiebang_actionbar);
		mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
		mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
		mCommitView = (TextView) findViewById(R.id.obd_jiebang_commit_view);
		mNumText = (EditText) findViewById(R.id.obd_jiebang_text);
		
		//设置头部标题
		mTitleView.setText("OBD解绑");
		
		//设置监听事件
		mBackLayout.setOnClickListener(this);
		mCommitView.setOnClickListener(this);
	}
	/**
	 * Guards the request: empty input or no network each ends with a toast, and no dialog or
	 * request follows.
	 */
	private void loginReviewData() {
		String num = mNumText.getText().toString();
		if (TextUtils.isEmpty(num)) {// 判断序列号
			Toast.makeText(OBDJieBangActivity.this, "请输入OBD盒子序列号！",
					Toast.LENGTH_SHORT).show();

		} else {
			if (CommonUtils.isNetworkConnection()) {
				jiebangRequest(num);
			} else {
				Toast.makeText(this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void jiebangRequest(String serial) {
		mLoadingDialog.show();
		Map<String, String> valuesMap = new HashMap<>();
		valuesMap.put("action", "product_service.cancel_mycar_register");
		valuesMap.put("develop_id", "YOUR_DEVELOP_ID");
		valuesMap.put("serial_no", serial);
		// the secret is appended to the timestamp only for computing the sign
		String time = CommonUtils.getTimestamp();
		valuesMap.put("time", time + "YOUR_APP_SECRET");
		// The sign covers every entry added so far, including the suffixed time value. It is put
		// into the map only after signing, so it is never part of its own input.
		String sign = SignUtils.getSign(valuesMap);
		valuesMap.put("sign", sign);
		RequestParams params = new RequestParams();
		// HashMap gives no fixed order, but each key is copied exactly once. The request therefore
		// carries the same keys that were signed, plus sign.
		for(Map.Entry<String, String> entry: valuesMap.entrySet()) {
			String key = entry.getKey();
			// The time sent is the one signed, without the secret.
			if (key.equals("time")) {
				params.put(key, time);
			} else {
				params.put(key, entry.getValue());
			}
		}
		DLog.e(params.toString());
		TPYHttpClient.getUrl("http://open.api.dbscar.com/?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decoded with the platform's default charset.
				String jiebangResult = new String(responseBody);
				handleActivateResult(jiebangResult);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(OBDJieBangActivity.this, "解绑失败，请重试!", Toast.LENGTH_SHORT).show();
				mLoadingDialog.cancel();
			}
		});
	}
	private void handleActivateResult(String resultString) {
		// Cancelled before parsing, so the dialog closes whatever the body contains.
		mLoadingDialog.cancel();
		DLog.e(resultString);
		 JSONObject parse = (JSONObject) JSON.parse(resultString);
		 int code = (Integer) parse.get("code");
		// Only a code of 0 counts as unbound; any other value shows the same retry message as a
		// transport failure.
		if (code == 0) {
			Toast.makeText(OBDJieBangActivity.this, "解绑成功!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(OBDJieBangActivity.this, "解绑失败，请重试!", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交解绑
		case R.id.obd_jiebang_commit_view:
			loginReviewData();
			break;
		// 返回键
		case R.id.actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, so analytics counts only the time this screen is in the
		// foreground.
		MobclickAgent.onResume(this); 
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
