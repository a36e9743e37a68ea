/*
 * Activates an OBD box for the logged-in user's first car through network steps that share this
 * activity's fields. sendRegisterRequest asks the external open API for an access id and token,
 * and on code 0 handleString stores them and continues into loginReviewData. The commit button
 * also starts at loginReviewData, which checks the serial number, password and network.
 * sendIMEIRequest then posts them with the car id to the app's own server, and a code of 1 saves
 * the serial and opens recorder activation. getAcviveRequest sends the car's details with the
 * stored access pair to the open API, and handleActivateResult reports the outcome.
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
import cn.selvolia.typ.com.utils.SignUtils;
import cn.selvolia.typ.com.utils.TPYHttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * OBD盒子激活
 */
public class ActivateOBDBoxActivity extends Activity implements View.OnClickListener {
	private LinearLayout mBackLayout;
	private View mBarView;
	private TextView mCommitView, mTitleView;
	private EditText mNumText, mPassText;
	/**
	 * Filled by handleString from a successful register response and read by getAcviveRequest;
	 * until then both are null.
	 */
	private String access_id, access_token;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate_obd_box);
		mLoadingDialog = CommonUtils.createLoadingDialog(this, "请稍等.....");
		mNumText = (EditText) findViewById(R.id.obd_box_num_text);
		mPassText = (EditText) findViewById(R.id.obd_box_pass_text);
		mCommitView = (TextView) findViewById(R.id.obd_box_commit_view);
		mBarView = (View) findViewById(R.id.obd_box_actionbar);
		mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
		mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);

		mTitleView.setText("OBD盒子激活");
		mBackLayout.setOnClickListener(this);
		mCommitView.setOnClickListener(this);
	}

	/**
	 * Builds the signed parameter map for the register action; the dialog shown here is cancelled
	 * on failure or a non-zero code, while success leaves it up for the next step.
	 */
	private void sendRegisterRequest() {
		mLoadingDialog.show();
		Map<String, String> valuesMap = new HashMap<String, String>();
		valuesMap.put("action", "develop.reg_user");
		valuesMap.put("develop_id", "YOUR_DEVELOP_ID");
		// the signature is computed over the timestamp with the secret appended
		String time = CommonUtils.getTimestamp();
		valuesMap.put("time", time
				+ "YOUR_APP_SECRET");
		valuesMap.put("app_id", "YOUR_APP_ID");
		// Signed before the sign key is added, so the signature never covers itself.
		String sign = SignUtils.getSign(valuesMap);
		valuesMap.put("sign", sign);
		RequestParams params = new RequestParams();
		// Copies the map into request parameters but sends the bare timestamp for time, so the
		// suffixed value is used only for signing; every other key, sign included, goes as stored.
		for (Map.Entry<String, String> entry : valuesMap.entrySet()) {
			String key = entry.getKey();
			if (key.equals("time")) {
				params.put(key, time);
			} else {
				params.put(key, entry.getValue());
			}
		}
		DLog.e(params.toString());
		TPYHttpClient.getUrl("http://open.api.dbscar.com/?",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultString = new String(responseBody);
						handleString(resultString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(ActivateOBDBoxActivity.this,
								"激活失败，请重试!", Toast.LENGTH_SHORT).show();
						mLoadingDialog.cancel();
					}
				});
	}

	private void handleString(String resultString) {
		// Expects an integer code and, on code 0, a data field holding a JSON object string; other
		// shapes make the casts throw.
		JSONObject json = (JSONObject) JSON.parse(resultString);
		int code = (Integer) json.get("code");
		if (code == 0) {
			JSONObject resultJson = (JSONObject) JSON.parse(json
					.getString("data"));
			access_id = resultJson.getString("access_id");
			access_token = resultJson.getString("access_token");
			// Chains into the serial number step using the fields as they read at the moment the
			// response arrives.
			loginReviewData();
		} else {
			Toast.makeText(this, "激活失败，请重试!", Toast.LENGTH_SHORT).show();
			mLoadingDialog.cancel();
		}
	}

	/**
	 * Checks the serial number first, then the password, then connectivity; a request is made only
	 * when all three pass.
	 */
	private void loginReviewData() {
		String num = mNumText.getText().toString();
		String pass = mPassText.getText().toString();
		if (TextUtils.isEmpty(num)) {
			Toast.makeText(this, "请输入OBD盒子序列号！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pass)) {
			Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isNetworkConnection()) {
			sendIMEIRequest(num, pass);
		} else {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void getAcviveRequest(final String num, String pass) {
		// Requires at least one car in the logged-in domain; get(0) throws on an empty list.
		CarDomain carDomain = SrTpyApplication.getInstance()
				.getmLoginDomain().getCarlist().get(0);
		Map<String, String> valuesMap = new HashMap<String, String>();
		valuesMap.put("action", "forjth.save_car_config");
		valuesMap.put("serial_no", num);
		valuesMap.put("develop_id", "YOUR_DEVELOP_ID");
		valuesMap.put("mine_car_plate_num", carDomain.getCarNumber());
		valuesMap.put("code_id", "1");
		valuesMap.put("car_carcase_num", carDomain.getFrameNumber());
		valuesMap.put("app_id", "YOUR_APP_ID");
		valuesMap.put("car_type_id", carDomain.getCarTypeid());
		valuesMap.put("car_producing_year", carDomain.getYear());
		valuesMap.put("display_lan", "cn");
		// Concatenated with an empty string so the value is stored as text whatever its type.
		valuesMap.put("car_displacement", carDomain.getDisplacement() + "");
		valuesMap.put("car_gearbox_type", carDomain.getGearboxid());
		valuesMap.put("password", pass);
		// Both are null unless a register response has already been handled, and the map stores
		// them as they are.
		valuesMap.put("access_id", access_id);
		valuesMap.put("access_token", access_token);
		// Uses the same signing scheme as sendRegisterRequest: the suffixed time goes into the map
		// for the sign, and the loop below sends the bare timestamp.
		String time = CommonUtils.getTimestamp();
		valuesMap.put("time", time
				+ "YOUR_APP_SECRET");
		String sign = SignUtils.getSign(valuesMap);
		valuesMap.put("sign", sign);
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : valuesMap.entrySet()) {
			String key = entry.getKey();
			if (key.equals("time")) {
				params.put(key, time);
			} else {
				params.put(key, entry.getValue());
			}
		}
		TPYHttpClient.getUrl("http://open.api.dbscar.com/?",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultString = new String(responseBody);
						handleActivateResult(resultString, num);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(ActivateOBDBoxActivity.this,
								"激活失败，请重试!", Toast.LENGTH_SHORT).show();
						mLoadingDialog.cancel();
					}
				});
	}

	private void handleActivateResult(String resultString, String num) {
		mLoadingDialog.cancel();
		DLog.e(resultString);
		JSONObject json = (JSONObject) JSON.parse(resultString);
		int code = (Integer) json.get("code");
		String msg = json.getString("msg");
		// Success is code 0, or code -2 with exactly that message; any other code, or -2 with a
		// different message, counts as failure. A null msg with code -2 makes equals throw.
		if (code == 0 || (code == -2 && msg.equals("获取诊断软件失败"))) {// 激活成功
			Toast.makeText(ActivateOBDBoxActivity.this, "激活成功!",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ActivateOBDBoxActivity.this, "激活失败，请重试!",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendIMEIRequest(final String num, String pass) {
		mLoadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("carid", ""
				+ SrTpyApplication.getInstance().getmLoginDomain()
						.getCarlist().get(0).getCarId());
		// Sent by relative path to the app's own server, unlike the register and activate calls,
		// which go to the open API.
		params.put("serialnum", num);
		params.put("password", pass);
		params.put("appid", "YOUR_APP_ID");
		TPYHttpClient.post("Car/UpdateCarSerialnum", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String resultString = new String(responseBody);
						handleResultString(resultString, num);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Closes the dialog without a toast, unlike the other failure handlers.
						mLoadingDialog.cancel();
					}
				});
	}

	private void handleResultString(String resultString, String num) {
		mLoadingDialog.cancel();
		DLog.e(resultString);
		JSONObject json = (JSONObject) JSON.parse(resultString);
		int status = (Integer) json.get("code");
		String message = json.getString("hint");
		// On code 1 the serial is saved on the cached car and the user moves on to recorder
		// activation; on either branch the server's hint is shown.
		if (status == 1) {
			SrTpyApplication.getInstance().getmLoginDomain()
					.getCarlist().get(0).setSerialNumber(num);
			Intent registerIntent = new Intent(this,
					ActivateDriverRecordActivity.class);
			startActivity(registerIntent);
			finish();
		}

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.obd_box_commit_view:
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
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
