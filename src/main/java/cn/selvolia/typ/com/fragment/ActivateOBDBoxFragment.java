/*
 * Activates an OBD box through two chained, signed GET requests to the same endpoint. A click on
 * the commit view shows the loading dialog and registers a user. handleString stores the returned
 * access_id and access_token, then loginReviewData checks the typed serial number, password and
 * network. If those pass, getAcviveRequest sends them with the stored credentials and fixed
 * vehicle settings, and handleActivateResult reports the outcome. The dialog is shown once per
 * attempt and every branch that ends the chain cancels it, so any new exit path must cancel it
 * too.
 */
package cn.selvolia.typ.com.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * OBD盒子激活
 */
public class ActivateOBDBoxFragment extends Fragment{
	/**
	 * Created in onCreate so it exists before any click; shown when registration starts and
	 * cancelled by every branch that ends the chain.
	 */
	private Dialog mLoadingDialog;
	private EditText mNumText;
	private EditText mPassText;
	private TextView mCommitView;
	/**
	 * Set together with access_token by handleString from the registration reply and read by
	 * getAcviveRequest; both stay null until a registration has succeeded.
	 */
	private String access_id;
	private String access_token;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = CommonUtils.createLoadingDialog(getActivity(), "请稍等.....");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activate_obd_box, null);
		mNumText = (EditText) view.findViewById(R.id.obd_box_num_text);
		mPassText = (EditText) view.findViewById(R.id.obd_box_pass_text);
		mCommitView = (TextView) view.findViewById(R.id.obd_box_commit_view);
		// Each click starts the whole chain from registration, so the serial number and password
		// are checked only after the first reply has come back.
		mCommitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//注册用户
				sendRegisterRequest();
			}
		});
		return view;
	}

	/**
	 * 注册获取id和token
	 */
	private void sendRegisterRequest() {
		mLoadingDialog.show();
		Map<String, String> valuesMap = new HashMap<String, String>();
		valuesMap.put("action", "develop.reg_user");
		valuesMap.put("develop_id", "YOUR_DEVELOP_ID");
		String time = CommonUtils.getTimestamp();
		// The sign is computed over the timestamp with a fixed suffix appended; the loop below
		// sends the bare timestamp under the same key, so the suffix enters only the sign.
		valuesMap.put("time", time + "YOUR_SIGN_SECRET");
		valuesMap.put("app_id", "YOUR_APP_ID");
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
		DLog.e(params.toString());
		TPYHttpClient.getUrl("http://open.api.dbscar.com/?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handleString(new String(responseBody));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getActivity(), "激活失败，请重试!", Toast.LENGTH_SHORT).show();
				mLoadingDialog.cancel();
			}
		});
	}

	private void handleString(String resultString) {
		// The reply must carry code as a JSON integer, because the cast and unboxing need it
		// present; on code 0, data holds a JSON object read as a string and parsed a second time.
		JSONObject json = (JSONObject)JSON.parse(resultString);
		int code = (Integer) json.get("code");
		if(code == 0){
			JSONObject resultJson = (JSONObject) JSON.parse(json.getString("data"));
			 access_id = resultJson.getString("access_id");
			access_token = resultJson.getString("access_token");
			// The dialog is left showing here because the activation request continues the same
			// attempt.
			loginReviewData();
		}else {
			Toast.makeText(getActivity(), "激活失败，请重试!", Toast.LENGTH_SHORT).show();
			mLoadingDialog.cancel();
		}
	}

	/**
	 * Reads the two fields only now, after registration; an empty serial number is reported before
	 * an empty password, and each refusal cancels the dialog.
	 */
	private void loginReviewData() {
		 String num = mNumText.getText().toString();
		 String pass = mPassText.getText().toString();
		if(TextUtils.isEmpty(num)){
			Toast.makeText(getActivity(), "请输入OBD盒子序列号！", Toast.LENGTH_SHORT).show();
			mLoadingDialog.cancel();
		}else if(TextUtils.isEmpty(pass)){
			Toast.makeText(getActivity(), "请输入密码！", Toast.LENGTH_SHORT).show();
			mLoadingDialog.cancel();
		}else {
			if (CommonUtils.isNetworkConnection()) {
				getAcviveRequest(num,pass);
			} else {
				Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
				mLoadingDialog.cancel();
			}
		}
		
	}

	/**
	 * 激活OBD
	 */
	private void getAcviveRequest(String num,String pass) {
		// Uses the same signing scheme as sendRegisterRequest, where time carries the suffix only
		// while the sign is computed; apart from the typed serial number and password and the
		// stored access credentials, every vehicle field is a fixed value.
		Map<String, String> valuesMap = new HashMap<String, String>();
		
		valuesMap.put("action", "forjth.save_car_config");
		valuesMap.put("serial_no", num);//OBD盒子序列号
		valuesMap.put("develop_id", "YOUR_DEVELOP_ID");
		valuesMap.put("mine_car_plate_num", "晋123456");
		valuesMap.put("code_id", "1");
		valuesMap.put("car_carcase_num", "LBV3A23C4D3089208");
		valuesMap.put("app_id", "YOUR_APP_ID");
		valuesMap.put("car_type_id", "2");//车型
		valuesMap.put("car_producing_year", "2016");//车辆年款
		valuesMap.put("display_lan", "cn");
		valuesMap.put("car_displacement", "2.0L");
		valuesMap.put("car_gearbox_type", "2");//变速箱类型
		valuesMap.put("password",pass);//OBD盒子密码
		valuesMap.put("access_id", access_id);
		valuesMap.put("access_token", access_token);
		String time = CommonUtils.getTimestamp();
		valuesMap.put("time", time + "YOUR_SIGN_SECRET");
		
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
		TPYHttpClient.getUrl("http://open.api.dbscar.com/?", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handleActivateResult(new String(responseBody));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getActivity(), "激活失败，请重试!", Toast.LENGTH_SHORT).show();
				mLoadingDialog.cancel();
			}
		});
	}

	private void handleActivateResult(String resultString) {
		// Cancelled first so the dialog closes on both outcomes.
		mLoadingDialog.cancel();
		DLog.e(resultString);
		JSONObject json = (JSONObject)JSON.parse(resultString);
		int code = (Integer) json.get("code");
		String msg = json.getString("msg");
		// Besides code 0, code -2 counts as success only with this exact msg, so a reply of code
		// -2 with msg 获取诊断软件失败 shows 激活成功 while code -2 with any other msg shows the failure
		// toast; msg must be present whenever code is not 0, since equals is called on it.
		if(code == 0 || (code == -2 && msg.equals("获取诊断软件失败"))){
			Toast.makeText(getActivity(), "激活成功!", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getActivity(), "激活失败，请重试!", Toast.LENGTH_SHORT).show();
		}
	}

	
}
