/*
 * Lets the user type an OBD box serial number and binds it to the account's first car. Tapping
 * commit checks for empty input and for a network connection, then posts the car id and number to
 * Car/UpdateCarRec with a loading dialog shown. A reply code of 1 stores the number on the
 * in-memory car, opens HomeManagerActivity and finishes the host activity; the reply's hint is
 * toasted whether or not the binding took.
 */
package cn.selvolia.typ.com.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.activity.HomeManagerActivity;
import cn.selvolia.typ.com.domain.CarDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.TPYHttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.Header;

/**
 * 行车记录仪激活
 */
public class ActivateDriverRecordFragment extends Fragment {
	/**
	 * Non-cancelable dialog shown by sendIMEIRequest; each of the two request callbacks cancels
	 * it.
	 */
	private Dialog mLoadingDialog;
	private EditText mNumText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activate_driver_record, null);
		mLoadingDialog = CommonUtils.createLoadingDialog(getActivity(), "请稍等.....");
		view.findViewById(R.id.driver_record_actionbar).setVisibility(View.GONE);
		mNumText = (EditText) view.findViewById(R.id.driver_record_text);
		((TextView) view.findViewById(R.id.driver_record_commit_view)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imei = mNumText.getText().toString();
				if (TextUtils.isEmpty(imei)) {
					Toast.makeText(getActivity(), "请输入OBD盒子序列号！", Toast.LENGTH_SHORT).show();
				} else if (CommonUtils.isNetworkConnection()) {
					sendIMEIRequest(imei);
				} else {
					Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

	private void sendIMEIRequest(final String imei) {
		mLoadingDialog.show();
		// Reads the first car of the signed-in account; this same object is updated on success, so
		// the new number shows wherever that login object is read.
		final CarDomain car = SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0);
		RequestParams params = new RequestParams();
		params.put("carid", "" + car.getCarId());
		params.put("imei", imei);
		TPYHttpClient.post("Car/UpdateCarRec", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				mLoadingDialog.cancel();
				String resultString = new String(responseBody);
				DLog.e(resultString);
				JSONObject json = (JSONObject) JSON.parse(resultString);
				// The code field is unboxed as an Integer; only 1 counts as success, and any other
				// value leaves the car unchanged and the user on this screen.
				if ((Integer) json.get("code") == 1) {
					car.setIMEI(imei);
					startActivity(new Intent(getActivity(), HomeManagerActivity.class));
					getActivity().finish();
				}
				// Toasts through the application context, which stays valid after
				// getActivity().finish() above.
				Toast.makeText(SrTpyApplication.getInstance(), json.getString("hint"), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				mLoadingDialog.cancel();
			}
		});
	}
}
