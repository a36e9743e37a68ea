/*
 * Shows the helper alarm list taken from the application singleton's cached prompt domains. It
 * also sends a signed GetDeviceWarning request for the logged-in device's IDC. onCreate wires the
 * action bar and layouts and creates the loading dialog before initData runs. initData starts the
 * request and picks the data layout or the empty layout from the cached list. The request shows
 * the loading dialog; both the parser and the failure handler cancel it.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.adapter.CarAlarmAdapter;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.MD5;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class CarAlarmActivity extends Activity implements View.OnClickListener {

	private View mBarView;
	private TextView mTitleView;
	private ImageView mSettingView;
	
	private LinearLayout mBackLayout;
	
	/**
	 * IDC from the stored login domain, read in initData before the request is built.
	 */
	private String mIdc;
	private LinearLayout mDataLayout;
	private LinearLayout mEmptyLayout;
	private ListView mListView;

	private Dialog mLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.car_helper_alarm);
		// Created before initData because sendRescueListRequestZXT shows it straight away.
		mLoadingDialog = CommonUtils.createLoadingDialog(CarAlarmActivity.this, "请稍等.....");
		
		mBarView = findViewById(R.id.protocol_actionbar);
		mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
		mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
		mSettingView = (ImageView) mBarView.findViewById(R.id.actionbar_image);
		
		mTitleView.setText("小助手");
		
		mBackLayout.setOnClickListener(this);
		mSettingView.setOnClickListener(this);
		mDataLayout = (LinearLayout) findViewById(R.id.car_helper_alarm_data);
		mEmptyLayout = (LinearLayout) findViewById(R.id.car_helper_alarm_empty);
		mListView = (ListView) findViewById(R.id.car_helper_alarm_listview);
		
		
		initData();
	}


	private void initData(){
		// The settings icon is made invisible here, so taps on it do not reach onClick.
		mSettingView.setVisibility(View.INVISIBLE);
		
		// Requires a login domain to already be stored in the application; its IDC names the
		// device whose warnings are requested.
		mIdc = SrTpyApplication.getInstance().getmLoginDomain().getIDC();
		
		sendRescueListRequestZXT();
		
		// The rows shown come from the cached prompt domains, not from the reply to the request
		// just sent. A null or empty cache shows the empty layout.
		if(SrTpyApplication.getInstance().getPromptDomains() != null && SrTpyApplication.getInstance().getPromptDomains().size() > 0){
			mDataLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
			
			CarAlarmAdapter alarmAdapter = new CarAlarmAdapter();
			alarmAdapter.setAlarmDomains(SrTpyApplication.getInstance().getPromptDomains());
			mListView.setAdapter(alarmAdapter);
			
			
		}else{
			mDataLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void sendRescueListRequestZXT(){
		mLoadingDialog.show();
		String timeStamp = CommonUtils.getTimestamp();//鉴权码 MD5加密
		// The string to sign is the query fields and timestamp followed by a constant suffix; its
		// MD5 becomes checkInfo. The URL carries the same fields without the suffix, and maxID is
		// 0 on each call.
		String kicktimeStamp = "IDC="+mIdc+"&maxID=0&TimeStamp=" + timeStamp + "ZXT_SIGN_KEY_PLACEHOLDER";
		
		String kickCheckInfo = "&checkInfo=" + MD5.MD5Encryption(kicktimeStamp);
		String kickSubgetImei = "IDC="+mIdc+"&maxID=0&TimeStamp="+timeStamp;
		String kickSubCheck = kickSubgetImei + kickCheckInfo;
		
		RequestParams params = new RequestParams();
		// The reply bytes are decoded as GB2312 before parsing.
		TPYHttpClient.postUrl("http://203.0.113.1:9808/GetDeviceWarning.ashx?"+kickSubCheck, params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					new String(responseBody,"GB2312");
					handleResultZXTString(new String(responseBody,"GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				ToastUtil.show("获取失败");
				mLoadingDialog.cancel();
			}
		});
		
	}
	

	/**
	 * Cancels the dialog first, so it closes whatever the result. On result "1" the value field is
	 * read; any other result shows the server's message field as a toast.
	 */
	private void handleResultZXTString(String resultString){
		mLoadingDialog.cancel();
		DLog.e(resultString);
		
		JSONObject json = (JSONObject) JSON.parse(resultString);
		String mResult = json.getString("result");
    	String errorMessage = json.getString("message");
		if(mResult.equals("1")){
			String data = json.getString("value");
		}else{
			ToastUtil.show(errorMessage);
		}
	}
	
	@Override
	public void onClick(View v) {
		// actionbar_image opens CarSettingAlarmActivity, and actionbar_back closes this screen.
		switch(v.getId()){
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.actionbar_image:
			Intent mIntent = new Intent(CarAlarmActivity.this,CarSettingAlarmActivity.class);
			startActivity(mIntent);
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
