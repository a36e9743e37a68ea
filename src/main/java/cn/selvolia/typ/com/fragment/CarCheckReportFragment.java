/*
 * Shows the car check faults: on view creation it requests the check result for the account's
 * device and, when it arrives, fills the list through CarCheckReportFragmentAdapter2 with the
 * reply's value list. The request is a static helper taking a callback, so CarMaintainFragment
 * reuses it for the maintenance part of the same reply. Only a result of "1" reaches the callback;
 * other results toast the reply's message, and a failed request toasts a fixed error.
 */
package cn.selvolia.typ.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.adapter.CarCheckReportFragmentAdapter2;
import cn.selvolia.typ.com.domain.HitchJsonDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.MD5;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 检测报告: the faults of the car check reply, one row each.
 */
public class CarCheckReportFragment extends Fragment {
	private ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.car_check_report, null);
		mListView = (ListView) view.findViewById(R.id.car_check_report_listview);
		sendHitchRequest(new HitchCallBack() {
			@Override
			public void onHitch(HitchJsonDomain hitch) {
				CarCheckReportFragmentAdapter2 adapter = new CarCheckReportFragmentAdapter2();
				adapter.setReportDomains(hitch.getValue());
				mListView.setAdapter(adapter);
			}
		});
		return view;
	}

	/**
	 * Receives the parsed reply only on success; implemented here and by CarMaintainFragment.
	 */
	interface HitchCallBack {
		void onHitch(HitchJsonDomain hitch);
	}

	/**
	 * 获取检测结果 (Hitch5.ashx for the account's device); a reply with result other than "1"
	 * toasts its message.
	 */
	static void sendHitchRequest(final HitchCallBack callBack) {
		String mIdc = SrTpyApplication.getInstance().getmLoginDomain().getIDC();
		String loginTimeStamp = CommonUtils.getTimestamp();
		// The query is signed exactly as sent: for device "A" at 1700000000 the MD5 input is
		// "idcs=A&Hsrcid=0&TimeStamp=1700000000" plus the key, so parameter order must match; with
		// no car, getIDC gives null and the text reads "idcs=null".
		String loginSubUrl = "idcs=" + mIdc + "&Hsrcid=0" + "&TimeStamp=" + loginTimeStamp;
		String loginCheckInfo = "&checkInfo=" + MD5.MD5Encryption(loginSubUrl + "YOUR_ZXT_KEY");
		TPYHttpClient.postUrl("http://wsm1.wiselink.net.cn:8809/WstpISMS45v532/Hitch5.ashx?" + loginSubUrl
				+ loginCheckInfo, new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Decodes the body as GB2312; the checked exception for an unknown charset is
					// only printed, leaving the screen as it was.
					String resultString = new String(responseBody, "GB2312");
					DLog.e(resultString);
					HitchJsonDomain hitch = JSON.parseObject(resultString, HitchJsonDomain.class);
					if ("1".equals(hitch.getResult())) {
						callBack.onHitch(hitch);
					} else {
						ToastUtil.show(hitch.getMessage());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show("获取检测结果失败");
			}
		});
	}
}
