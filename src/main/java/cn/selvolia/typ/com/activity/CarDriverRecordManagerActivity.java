/*
 * Shows driving statistics (trip count, mileage, duration, fuel) and a trip list for a chosen day
 * or month. onCreate builds the loading dialog. initView then binds views and click listeners and
 * calls initData, which sets the date to today, selects the day tab and sends a signed day
 * request. Day requests go from sendLoginRequestZXT to handleZxtResultString, which sums the trips
 * itself; month requests go from getRecordMonthRequest to handleResultString, which shows totals
 * sent by the server. mSelectTime and mCurPage are written by the tab clicks and the date picker
 * and read by whichever request runs next; each handler toggles the loading, data and empty
 * layouts.
 */
package cn.selvolia.typ.com.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.adapter.CaDriverRecordFragmentAdapter2;
import cn.selvolia.typ.com.adapter.CaDriverRecordFragmentAdapter3;
import cn.selvolia.typ.com.domain.CarDomain;
import cn.selvolia.typ.com.domain.CarTripsDomain;
import cn.selvolia.typ.com.domain.DriverMileageDomain;
import cn.selvolia.typ.com.domain.DriverMileageDomain2;
import cn.selvolia.typ.com.domain.DriverMileageValueDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.DateUtil;
import cn.selvolia.typ.com.utils.MD5;
import cn.selvolia.typ.com.utils.SignUtils;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CarDriverRecordManagerActivity extends FragmentActivity implements
		View.OnClickListener {
	private LinearLayout mBackLayout;
	private TextView mXingChengView;
	private TextView mLiChengView;
	private TextView mShiChangView;
	private TextView mHaoYouView;
	/**
	 * Holds DAY or MONTH; the date picker sends a day request only when this equals 1 and
	 * otherwise a month request.
	 */
	private int mCurPage;// 当前日报还是月报
	private static final int DAY = 1;
	private static final int MONTH = 2;
	private RelativeLayout mDayLayout;
	private RelativeLayout mMonthLayout;
	private TimeClickListener mListener;

	private Dialog mLoadingDialog;
	private LinearLayout mDataLayout;
	private LinearLayout mEmptyLayout;
	private LinearLayout mLoadingLayout;
	private ImageView mLoadingView;

	private List<DriverMileageDomain> mileageDomains;
	private List<DriverMileageDomain2> mileageDomain2s;
	/**
	 * Offset passed with the current time to DateUtil.getPaddingDatesBeforeCurrent in initData to
	 * get the start time; dayCount below is the offset from that start to the end time.
	 */
	int counts = 0;
	private ListView mListView;
	private CaDriverRecordFragmentAdapter3 mDayAdapter;
	private CaDriverRecordFragmentAdapter2 mMonthAdapter;
	// 解析数据更新UI，同时提取数据
	private int count;
	/**
	 * Running totals: handleData adds to these without resetting them, while handleResultString
	 * overwrites them with server values.
	 */
	private float licheng;
	private long shichang;
	private float youhao;
	private TextView mTimeView;
	/**
	 * Kept in yyyy-MM-dd form; the picker's substring(5, 7) month check and the month request's
	 * substring(0, 8) rely on that layout.
	 */
	private String mSelectTime;
	private int dayCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_driver_record_manager);
		// The dialog must exist before initView runs, because initView calls initData and
		// sendLoginRequestZXT shows this dialog.
		mLoadingDialog = CommonUtils.createLoadingDialog(
				CarDriverRecordManagerActivity.this, "请稍等.....");
		initView();
	}

	/**
	 * Ends by calling initData, so every view must be bound before that call.
	 */
	private void initView() {
		mDayLayout = (RelativeLayout) findViewById(R.id.car_driver_day_layout);
		mMonthLayout = (RelativeLayout) findViewById(R.id.car_driver_month_layout);
		mTimeView = (TextView) findViewById(R.id.car_record_manager_time);

		mBackLayout = (LinearLayout) findViewById(R.id.driver_record_manager_back);
		mXingChengView = (TextView) findViewById(R.id.driver_xingcheng_view);
		mLiChengView = (TextView) findViewById(R.id.driver_licheng_view);
		mShiChangView = (TextView) findViewById(R.id.driver_shichang_view);
		mHaoYouView = (TextView) findViewById(R.id.driver_youhao_view);
		mDataLayout = (LinearLayout) findViewById(R.id.car_driver_record_data);
		mEmptyLayout = (LinearLayout) findViewById(R.id.car_driver_record_empty);
		mLoadingLayout = (LinearLayout) findViewById(R.id.car_driver_record_loading);
		mLoadingView = (ImageView) mLoadingLayout
				.findViewById(R.id.loading_pic);
		mListView = (ListView) findViewById(R.id.car_driver_record_listview);
		mTimeView.setOnClickListener(this);
		mDayLayout.setOnClickListener(this);
		mMonthLayout.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
		initData();
	}

	/**
	 * Fills the four summary fields in a fixed order: trip count, mileage, duration, fuel; the
	 * handlers pass "0" for all four on empty or failed results.
	 */
	public void setDataToView(String xingcheng, String licheng, String shichang,
			String haoyou) {
		mXingChengView.setText(xingcheng);
		mLiChengView.setText(licheng);
		mShiChangView.setText(shichang);
		mHaoYouView.setText(haoyou);
	}

	private void initData() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateNowStr = sdf.format(d);
		mTimeView.setText("选择时间：" + dateNowStr);
		mSelectTime = dateNowStr;
		handleItemClick(1);
		// When offline, the data layout is hidden and only a toast is shown; no request is sent.
		if (!CommonUtils.isNetworkConnection()) {
			mDataLayout.setVisibility(View.GONE);
			Toast.makeText(CarDriverRecordManagerActivity.this,
					R.string.network_error, Toast.LENGTH_LONG).show();
		} else {
			CommonUtils.loadingAnimation(CarDriverRecordManagerActivity.this,
					mLoadingView);
			// With counts 0 the start is derived from the current time, and the end is derived
			// from that start with dayCount 1.
			String etStart = DateUtil.getPaddingDatesBeforeCurrent(
					DateUtil.getCurrentLongTime(), counts);
			String etEnd = DateUtil.getPaddingDatesBeforeCurrent(etStart,
					dayCount);
			sendLoginRequestZXT(etStart, etEnd);
		}
	}


	// 按时间段请求行程记录，checkInfo 为参数串加密钥后的 MD5
	private void sendLoginRequestZXT(String etStart, String etEnd) {
		// Shown here and cancelled either at the top of handleZxtResultString or in onFailure.
		mLoadingDialog.show();
		RequestParams params = new RequestParams();
		String mIdc = SrTpyApplication.getInstance().getmLoginDomain().getIDC();
        etStart.replace(" ", "%20");
        etEnd.replace(" ", "%20");
        // DayTime is sent empty and only the first page is requested.
        String mDayTime = "";
        String mPageIndex = "1";
		
	    
	    String loginTimeStamp= CommonUtils.getTimestamp();
	    // The same query as loginSubUrl, with the secret appended directly after the timestamp and
	    // no separator; both strings must use identical values in the same order, or checkInfo
	    // will not match.
	    String	loginjiamiTime=("idc=" +mIdc+"&StartTime="+ etStart + "&EndTime=" + etEnd
				+ "&DayTime="+mDayTime+"&pageIndex=" + mPageIndex + "&TimeStamp=" + loginTimeStamp + "YOUR_SIGN_SECRET");
	    
		String loginSubUrl =  "idc=" +mIdc+"&StartTime="+ etStart + "&EndTime=" + etEnd
				+ "&DayTime="+mDayTime+"&pageIndex=" + mPageIndex + "&TimeStamp=" + loginTimeStamp;
		String loginCheckInfo ="&checkInfo=" + MD5.MD5Encryption(loginjiamiTime);
		String loginSubCheck = loginSubUrl + loginCheckInfo;
		// All parameters travel in the URL query; the RequestParams object stays empty.
		TPYHttpClient.post("GetRunRecord3.ashx?" + loginSubCheck, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							// The response body is decoded as GB2312 before parsing.
							handleZxtResultString(new String(responseBody,
									"GB2312"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.show("获取最近行程失败");
						mLoadingDialog.cancel();
					}
				});

	}

	private void handleZxtResultString(String resultString) {
		
		// Cancelled first so the dialog closes on both the success and the error branch.
		mLoadingDialog.cancel();
		DLog.e(resultString);
		JSONObject json = (JSONObject) JSON.parse(resultString);
		String loginResult = json.getString("result");
		String errorMessage = json.getString("message");
		// Success is result "1"; value then holds a JSON array of CarTripsDomain.
		if (loginResult.equals("1")) {
			ToastUtil.show("获取最近行程成功");
			String jsonO = (String) json.getString("value");
			List<CarTripsDomain> listdd = JSONArray.parseArray(jsonO,
					CarTripsDomain.class);

			mXingChengView.setText("" + listdd.size());
			double ff = 0;
			long totalTime = 0;
			double fuelNum = 0;
			// For each trip, the duration is end minus start, both converted with
			// CommonUtils.timeChangeMin, and these are summed into totalTime.
			for (int i = 0; i < listdd.size(); i++) {
				long startTime = CommonUtils
						.timeChangeMin(listdd.get(i).getStartTime());
				totalTime = totalTime
						+ (CommonUtils.timeChangeMin(listdd.get(i).getEndTime()) - startTime);
				// The "km" check must come first because "km" also contains "m". For example,
				// "2.5km" adds 2.5 and "800m" adds 800/1000 = 0.8; a string without "m" adds
				// nothing. The replacement leaves a space, which parseDouble trims.
				if(listdd.get(i).getMileage().contains("m")){
					if(listdd.get(i).getMileage().contains("km")){
					   ff = ff + Double.parseDouble(listdd.get(i).getMileage().replace("km", " "));
					}else{
						Double doubleM=Double.parseDouble(listdd.get(i).getMileage().replace("m", " ")) / 1000;
						ff=ff+ doubleM;
					}
				}
				// A fuel string counts only if it contains "L"; for example, "3.2L" adds 3.2.
				if(listdd.get(i).getFuel().contains("L")){
				   fuelNum = fuelNum + Double.parseDouble(listdd.get(i).getFuel().replace("L", " "));
				}
			}
			mLiChengView.setText("" + ff);
			mShiChangView.setText(totalTime + "");
			mHaoYouView.setText(fuelNum + "");
			mLoadingLayout.setVisibility(View.GONE);
			// An empty list still shows the computed zeros in the summary, but swaps the data
			// layout for the empty layout.
			mDataLayout.setVisibility(listdd.isEmpty() ? View.GONE : View.VISIBLE);
			mEmptyLayout.setVisibility(listdd.isEmpty() ? View.VISIBLE : View.GONE);
			
			// 更新listview
			mDayAdapter = new CaDriverRecordFragmentAdapter3();
			mDayAdapter.setDriverMileageDomains(listdd);
			mListView.setAdapter(mDayAdapter);
		} else {
			ToastUtil.show(errorMessage);
			mLoadingLayout.setVisibility(View.GONE);
			mDataLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	// 获取行车轨迹日报
	private void getRecordRequest(String time) {
		// Builds a signed request for one day of trip records and sends it as a GET; success goes
		// to handleString and failure shows the empty layout.
		mLoadingLayout.setVisibility(View.VISIBLE);
		mDataLayout.setVisibility(View.GONE);
		Map<String, String> valuesMap = new HashMap<String, String>();
		valuesMap.put("action", "data_develop.get_trip_record_by_page");
		valuesMap.put("develop_id", SrTpyApplication.Develop_ID);
		// In the map, time carries the develop key only so that it is included in the signature;
		// the loop below sends a plain timestamp in its place.
		valuesMap.put("time", CommonUtils.getTimestamp()
				+ SrTpyApplication.Develop_Key);
		// The window runs from 00:00:00 to 24:00:00 of the given yyyy-MM-dd day; deviceuid comes
		// from the first car, so the login must hold at least one car.
		valuesMap.put("starttime", time + " 00:00:00");
		valuesMap.put("targetpage", "1");
		valuesMap.put("pagesize", "100");
		valuesMap.put("endtime", time + " 24:00:00");
		valuesMap.put("deviceuid", SrTpyApplication.getInstance()
				.getmLoginDomain().getCarlist().get(0).getDeviceUID());
		// 先用其余参数计算签名，再加入sign
		String sign = SignUtils.getSign(valuesMap);
		valuesMap.put("sign", sign);
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : valuesMap.entrySet()) {
			String key = entry.getKey();
			// Replaces the signed value of time so the develop key is not sent.
			if (key.equals("time")) {
				params.put(key, CommonUtils.getTimestamp());
			} else {
				params.put(key, entry.getValue());
			}
		}
		DLog.e(params.toString());
		TPYHttpClient.getUrl("http://open.api.dbscar.com/?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						handleString(new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						mLoadingLayout.setVisibility(View.GONE);
						mEmptyLayout.setVisibility(View.VISIBLE);
					}
				});

	}

	// 解析得到的json数据 代表行车的轨迹
	private void handleString(String resultString) {
		// Success is code 0. data.list is parsed twice: once into mileageDomains, and once as a
		// raw array whose JsonContent strings are attached by index, so both parses must keep the
		// same order and size.
		DLog.e(resultString);
		JSONObject json = (JSONObject) JSON.parse(resultString);
		int code = (Integer) json.get("code");
		if (code == 0) {
			String data = json.getString("data");
			String content = ((JSONObject) JSON.parse(data)).getString("list");
			if (!TextUtils.isEmpty(content)) {

				mileageDomains = JSONArray.parseArray(content,
						DriverMileageDomain.class);
				JSONArray jsonContentArray = (JSONArray) JSON.parse(content);
				for (int i = 0; i < jsonContentArray.size(); i++) {
					String JsonContentString = jsonContentArray
							.getJSONObject(i).getString("JsonContent");
					List<DriverMileageValueDomain> valueDomains = JSONArray
							.parseArray(JsonContentString,
									DriverMileageValueDomain.class);
					mileageDomains.get(i).setDriverMileageValueDomains(
							valueDomains);
				}
				// handleData fills the summary before the data layout is made visible.
				handleData();
				mLoadingLayout.setVisibility(View.GONE);
				mDataLayout.setVisibility(View.VISIBLE);
				mEmptyLayout.setVisibility(View.GONE);
				mDayAdapter = new CaDriverRecordFragmentAdapter3();
				mListView.setAdapter(mDayAdapter);
				DLog.e("" + mileageDomains.size());
			} else {
				mLoadingLayout.setVisibility(View.GONE);
				mDataLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.VISIBLE);
				setDataToView("0", "0", "0", "0");
			}
		} else {
			mDataLayout.setVisibility(View.GONE);
			mLoadingLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
			setDataToView("0", "0", "0", "0");
		}
	}

	/**
	 * For each record, the first 11 characters of the start and end strings are dropped (the date
	 * part when the value is yyyy-MM-dd HH:mm:ss), the difference of the remaining times is stored
	 * on the record, and it is added to shichang along with mileage and fuel.
	 */
	private void handleData() {
		for (int i = 0; i < mileageDomains.size(); i++) {
			DriverMileageDomain mileageDomain = mileageDomains.get(i);
			String endTimeString = mileageDomain.getTripEndTime();
			String startTimeString = mileageDomain.getTripStartTime();
			long endTime = CommonUtils.timeChangeMin(endTimeString.substring(11,
					endTimeString.length()));
			long startTime = CommonUtils.timeChangeMin(startTimeString
					.substring(11, startTimeString.length()));
			long time = endTime - startTime;
			mileageDomain.setTime(time);
			shichang = shichang + time;
			licheng = licheng + mileageDomain.getTripMileage();
			youhao = youhao + mileageDomain.getFuelConsumption();
		}
		count = mileageDomains.size();
		String youhaoString = youhao + "";
		// Truncated, not rounded, to 5 characters; for example, 12.345678 becomes "12.34".
		if (youhaoString.length() > 5) {
			youhaoString = youhaoString.substring(0, 5);
		}
		String lichengString = licheng + "";
		if (lichengString.length() > 5) {
			lichengString = lichengString.substring(0, 5);
		}
		setDataToView(count + "", lichengString, shichang + "", youhaoString);
	}

	// 获取行车轨迹月报
	private void getRecordMonthRequest(String time) {
		// Keeps "yyyy-MM-" from the selected date and appends "01", so any day asks for the month
		// starting on its first day; devicesn is read from the first car.
		mLoadingLayout.setVisibility(View.VISIBLE);
		mDataLayout.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put(
				"devicesn",
				SrTpyApplication.getInstance().getmLoginDomain().getCarlist()
						.get(0).getSerialNumber());
		params.put("time", time.substring(0, 8) + "01");
		params.put("pageIndex", "1");
		params.put("pageSize", "300");
		DLog.e(params.toString());
		TPYHttpClient.post("car/GetMonthData", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						handleResultString(new String(responseBody));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});

	}

	private void handleResultString(String resultString) {
		DLog.e(resultString);
		JSONObject json = (JSONObject) JSON.parse(resultString);
		int code = (Integer) json.get("code");
		// Success here is code 1, unlike code 0 in handleString; the totals come straight from
		// SumCount, Sumthistime, SumthisCons and Sumthismileage and are shown without truncation.
		if (code == 1) {
			count = json.getIntValue("SumCount");
			shichang = json.getLongValue("Sumthistime");
			youhao = json.getFloatValue("SumthisCons");
			licheng = json.getFloatValue("Sumthismileage");
			setDataToView(count + "", licheng + "", shichang + "", youhao + "");
			String data = json.getString("list");
			if (!TextUtils.isEmpty(data)) {
				mLoadingLayout.setVisibility(View.GONE);
				mDataLayout.setVisibility(View.VISIBLE);
				mEmptyLayout.setVisibility(View.GONE);
				mileageDomain2s = JSONArray.parseArray(data,
						DriverMileageDomain2.class);
				// An empty parsed list switches to the empty layout and zero totals, but the
				// adapter is still set with that empty list.
				if (mileageDomain2s.size() <= 0) {
					mDataLayout.setVisibility(View.GONE);
					mLoadingLayout.setVisibility(View.GONE);
					mEmptyLayout.setVisibility(View.VISIBLE);
					setDataToView("0", "0", "0", "0");
				}
				mMonthAdapter = new CaDriverRecordFragmentAdapter2();
				mMonthAdapter.setDriverMileageDomains(mileageDomain2s);
				mListView.setAdapter(mMonthAdapter);
			} else {
				mDataLayout.setVisibility(View.GONE);
				mLoadingLayout.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.VISIBLE);
				setDataToView("0", "0", "0", "0");
			}
		} else {
			mLoadingLayout.setVisibility(View.GONE);
			mDataLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
			setDataToView("0", "0", "0", "0");
		}
	}

	private void handleItemClick(int position) {
		// Only 1 and 2 change the tab highlight; any other value is just stored.
		mCurPage = position;
		if (position == 1) {
			changeTabBg(true, false);
		} else if (position == 2) {
			changeTabBg(false, true);
		}
	}

	private void changeTabBg(boolean isCheck, boolean isReport) {
		mDayLayout.setSelected(isCheck);
		mMonthLayout.setSelected(isReport);
	}

	private void timeSelectHandle() {
		Calendar cal = Calendar.getInstance();
		// The picker opens on today's date, not on mSelectTime.
		DatePickerDialog datePicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String month;
						// monthOfYear is zero-based, so 1 is added; both month and day are padded
						// to two digits. For example, monthOfYear 2 and day 5 give "03" and "05",
						// which matches the mSelectTime format.
						if (monthOfYear + 1 < 10) {
							month = "0" + (monthOfYear + 1);
						} else {
							month = "" + (monthOfYear + 1);
						}
						String day;
						if (dayOfMonth < 10) {
							day = "0" + dayOfMonth;
						} else {
							day = "" + dayOfMonth;
						}
						String selectTime = year + "-" + month + "-" + day;
						// Read before mSelectTime is overwritten so the month of the previous date
						// can be compared; choosing the same date again does nothing.
						String selectMonth = mSelectTime.substring(5, 7);
						if (!selectTime.equals(mSelectTime)) {
							mSelectTime = selectTime;
							mTimeView.setText("选择时间：" + mSelectTime);
							if (mCurPage == 1) {
								sendLoginRequestZXT(mSelectTime, mSelectTime);
							} else {
								// Only the MM part is compared; a new day in the same month sends
								// no month request.
								if (!month.equals(selectMonth)) {
									getRecordMonthRequest(mSelectTime);
								}
							}
						}
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		datePicker.show();
	}

	public void setTextViewClickListener(TimeClickListener listener) {
		mListener = listener;
	}

	public interface TimeClickListener {
		public void timeChange(String time);
	}

	public int getmCurPage() {
		return mCurPage;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.driver_record_manager_back:
			finish();
			break;
		case R.id.car_record_manager_time:
			timeSelectHandle();
			break;
		// Each tab click re-sends its request for mSelectTime, even if that tab is already
		// selected.
		case R.id.car_driver_day_layout:
			handleItemClick(DAY);
			sendLoginRequestZXT(mSelectTime, mSelectTime);
			break;
		case R.id.car_driver_month_layout:
			handleItemClick(MONTH);
			getRecordMonthRequest(mSelectTime);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking requires onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
