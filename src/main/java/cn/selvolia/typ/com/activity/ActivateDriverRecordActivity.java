/*
 * Lets the user bind a recorder serial number, typed into one field, to the logged-in user's first
 * car. The commit button runs loginReviewData, which checks for empty input and network
 * connectivity before sendIMEIRequest posts the car id and the number. The loading dialog stays up
 * until the response or failure handler cancels it. On a response whose code is 1,
 * handleResultString stores the number on the cached car object, opens the home screen and closes
 * this one.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.CarDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.TPYHttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 行车记录仪激活
 */
public class ActivateDriverRecordActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout mBackLayout;
	private View mBarView;
	private TextView mCommitView, mTitleView;
	private EditText mNumText;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate_driver_record);
		// Built once and reused: sendIMEIRequest shows it, and both the failure handler and
		// handleResultString cancel it.
		mLoadingDialog = CommonUtils.createLoadingDialog(this, "请稍等.....");
		mBarView = (View) findViewById(R.id.driver_record_actionbar);
		mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
		mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
		mNumText = (EditText) findViewById(R.id.driver_record_text);
		mCommitView = (TextView) findViewById(R.id.driver_record_commit_view);

		mTitleView.setText("行车记录仪激活");
		mBackLayout.setOnClickListener(this);
		mCommitView.setOnClickListener(this);
	}

	/**
	 * Validates before any request, so an empty field or no network only shows a toast and no
	 * dialog appears.
	 */
	private void loginReviewData() {
		String num = mNumText.getText().toString();

		if (TextUtils.isEmpty(num)) {
			Toast.makeText(this, "请输入OBD盒子序列号！", Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isNetworkConnection()) {
			sendIMEIRequest(num);
		} else {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void sendIMEIRequest(final String imei) {
		mLoadingDialog.show();
		RequestParams params = new RequestParams();
		// Needs a logged-in domain whose car list has at least one entry; on an empty list get(0)
		// throws before anything is sent.
		params.put("carid", ""
				+ SrTpyApplication.getInstance().getmLoginDomain()
						.getCarlist().get(0).getCarId());
		params.put("imei", imei);
		DLog.e(params.toString());
		TPYHttpClient.post("Car/UpdateCarRec", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes the body with the platform default charset before it is parsed.
						String resultString = new String(responseBody);
						handleResultString(resultString, imei);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						mLoadingDialog.cancel();
						Toast.makeText(ActivateDriverRecordActivity.this, "绑定失败，请重试!", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void handleResultString(String resultString, String imei) {
		mLoadingDialog.cancel();
		DLog.e(resultString);
		// Expects a JSON object whose code is an integer; any other body shape makes these casts
		// throw.
		JSONObject json = (JSONObject) JSON.parse(resultString);
		int status = (Integer) json.get("code");
		String message = json.getString("hint");
		// Only code 1 counts as success: {code:1, hint:...} updates the car and leaves, while
		// {code:0, hint:...} keeps the user here to retry.
		if (status == 1) {
			SrTpyApplication.getInstance().getmLoginDomain()
					.getCarlist().get(0).setIMEI(imei);
			Intent registerIntent = new Intent(this, HomeManagerActivity.class);
			startActivity(registerIntent);
			finish();
		}

		// The server's hint is shown on both branches, so success and failure messages both come
		// from the response.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.driver_record_commit_view:
			loginReviewData();
			break;
		case R.id.actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can track time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
