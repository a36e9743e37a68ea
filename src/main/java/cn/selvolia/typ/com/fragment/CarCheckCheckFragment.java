/*
 * Fetches and shows the latest vehicle check result. The request runs when the view is created and
 * again on each click of the check view; its query carries the user's IDC, a timestamp and an MD5
 * checkInfo. When result is "1", the GB2312-decoded JSON reply fills the score, description and
 * time views; otherwise its message is shown as a toast. A Handler made in initView turns messages
 * with arg1 0 or 1 into download toasts and keeps each message's obj in flag.
 */
package cn.selvolia.typ.com.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.Examination;
import cn.selvolia.typ.com.domain.Hitch;
import cn.selvolia.typ.com.domain.ValueFourDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.DownloadLogic;
import cn.selvolia.typ.com.utils.MD5;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;
import cn.selvolia.typ.com.widget.OptionCircle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

public class CarCheckCheckFragment extends Fragment implements View.OnClickListener{
	
	private TextView mCheckView;
	private Dialog mLoadingDialog;
	private DownloadLogic logic;
	private Handler mHandler;
	/**
	 * Holds the String last sent as obj to mHandler; starts empty.
	 */
	private String flag = "";
	private TextView mTxt_tj_score;//综合评分
	private TextView mTxt_result_show;//检测描述
	private TextView mTxt_time;//检查时间
	private OptionCircle centerCircle ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logic = DownloadLogic.getInstance();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.car_check_check, null);
		// Created here, before initView and the first request, because sendLoginRequestZXT shows
		// it at once.
		mLoadingDialog = CommonUtils.createLoadingDialog(getActivity(), "请稍等.....");
		initView(view);
		sendLoginRequestZXT();
		return view;
	}
	
	private void initView(View view) {
		mCheckView = (TextView) view.findViewById(R.id.car_check_check_view);
		mTxt_tj_score = (TextView) view.findViewById(R.id.txt_tj_score);
		mTxt_result_show  = (TextView) view.findViewById(R.id.txt_result_show);
		centerCircle = (OptionCircle)view.findViewById(R.id.circle_txt);
		mTxt_time = (TextView) view.findViewById(R.id.txt_time);
		// The circle starts with fixed text; the reply handling below updates the score TextView,
		// not this circle.
		int circle1_r = 45;
		centerCircle.setRadius(circle1_r);//半径
		centerCircle.setColorText(Color.BLACK);
		centerCircle.setColorCircle(Color.GRAY);
		centerCircle.setText("900分");
		
		mCheckView.setOnClickListener(this);
		initHandler();
	}
	
	/**
	 * 登录智行天下系统
	 */
	private void sendLoginRequestZXT() {
		mLoadingDialog.show();
		RequestParams params = new RequestParams();
		String mIdc = SrTpyApplication.getInstance().getmLoginDomain().getIDC();
		String loginTimeStamp = CommonUtils.getTimestamp();
		// The checked string is the query text with a fixed key appended; only the query text and
		// the MD5 of the checked string are sent, so the key never enters the URL, and both
		// strings must use the same timestamp.
		String loginjiamiTime = "idcs="+mIdc+"&Hsrcid=0"+"&TimeStamp="+loginTimeStamp+"YOUR_ZXT_KEY";
		String loginSubUrl = "idcs="+mIdc+"&Hsrcid=0"+"&TimeStamp="+loginTimeStamp;
		String loginCheckInfo = "&checkInfo="+MD5.MD5Encryption(loginjiamiTime);
		String loginSubCheck = loginSubUrl + loginCheckInfo;
		TPYHttpClient.postUrl("http://wsm1.wiselink.net.cn:8809/WstpISMS45v532/Hitch5.ashx?" + loginSubCheck, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Decoded as GB2312 rather than the platform default charset before parsing.
					handleZxtResultString(new String(responseBody, "GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show("获取检测结果失败");
				mLoadingDialog.cancel();
			}
		});
	}
	
	private void handleZxtResultString(String resultString) {
		// Closed before parsing, so the dialog closes both on success and on any other result.
		mLoadingDialog.cancel();
		DLog.e(resultString);
		JSONObject json = (JSONObject) JSON.parse(resultString);
		String loginResult = json.getString("result");
		String errorMessage = json.getString("message");
		// Only result "1" counts as success; any other value shows the message field as a toast.
		if (loginResult.equals("1")) {
			ToastUtil.show("获取检测结果成功，详细请看报告");
			//解析检测描述
			String listValue4 = json.getString("value4");
			List<ValueFourDomain> value4 = JSONArray.parseArray(listValue4, ValueFourDomain.class);
			// a list that the reply leaves out or empty leaves its view as it is
			if (value4 != null && !value4.isEmpty()) {
				String mMsg = value4.get(0).getMSG();
				mTxt_result_show.setText(mMsg);
			}
			//解析综合评分
			String listExamination = json.getString("value5");
			List<Examination> valueFive = JSONArray.parseArray(listExamination, Examination.class);
			if (valueFive != null && !valueFive.isEmpty()) {
				String mScoreFen = valueFive.get(0).getExaminationScore();
				mTxt_tj_score.setText(mScoreFen+"分");
			}
			// value holds the check time entries; only the first entry's DATETIME1 is shown, after
			// the 检查时间： prefix.
			String listTime = json.getString("value");
			List<Hitch> examinTime = JSONArray.parseArray(listTime, Hitch.class);
			if (examinTime != null && !examinTime.isEmpty()) {
				mTxt_time.setText("检查时间："+examinTime.get(0).getDATETIME1());
			}
		} else {
			ToastUtil.show(errorMessage);
		}
	}

	
	private void initHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// flag is overwritten before the switch, so it takes obj from every message
				// whatever arg1 is; obj must be a String or null for this cast.
				flag = (String) msg.obj;
				switch (msg.arg1) {
					case 0:
						Toast.makeText(getActivity(), "下载成功！！", Toast.LENGTH_LONG).show();
						break;
					case 1:
						Toast.makeText(getActivity(), "下载失败！！", Toast.LENGTH_LONG).show();
						break;
					default:
						break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click repeats the same request, showing the dialog again and refreshing whichever
		// values the new reply carries.
		case R.id.car_check_check_view://获取检测结果
			sendLoginRequestZXT();
			break;
		default:
			break;
		}
	}
	
}
