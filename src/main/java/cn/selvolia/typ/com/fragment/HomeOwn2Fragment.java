/*
 * Shows the user's personal page: rows and buttons that open other activities, plus red-packet
 * account figures loaded from a JSON-over-HTTP service. When the page becomes visible, a
 * getaccounts request runs. Its handler fills in the total, withdrawn and withdrawable amounts. If
 * no WeChat account is linked, it chains a getRelationAccount request, whose handler shows either
 * a WeChat authorization prompt or a dialog for entering a withdrawal amount; submitting that
 * dialog posts a withdrawals request. Each send method shows mLoadingDialog, and the result
 * handlers and failure callbacks cancel it, while fields such as customerID, accountId and hbktx
 * carry values from one call to the next.
 */
package cn.selvolia.typ.com.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.activity.AppVersionActivity;
import cn.selvolia.typ.com.activity.CarDriverRecordManagerActivity;
import cn.selvolia.typ.com.activity.CarSettingActivity;
import cn.selvolia.typ.com.activity.HbZfbTxActivity;
import cn.selvolia.typ.com.activity.ActivateOBDBoxActivity;
import cn.selvolia.typ.com.activity.OrderListManagerActivity;
import cn.selvolia.typ.com.activity.OwnAppSettingActivity;
import cn.selvolia.typ.com.activity.OwnInfomactionActivity;
import cn.selvolia.typ.com.activity.WithDrawCashActivity;
import cn.selvolia.typ.com.domain.HbResponseDomain;
import cn.selvolia.typ.com.http.JsonHttpResponseHandler;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles every row and button, including the
 * submit button inside the withdrawal dialog.
 */
public class HomeOwn2Fragment extends Fragment implements View.OnClickListener {
	private RelativeLayout mInfoLayout;
	private RelativeLayout mCarLayout;
	private RelativeLayout mSettingLayout;
	private RelativeLayout mReportLayout;
	private RelativeLayout mOrderLayout;
	private RelativeLayout mAppVersion;
	/**
	 * Created in onCreateView; setUserVisibleHint also treats a non-null value as a sign that the
	 * view has already been built.
	 */
	private Dialog mLoadingDialog;

	private Button mBtn_withdrawcash;
	private Button mBtn_hbtx;
	private TextView mOwn_hb_view;
	private TextView mOwn_hbtx_view;
	private TextView mTxt_ktx;
	/**
	 * This field and mEt_input_money are assigned only when handleGetRelationResultString inflates
	 * the withdrawal dialog, so the submit case and sendHbTxRequest rely on that dialog having
	 * been shown.
	 */
	private Button mBtn_submit_money;
	private EditText mEt_input_money;
	private String mTxMoney;

	/**
	 * Holds the most recent dialog shown by handleGetRelationResultString; the submit case
	 * dismisses it.
	 */
	AlertDialog mAdialog;
	private RelativeLayout mAppSettingLayout;
	/**
	 * The open id read from the login domain; the bind request sends it as "accounts".
	 */
	private String opendId;
	/**
	 * relationAccount of the first account entry; a null or empty value triggers the relation
	 * lookup.
	 */
	private String wxOpenId;
	/**
	 * Withdrawable amount formatted to two decimals and handed to HbZfbTxActivity; it stays null
	 * until the accounts response has been handled.
	 */
	private String hbktx;
	/**
	 * Set by the relation handler from the first entry's id and sent as accountId in the
	 * withdrawals request.
	 */
	private String accountId;
	/**
	 * The login phone number, sent as customerId in the getaccounts, getRelationAccount and
	 * withdrawals requests.
	 */
	private String customerID;


	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the WeChat API handle, inflates the page and creates the loading dialog before any
	 * request can run, because every send method calls show() on that dialog.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);

		// With a null parent, the root layout parameters declared in the XML are not resolved
		// against the container.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_own2,null);

		mLoadingDialog = CommonUtils.createLoadingDialog(getActivity(), "请稍等.....");
		initView(view);

		// Login values are read before the first request, since its body needs customerID.
		opendId = SrTpyApplication.getInstance().getmLoginDomain().getOpendId();
		customerID =SrTpyApplication.getInstance().getmLoginDomain().getPhone();
		// a page shown before its view existed loads its accounts now
		if (getUserVisibleHint()) {
			sendRescueListRequestZXT();
		}
		return view;
	}

	/**
	 * Looks up the page's rows and buttons and points them all at this fragment's onClick; the
	 * submit button is not here because it belongs to the separately inflated dialog layout.
	 */
	private void initView(View view) {

		mInfoLayout = (RelativeLayout) view.findViewById(R.id.own_infomaction_layout);
		mOrderLayout = (RelativeLayout) view.findViewById(R.id.own_order_layout);
		mCarLayout = (RelativeLayout) view.findViewById(R.id.own_car_layout);
		mSettingLayout = (RelativeLayout) view.findViewById(R.id.own_setting_layout);
		mReportLayout = (RelativeLayout) view.findViewById(R.id.own_report_layout);
		mAppVersion = (RelativeLayout) view.findViewById(R.id.own_setting_version);
		mBtn_hbtx = (Button) view.findViewById(R.id.btn_hbtx);
		mOwn_hb_view = (TextView) view.findViewById(R.id.own_hb_view);
		mOwn_hbtx_view = (TextView) view.findViewById(R.id.own_hbtx_view);
		mTxt_ktx = (TextView) view.findViewById(R.id.own_hbktx_view);
		mBtn_withdrawcash = (Button) view.findViewById(R.id.btn_withdrawcash);


		mInfoLayout.setOnClickListener(this);
		mOrderLayout.setOnClickListener(this);
		mCarLayout.setOnClickListener(this);
		mSettingLayout.setOnClickListener(this);
		mReportLayout.setOnClickListener(this);
		mAppVersion.setOnClickListener(this);

		mBtn_hbtx.setOnClickListener(this);
		mBtn_withdrawcash.setOnClickListener(this);
	}


	/**
	 * A pager can call this before onCreateView. At that point mLoadingDialog is still null, so
	 * the request is skipped, and onCreateView later catches up through getUserVisibleHint. Each
	 * later switch to this page reloads the accounts.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mLoadingDialog != null) {
			sendRescueListRequestZXT();
		}
	}

	//发送请求
	private void sendRescueListRequestZXT() {
		mLoadingDialog.show();
		JSONObject jsonObject = new JSONObject();

		JSONObject jsonHeader = new JSONObject();
		JSONObject jsonBody = new JSONObject();
		try {
			jsonHeader.put("service", "getaccounts");
			jsonBody.put("customerId", customerID);
			jsonObject.put("header", jsonHeader);
			jsonObject.put("body", jsonBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		ByteArrayEntity entity = null;
		try {
			Log.e("hbjson------||| ", jsonObject.toString());
			// UTF-8 is a charset every Java platform must support, so the catch below is not
			// reached in practice.
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A successful response goes to handleResultZXTString, which cancels the loading dialog
		// itself; on failure, the dialog is cancelled right here.
		TPYHttpClient.post(getActivity(), "http://203.0.113.10:8090/redPacket/appRmiServlet", entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("rs", response.toString());
				String sss = response.toString();
				if (!(sss == null || sss == "")) {
					handleResultZXTString(response);

				} else {
					ToastUtil.show("红包服务器返回数据为空！");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastUtil.show("获取失败");
				mLoadingDialog.cancel();
			}
		});

	}

	//处理账户信息结果
	private void handleResultZXTString(JSONObject resultString) {
		mLoadingDialog.cancel();
		DLog.e(resultString.toString());
		HbResponseDomain responseDomain = new HbResponseDomain();

		Gson gson = new Gson();
		responseDomain = gson.fromJson(resultString.toString(), HbResponseDomain.class);
		if (responseDomain.getHeader().getErrorcode().equals("1000")) {
			// a user without a red-packet account gets an empty list
			if (responseDomain.getBody().getList().isEmpty()) {
				return;
			}
			String accountTotalStr = responseDomain.getBody().getList().get(0).getAccountTotal(); //账户总额
			String extractTotalStr = responseDomain.getBody().getList().get(0).getExtractTotal();//累计提现

			String accountids = responseDomain.getBody().getList().get(0).getId();
			String relationAccount = responseDomain.getBody().getList().get(0).getRelationAccount();
			wxOpenId = responseDomain.getBody().getList().get(0).getRelationAccount();
			// Stores the account id and relation account on the application-wide login domain
			// object.
			SrTpyApplication.getInstance().getmLoginDomain().setId(accountids);
			SrTpyApplication.getInstance().getmLoginDomain().setRelationAccount(relationAccount);

			// "#0.00" always prints at least one integer digit and exactly two decimals, so a
			// total of 12.5 is shown as "12.50", and 0 as "0.00".
			DecimalFormat df =new DecimalFormat("#0.00");
			double accountTotalInt = Double.parseDouble(accountTotalStr);
			double extractTotalInt = Double.parseDouble(extractTotalStr);
			// The subtraction is done in double, and the two-decimal formatting hides the rounding
			// noise. For example, 0.3 minus 0.1 gives 0.19999999999999998, which is displayed as
			// "0.20".
			double accountKtx = accountTotalInt-extractTotalInt;//可提现
			// Kept for the btn_hbtx case, which passes this text on to the next activity.
			hbktx= ""+ df.format(accountKtx);
			mOwn_hb_view.setText(df.format(accountTotalInt) +" 元");


			mOwn_hbtx_view.setText(df.format(extractTotalInt)+ " 元");//已提现
			mTxt_ktx.setText(df.format(accountKtx)+"  元");//可提现金
			// 未关联微信账号时提示关联
			if (wxOpenId == null || wxOpenId.isEmpty()) {
				// The relation lookup ends in either the authorization prompt or the withdrawal
				// dialog.
				sendGetRelationRequestZXT();
			}
		} else {
			ToastUtil.show("红包服务器错误");
		}
	}

	//发送绑定微信请求
	private void sendBindWXRequestZXT() {
		mLoadingDialog.show();
		if (opendId != null && opendId != "") {
			JSONObject jsonObject = new JSONObject();

			JSONObject jsonHeader = new JSONObject();
			JSONObject jsonBody = new JSONObject();
			try {
				jsonHeader.put("service", "relationAccount");
				jsonBody.put("isDelete", "0");
				jsonBody.put("customerId", "1");
				jsonBody.put("accounts", opendId);
				jsonObject.put("header", jsonHeader);
				jsonObject.put("body", jsonBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}


			ByteArrayEntity entity = null;
			try {
				Log.e("hbjson------||| ", jsonObject.toString());
				entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
				entity.setContentType(new BasicHeader("Content-Type", "application/json"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			TPYHttpClient.post(getActivity(), "http://203.0.113.10:8090/redPacket/appRmiServlet", entity, "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("rs", response.toString());
					String sss = response.toString();
					if (!(sss == null || sss == "")) {
						handleResultBindString(response);

					} else {
						ToastUtil.show("服务器返回数据为空！");
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					ToastUtil.show("获取失败");
					mLoadingDialog.cancel();
				}
			});

		} else {
			ToastUtil.show("微信用户id为空，请重新获取");
		}

	}

	//处理绑定微信结果
	private void handleResultBindString(JSONObject resultString) {
		mLoadingDialog.cancel();
		DLog.e(resultString.toString());
		HbResponseDomain responseDomain = new HbResponseDomain();

		Gson gson = new Gson();
		responseDomain = gson.fromJson(resultString.toString(), HbResponseDomain.class);
		if (responseDomain.getHeader().getErrorcode().equals("1000")) {
			ToastUtil.show("和微信用户绑定成功！");

		} else {
			ToastUtil.show("红包服务器错误");
		}
	}

	//提交红包提现请求
	private void sendHbTxRequest() {
		mLoadingDialog.show();

		String amountNum = mEt_input_money.getText().toString();
		JSONObject jsonObject = new JSONObject();

		JSONObject jsonHeader = new JSONObject();
		JSONObject jsonBody = new JSONObject();
		try {
			jsonHeader.put("service", "withdrawals");
			jsonBody.put("accountId", accountId);
			jsonBody.put("customerId", customerID);
			jsonBody.put("amount", amountNum);
			jsonObject.put("header", jsonHeader);
			jsonObject.put("body", jsonBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		ByteArrayEntity entity = null;
		try {
			Log.e("hbjson------||| ", jsonObject.toString());
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TPYHttpClient.post(getActivity(), "http://203.0.113.10:8090/redPacket/appRmiServlet", entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("rs", response.toString());
				String sss = response.toString();
				if (!(sss == null || sss == "")) {
					handleResultHbTxString(response);

				} else {
					ToastUtil.show("服务器返回数据为空！");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastUtil.show("获取失败");
				mLoadingDialog.cancel();
			}
		});

	}

	//处理红包提现结果
	private void handleResultHbTxString(JSONObject resultString) {
		mLoadingDialog.cancel();
		DLog.e(resultString.toString());
		HbResponseDomain responseDomain = new HbResponseDomain();

		Gson gson = new Gson();
		responseDomain = gson.fromJson(resultString.toString(), HbResponseDomain.class);
		if (responseDomain.getHeader().getErrorcode().equals("1000")) {
			ToastUtil.show("红包提现成功！");

		} else {
			ToastUtil.show("红包服务器错误");
		}
	}


	//授权操作
	private void sendAuthMethod() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	//获取关联账户数据
	private void  sendGetRelationRequestZXT(){
		mLoadingDialog.show();
		JSONObject jsonObject = new JSONObject();

		JSONObject jsonHeader = new JSONObject();
		JSONObject jsonBody = new JSONObject();
		try {
			jsonHeader.put("service", "getRelationAccount");
			jsonBody.put("customerId", customerID);
			jsonObject.put("header", jsonHeader);
			jsonObject.put("body", jsonBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		ByteArrayEntity entity = null;
		try {
			Log.e("hbjson------||| ", jsonObject.toString());
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TPYHttpClient.post(getActivity(), "http://203.0.113.10:8090/redPacket/appRmiServlet", entity, "application/json", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("rs", response.toString());
				String sss = response.toString();
				if (!(sss == null || sss == "")) {
					handleGetRelationResultString(response);

				} else {
					ToastUtil.show("红包服务器返回数据为空！");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastUtil.show("获取失败");
				mLoadingDialog.cancel();
			}
		});

	}

	/**
	 * Decides which dialog to show. The decision value comes from getIsDelete of the first entry
	 * and stays "" when the list is empty. "" or "1" leads to the authorization prompt; any other
	 * value, such as "0", opens the withdrawal dialog. accountId is updated only when the list has
	 * an entry.
	 */
	private void handleGetRelationResultString(JSONObject resultString) {
		mLoadingDialog.cancel();
		DLog.e(resultString.toString());
		HbResponseDomain responseDomain = new HbResponseDomain();

		Gson gson = new Gson();
		responseDomain = gson.fromJson(resultString.toString(), HbResponseDomain.class);
		if (responseDomain.getHeader().getErrorcode().equals("1000")) {
			String relationAccount = "";
			if (responseDomain.getBody().getList().size() >0){
				relationAccount = responseDomain.getBody().getList().get(0).getIsDelete();
				accountId = responseDomain.getBody().getList().get(0).getId();
				SrTpyApplication.getInstance().getmLoginDomain().setId(accountId);
			}else{
				Log.e("关联信息：","为空！");
			}

			// An empty list therefore always ends at the authorization prompt.
			if( relationAccount.equals("") || relationAccount.equals("1") ){
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage("需要关联微信账号!");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Confirming starts WeChat authorization; cancelling does nothing.
						sendAuthMethod();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				// Kept so the dialog can be dismissed later, though only the withdrawal dialog's
				// submit path does so.
				mAdialog = builder.show();

			}else {

				// The dialog content is inflated again each time, and the fields are overwritten,
				// so the submit case always reads the newest dialog.
				View viewUp = LayoutInflater.from(getContext()).inflate(R.layout.tpy_hb_tx,null);
				mEt_input_money = (EditText) viewUp.findViewById(R.id.et_input_money);
				mBtn_submit_money = (Button) viewUp.findViewById(R.id.btn_submit_money);
				// Routing the click through this fragment lands it in the btn_submit_money case of
				// onClick.
				mBtn_submit_money.setOnClickListener(this);

				AlertDialog.Builder builderBx = new AlertDialog.Builder(getContext());
				builderBx.setView(viewUp);
				builderBx.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				mAdialog = builderBx.show();
			}


		} else {
			ToastUtil.show("红包服务器错误");
		}
	}

	/**
	 * Dispatches on view id. Most cases only start an activity; the device row and the submit
	 * button first check some state.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.own_infomaction_layout:
				Intent registerIntent = new Intent(getActivity(), OwnInfomactionActivity.class);
				startActivity(registerIntent);
				break;
			case R.id.own_order_layout:
				Intent ownOrderIntent = new Intent(getActivity(), OrderListManagerActivity.class);
				startActivity(ownOrderIntent);
				break;

			case R.id.own_report_layout:
				Intent reprotIntent = new Intent(getActivity(), CarDriverRecordManagerActivity.class);
				startActivity(reprotIntent);
				break;

			case R.id.own_car_layout://判断设备是否存在
				// The IDC value on the login domain decides the target: null or empty opens
				// ActivateOBDBoxActivity, and anything else opens CarSettingActivity.
				String deviceIsExist = SrTpyApplication.getInstance().getmLoginDomain().getIDC();
				if(deviceIsExist == null || deviceIsExist.isEmpty()){
					//未绑定设备
					Intent bindDevice = new Intent(getActivity(), ActivateOBDBoxActivity.class);
					startActivity(bindDevice);
				}else{
					//已绑定设备
					Intent settingIntent = new Intent(getActivity(), CarSettingActivity.class);
					startActivity(settingIntent);
				}

				break;

			case R.id.own_setting_layout:
				Intent appSettingIntent = new Intent(getActivity(), OwnAppSettingActivity.class);
				startActivity(appSettingIntent);
				break;
			case R.id.btn_hbtx:
				Intent hbtxIntent = new Intent(getActivity(), HbZfbTxActivity.class);
				//创建需要的Bundle对象
				Bundle bundle = new Bundle();
				//在Bundle中存入数据
				bundle.putSerializable("hbktx", hbktx);
				hbtxIntent.putExtras(bundle);
				startActivity(hbtxIntent);
				break;
			case R.id.btn_withdrawcash:
				Intent cashIntent = new Intent(getActivity(), WithDrawCashActivity.class);
				startActivity(cashIntent);
				break;
			case R.id.own_setting_version:
				Intent appVersionIntent = new Intent(getActivity(), AppVersionActivity.class);
				startActivity(appVersionIntent);
				break;
			// Only the exact texts "" and "0" are rejected here; any other text is sent unchanged.
			case R.id.btn_submit_money:
				mTxMoney = mEt_input_money.getText().toString();
				if(mTxMoney.equals("") || mTxMoney.equals("0") ){
					ToastUtil.show("提现金额大于1元！");
				}else{
					// The input dialog is closed before the request so that only the loading
					// dialog remains on screen while the request runs.
					mAdialog.dismiss();
					sendHbTxRequest();
				}

				break;

		}

	}




}
