/*
 * Shows a live dashboard for the first car in the logged-in user's car list and links its panels
 * to other screens. A MyCountTime timer, created in initData, started again in onResume and
 * cancelled in onPause, calls four POST requests on each tick: alarm prompts, data-stream
 * readings, online status and trouble codes. Each success callback hands the response body to a
 * handler that parses the JSON with fastjson and writes text, images or list adapters. The
 * indicator flag arrays and the value array are fields, so readings from one tick stay in place
 * for the next; failed requests leave every view as it was.
 */
package cn.selvolia.typ.com.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.activity.CarAlarmActivity;
import cn.selvolia.typ.com.activity.CarCheckManagerActivity;
import cn.selvolia.typ.com.activity.CarMaintainManagerActivity;
import cn.selvolia.typ.com.activity.CarSettingCrashActivity;
import cn.selvolia.typ.com.activity.HomeManagerActivity;
import cn.selvolia.typ.com.adapter.HomeCarHorizontal1Adapter;
import cn.selvolia.typ.com.adapter.HomeCarHorizontal2Adapter;
import cn.selvolia.typ.com.domain.AlarmPromptDomain;
import cn.selvolia.typ.com.domain.CarDomain;
import cn.selvolia.typ.com.domain.DriverMileageValueDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.CountDownTimer;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.widget.AlwaysMarqueeTextView;
import cn.selvolia.typ.com.widget.HorizontalListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the single click listener for every tappable panel, so onClick tells them apart by view
 * id.
 */
public class HomeCarFragment extends Fragment implements View.OnClickListener {
	private AlwaysMarqueeTextView marqueeTextView;
	private MyCountTime myCount;

	private HorizontalListView mListView1, mListView2;
	private HomeCarHorizontal1Adapter horizontal1Adapter;
	private HomeCarHorizontal2Adapter horizontal2Adapter;

	/**
	 * Labels for the first indicator row, paired by index with line1Id.
	 */
	private String[] line1Data = { "左转向灯", "右转向灯", "近光灯", "远光灯", "雾灯", "小灯" };
	/**
	 * Data-stream ids for the first row; index i of this array decides line1Value[i].
	 */
	private String[] line1Id = { "00000509", "0000050A", "00000002",
			"00000001", "000002A5", "00000008" };
	/**
	 * Flags handed to HomeCarHorizontal1Adapter, where 1 means the reading for that id was
	 * non-zero; entries with no matching id keep 0 or their value from an earlier tick.
	 */
	private int[] line1Value = { 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Labels for the second indicator row, paired by index with line2Id.
	 */
	private String[] line2Data = { "刹车灯", "危险灯", "机油寿命不足", "雨刷打开", "剩余油量不足",
			"发动机故障灯", "安全气囊警告灯", "防抱死系统故障灯", "空调代开", "油门踩下", "驻车", "安全带未系", "车门未锁" };
	/**
	 * Data-stream ids for the second row; handleString treats "000002C0" with inverted logic.
	 */
	private String[] line2Id = { "00000015", "0000050B", "00000404",
			"00000510", "0000040D", "000002A1", "0000029D", "00000295",
			"00000370", "00000516", "00000360", "000002C0", "0000050C" };
	/**
	 * Flags handed to HomeCarHorizontal2Adapter, filled by index from line2Id matches.
	 */
	private int[] line2Value = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Ids whose raw values fill the four gauge text views, in the order left 1, left 2, right 1,
	 * right 2.
	 */
	private String[] valueId = { "00000300", "00000305", "0000030B", "000001F0" };
	/**
	 * Last known gauge values, starting at "0"; an id missing from a response keeps the old
	 * string.
	 */
	private String[] value = { "0", "0", "0", "0" };

	/**
	 * Labels paired by index with valueId2; handleString matches these ids as string literals.
	 */
	private String[] valueId2Data = { "总里程", "档位", "滤过汽油", };
	private String[] valueId2 = { "00000290", "00000281", "0000040D" };

	private ImageView mFlagView;
	private ImageView mStatusImageView, mStateImageView, mKeFuView;
	private TextView mStatusView, mStateView, mStatusTimeView;
	private TextView mFenView, mNumberView, mLeftValue1View, mLeftValue2View,
			mRightValue1View, mRightValue2View, mZlichengView,
			mLvYouLiangView, mDangWeiView, mCarNumView, mJiuYuanView;
	private DisplayImageOptions mOptions;
	private ImageView mTiYanView;
	private RelativeLayout mAlarmLayout;
	private LinearLayout mWeizhangLayout, mCrashLayout, mBaoyangLayout,
			mPicLayout, mVideoLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout params from the XML are not
		// resolved against the container.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_car, null);
		// initView also calls initData, so the timer exists and is running once this returns.
		initView(view);

		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		// myCount is null only before initData has run; the null check guards against that.
		if (myCount != null) {
			myCount.start();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling here stops polling while the fragment is hidden, and onResume restarts the
		// same timer.
		if (myCount != null) {
			myCount.cancel();
		}
	}

	/**
	 * Looks up every view, registers this fragment as their click listener and then starts data
	 * loading; the lookups must come first because the request handlers write to these fields.
	 */
	private void initView(View view) {

		mListView1 = (HorizontalListView) view
				.findViewById(R.id.home_horizontal1_listview);
		mListView2 = (HorizontalListView) view
				.findViewById(R.id.home_horizontal2_listview);
		mFlagView = (ImageView) view.findViewById(R.id.life_car_flag);

		mAlarmLayout = (RelativeLayout) view
				.findViewById(R.id.home_car_alarm_layout);
		mWeizhangLayout = (LinearLayout) view
				.findViewById(R.id.home_car_weizhang_layout);
		mBaoyangLayout = (LinearLayout) view
				.findViewById(R.id.home_car_baoyang_layout);
		mTiYanView = (ImageView) view.findViewById(R.id.home_car_ljjc);

		mCarNumView = (TextView) view.findViewById(R.id.life_car_number);
		mCrashLayout = (LinearLayout) view
				.findViewById(R.id.home_car_jlpz_layout);

		mStatusImageView = (ImageView) view
				.findViewById(R.id.car_status_imageview);
		mStateImageView = (ImageView) view
				.findViewById(R.id.car_state_imageview);
		mStatusView = (TextView) view.findViewById(R.id.car_status_textview);
		mStateView = (TextView) view.findViewById(R.id.car_state_textview);
		mStatusTimeView = (TextView) view
				.findViewById(R.id.car_status_time_textview);

		mFenView = (TextView) view.findViewById(R.id.home_car_chekuang_view);
		mNumberView = (TextView) view
				.findViewById(R.id.home_car_chekuang_num_view);

		mLeftValue1View = (TextView) view.findViewById(R.id.home_left_value1_view);
		mLeftValue2View = (TextView) view.findViewById(R.id.home_left_value2_view);
		mRightValue1View = (TextView) view.findViewById(R.id.home_right_value1_view);
		mRightValue2View = (TextView) view.findViewById(R.id.home_right_value2_view);

		mKeFuView = (ImageView) view
				.findViewById(R.id.home_car_kefu_view);

		mJiuYuanView = (TextView) view.findViewById(R.id.home_car_jjjyhj_view);

		mPicLayout = (LinearLayout) view
				.findViewById(R.id.home_car_pic_layout);
		mVideoLayout = (LinearLayout) view
				.findViewById(R.id.home_car_video_layout);

        marqueeTextView = (AlwaysMarqueeTextView) view
                .findViewById(R.id.home_car_marqueeview);

		mZlichengView = (TextView) view
				.findViewById(R.id.home_car_zonglicheng_view);

		mLvYouLiangView = (TextView) view
				.findViewById(R.id.home_car_lvyoulinag_view);

		mDangWeiView = (TextView) view.findViewById(R.id.home_car_dangwei_view);


		//组图/音频
		mPicLayout.setOnClickListener(this);
		mVideoLayout.setOnClickListener(this);
		mKeFuView.setOnClickListener(this);
		mAlarmLayout.setOnClickListener(this);
		mWeizhangLayout.setOnClickListener(this);
		mBaoyangLayout.setOnClickListener(this);
		mTiYanView.setOnClickListener(this);
		mCrashLayout.setOnClickListener(this);
		mJiuYuanView.setOnClickListener(this);

		// Called last so the timer's first requests find all view fields set.
		initData();
	}

	private void initData() {
		// Placeholders that stay until a data-stream response contains the mileage or fuel ids.
		mZlichengView.setText("----");
		mLvYouLiangView.setText("----");

		// Image loading options that cache in memory and on disk and decode as RGB_565.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();

		// Total span 1*60*60*1000 = 3,600,000 ms with a 10,000 ms interval, so at that interval
		// the timer ticks up to 360 times over one hour.
		myCount = new MyCountTime(1 * 60 * 60 * 1000, 10 * 1000);
		myCount.start();
	}

	/**
	 * Posts the first car's id to Set/GetRelarm; get(0) needs a non-empty car list, and the id is
	 * turned into a string by appending "".
	 */
	private void getAlarmRequest() {
		RequestParams params = new RequestParams();
		String carId = SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0).getCarId() + "";
		params.put("carid", carId);
		TPYHttpClient.post("Set/GetRelarm", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String resultString = new String(responseBody);
						// Runs in the success callback; a failure leaves the marquee text
						// unchanged.
						handleAlarmRequest(resultString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * Fills the marquee from the newest alarm prompt; this endpoint reports success with code 1,
	 * unlike the other three, which use 0.
	 */
	private void handleAlarmRequest(String resultString){
        DLog.e("getAlarmRequest======"+ resultString);
        JSONObject json = (JSONObject) JSON.parse(resultString);
        // The cast to Integer requires "code" to be an integral JSON number.
        int status = (Integer) json.get("code");
        if (status == 1) {
            String data = json.getString("data");
            if(!TextUtils.isEmpty(data)){
                List<AlarmPromptDomain> promptDomains = JSONArray
                        .parseArray(data, AlarmPromptDomain.class);
                if(promptDomains != null && promptDomains.size()>0){
                    // Stores the whole list in the application object so other screens can read
                    // it, while only element 0 is shown here.
                    SrTpyApplication.getInstance().setPromptDomains(promptDomains);
                    AlarmPromptDomain domain = promptDomains.get(0);
                    // Splits the prompt time on spaces and shows piece [1], so a time with a date
                    // part and a clock part shows only the clock; a time with no space has no
                    // piece [1] and the index throws.
                    String [] times = domain.getTime().split(" ");
                    String content = "主人，您的"+ domain.getCarnum()+ "爱车,"+ times[1] +","+ domain.getHint()+",请注意爱车状况！";
                    marqueeTextView.setText(content);
                }else{
                    // An empty array, a missing data field and a non-success code all end in the
                    // same fallback text.
                    marqueeTextView.setText("暂无提醒");
                }
            }else{
                marqueeTextView.setText("暂无提醒");
            }
        }else{
            marqueeTextView.setText("暂无提醒");
        }
	}

	/**
	 * Posts the first car's device UID to Index/GetStreamUrl, which returns the latest data-stream
	 * readings.
	 */
	private void getYiBiaoRequest() {
		RequestParams params = new RequestParams();
		params.put("deviceuid",
				SrTpyApplication.getInstance().getmLoginDomain().getCarlist()
						.get(0).getDeviceUID());
		TPYHttpClient.post("Index/GetStreamUrl", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String resultString = new String(responseBody);
						handleString(resultString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * Turns the readings into gauge text, indicator flags and the mileage, fuel and gear views.
	 */
	private void handleString(String resultString){
        DLog.e("getYiBiaoRequest======"+ resultString);
        // A body containing "<html>" is not parsed as JSON; the rows are rebuilt from the flags
        // already held, which are zeros on the first tick.
        if(resultString.contains("<html>")){
            horizontal1Adapter = new HomeCarHorizontal1Adapter();
            horizontal1Adapter.setValuse(line1Value);
            mListView1.setAdapter(horizontal1Adapter);

            horizontal2Adapter = new HomeCarHorizontal2Adapter();
            horizontal2Adapter.setValuse(line2Value);
            mListView2.setAdapter(horizontal2Adapter);
        }else{
            JSONObject json = (JSONObject) JSON.parse(resultString);
            int code = (Integer) json.get("code");
            // Code 0 is success here; any other code leaves every view from the last update.
            if (code == 0) {
                JSONObject resultJson = (JSONObject) JSON.parse(json
                        .getString("data"));
                // The reading list is a JSON string nested inside data under DFJsonContent, so it
                // takes a second parse.
                String JsonContentString = resultJson
                        .getString("DFJsonContent");
                List<DriverMileageValueDomain> valueDomains = JSONArray
                        .parseArray(JsonContentString,
                                DriverMileageValueDomain.class);
                if (valueDomains != null && valueDomains.size() > 0) {

                    // For each gauge id every reading is scanned; if an id appears twice, the
                    // later reading wins.
                    for (int i = 0; i < valueId.length; i++) {
                        String valueIdString = valueId[i];
                        for (DriverMileageValueDomain domain : valueDomains) {
                            if (domain.getDFDataStreamID().equals(valueIdString)) {
                                value[i] = domain.getDFDataStreamValue();
                            }

                        }
                    }

                    mLeftValue1View.setText(value[0]);
                    // The second gauge gets a degree-Celsius suffix and the fourth a "v" suffix;
                    // the first and third show the raw value.
                    mLeftValue2View.setText(value[1]+"℃");
                    mRightValue1View.setText(value[2]);
                    mRightValue2View.setText(value[3]+"v");

                    // Each row-1 id is matched against all readings; the mileage, fuel and gear
                    // checks sit inside the same inner loop, so they run once per row-1 id and
                    // just rewrite the same text.
                    for (int i = 0; i < line1Id.length; i++) {
                        String lineIdString = line1Id[i];
                        for (DriverMileageValueDomain domain : valueDomains) {
                            if (domain.getDFDataStreamID().equals(lineIdString)) {
                                String streamValue = domain
                                        .getDFDataStreamValue();
                                // A non-zero reading lights this indicator; a zero reading
                                // turns it off again.
                                line1Value[i] = Float.parseFloat(streamValue) != 0 ? 1 : 0;

                            }

                            // Total mileage shown with a "km" suffix.
                            if (domain.getDFDataStreamID().equals("00000290")) {
                                mZlichengView.setText(domain
                                        .getDFDataStreamValue() + "km");

                            }
                            // Fuel reading shown with a "%" suffix.
                            if (domain.getDFDataStreamID().equals("0000040D")) {
                                mLvYouLiangView.setText(domain
                                        .getDFDataStreamValue() + "%");

                            }

                            // The gear value is a 1-based position in the gear view's text: a
                            // value of 3 paints the character at index 2 red.
                            if (domain.getDFDataStreamID().equals("00000281")) {
                                // Integer.parseInt requires a whole-number string here, while the
                                // indicator loops use Float.parseFloat.
                                int dangweiValue = Integer.parseInt(domain
                                        .getDFDataStreamValue());
                                // toString drops any span from the last update, so only the
                                // current gear's character ends up red.
                                String dangweiText = mDangWeiView.getText()
                                        .toString();
                                DLog.e("dangweiValue" + dangweiValue + "dangweiText"
                                        + dangweiText);
                                SpannableStringBuilder builder = new SpannableStringBuilder(
                                        dangweiText);
                                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                                        Color.RED);
                                // setSpan needs 1 <= dangweiValue <= text length; a value outside
                                // that range makes it throw.
                                builder.setSpan(redSpan, dangweiValue - 1,
                                        dangweiValue,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mDangWeiView.setText(builder);
                            }

                        }
                    }


                    // Second-row flags are set the same way as the first row, except for the
                    // seat-belt id.
                    for (int i = 0; i < line2Id.length; i++) {
                        String lineIdString = line2Id[i];
                        for (DriverMileageValueDomain domain : valueDomains) {
                            if (domain.getDFDataStreamID().equals(lineIdString)) {
                                String streamValue = domain
                                        .getDFDataStreamValue();
                                float streamValueFloat = Float
                                        .parseFloat(streamValue);
                                // seat belt: a zero value means not fastened
                                if (lineIdString.equals("000002C0")) {
                                    // For the seat-belt id a reading of 0 sets the flag to 1, so
                                    // the indicator lights when the belt is unfastened; for a
                                    // reading of 1 the flag is 0.
                                    line2Value[i] = streamValueFloat == 0 ? 1 : 0;
                                } else {
                                    line2Value[i] = streamValueFloat != 0 ? 1 : 0;
                                }

                            }
                        }
                    }

                    // New adapters are built on each successful update so the lists show the new
                    // flag arrays.
                    horizontal1Adapter = new HomeCarHorizontal1Adapter();
                    horizontal1Adapter.setValuse(line1Value);
                    mListView1.setAdapter(horizontal1Adapter);

                    horizontal2Adapter = new HomeCarHorizontal2Adapter();
                    horizontal2Adapter.setValuse(line2Value);
                    mListView2.setAdapter(horizontal2Adapter);

                }
            }
        }
	}

	/**
	 * Posts the first car's device UID to Index/OnlineInfo to fetch the device status and last
	 * active time.
	 */
	private void getALiveRequest() {
		RequestParams params = new RequestParams();
		params.put("deviceuid",
				SrTpyApplication.getInstance().getmLoginDomain().getCarlist()
						.get(0).getDeviceUID());
		TPYHttpClient.post("Index/OnlineInfo", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String resultString = new String(responseBody);
						handleAliveString(resultString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * Sets the running/online images and text, and the time since the last activity.
	 */
	private void handleAliveString(String resultString){
        DLog.e("getALiveRequest======"+ resultString);
        JSONObject json = (JSONObject) JSON.parse(resultString);
        int code = (Integer) json.get("code");
        if (code == 0) {
            JSONObject resultJson = (JSONObject) JSON.parse(json
                    .getString("data"));
            // getIntValue returns 0 when DeviceStatus is absent, so a missing field shows
            // stopped/offline.
            int carStatus = resultJson.getIntValue("DeviceStatus");
            if (carStatus == 1) {
                mStatusImageView
                        .setBackgroundResource(R.mipmap.ic_home_status_car_focus);
                mStateImageView
                        .setBackgroundResource(R.mipmap.ic_home_alive_focus);
                mStatusView.setText("运行");
                mStateView.setText("在线");
            } else {
                mStatusImageView
                        .setBackgroundResource(R.mipmap.ic_home_status_car);
                mStateImageView.setBackgroundResource(R.mipmap.ic_home_alive);
                mStatusView.setText("停止");
                mStateView.setText("离线");
            }

            String activeTime = resultJson
                    .getString("DeviceActiveDateTime");
            // substring(11) keeps everything after the eleventh character, the clock part of a
            // "yyyy-MM-dd HH:mm:ss" value; a shorter string throws.
            long endTime = CommonUtils.timeChangeMin(activeTime.substring(11,
                    activeTime.length()));
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String nowTime = sdf.format(d);

            // Both times are clock readings on the same scale, so their difference ignores the
            // date.
            long startTime = CommonUtils.timeChangeMin(nowTime);
            DLog.e("停止或者运行时间"
                    + ((startTime - endTime)));
            // A negative difference, as when the active time's clock reading is later than the
            // current one, is shown as "0min".
            if((startTime - endTime) < 0){
                mStatusTimeView.setText("0min");
            }else{
                mStatusTimeView.setText((startTime - endTime)
                        + "min");
            }
        }else{
            // A non-zero code resets every status view to stopped/offline with zero time.
            mStatusImageView
                    .setBackgroundResource(R.mipmap.ic_home_status_car);
            mStateImageView.setBackgroundResource(R.mipmap.ic_home_alive);
            mStatusView.setText("停止");
            mStateView.setText("离线");
            mStatusTimeView.setText("0min");
        }
	}

	/**
	 * Asks Index/Trouble_Code_Info for the first car's trouble codes across the whole current day,
	 * from 00:00:00 to 24:00:00.
	 */
	private void getTroubleRequest() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(d);
		RequestParams params = new RequestParams();
		params.put("deviceuid",
				SrTpyApplication.getInstance().getmLoginDomain().getCarlist()
						.get(0).getDeviceUID());
		params.put("date", time);
		params.put("starttime", "00:00:00");
		params.put("endtime", "24:00:00");
		TPYHttpClient.post("Index/Trouble_Code_Info", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String resultString = new String(responseBody);
						handleTroubleResultString(resultString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * Derives a condition score from the number of trouble codes; a non-zero code leaves both
	 * views unchanged.
	 */
	private void handleTroubleResultString(String resultString){
        DLog.e("getTroubleRequest======"+ resultString);
        JSONObject json = (JSONObject) JSON.parse(resultString);
        int code = (Integer) json.get("code");
        if (code == 0) {
            String dataString = json.getString("data");
            // An empty data field means no codes, giving a count of 0 and a full score of 100.
            if (TextUtils.isEmpty(dataString)) {
                mNumberView.setText("0条");
                mFenView.setText("100");
            } else {
                JSONArray jsonContentArray = (JSONArray) JSON
                        .parse(dataString);
                int trouble = jsonContentArray.size();
                mNumberView.setText(trouble + "条");
                // Each code costs 10 points: 3 codes give 70, and 12 codes give -20, which the
                // check below shows as 0.
                int fen = 100 - trouble * 10;
                if (fen < 0) {
                    mFenView.setText("0");
                } else {
                    mFenView.setText(String.valueOf(fen));
                }

            }
        }
	}

	/**
	 * Opens the screen for the tapped panel; pairs of ids that share a case open the same place.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_car_alarm_layout:
			Intent alarmIntent = new Intent(getActivity(),
					CarAlarmActivity.class);
			startActivity(alarmIntent);
			break;
		case R.id.home_car_ljjc:
			Intent registerIntent = new Intent(getActivity(),
					CarCheckManagerActivity.class);
			startActivity(registerIntent);
			break;
		case R.id.home_car_weizhang_layout:
		case R.id.home_car_baoyang_layout:
			Intent wbIntent = new Intent(getActivity(),
					CarMaintainManagerActivity.class);
			startActivity(wbIntent);
			break;
		case R.id.home_car_kefu_view:
		case R.id.home_car_jjjyhj_view:
			// The support and rescue views both open the dialer with a fixed number already filled
			// in; ACTION_DIAL does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "95500"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
			break;
		case R.id.home_car_jlpz_layout:
			Intent crashIntent = new Intent(getActivity(),
					CarSettingCrashActivity.class);
			startActivity(crashIntent);
			break;
		case R.id.home_car_pic_layout:
		case R.id.home_car_video_layout:
			// The cast requires this fragment to be hosted by HomeManagerActivity, whose
			// setPagerPosition switches the pager.
			HomeManagerActivity managerActivity = (HomeManagerActivity) getActivity();
			managerActivity.setPagerPosition();
			break;

		default:
			break;
		}
	}

	/**
	 * A countdown that loads the dashboard on its first tick and refreshes it on each later one.
	 * It is started and cancelled with the fragment's lifecycle.
	 */
	class MyCountTime extends CountDownTimer {

		/**
		 * The span and interval are passed straight to the CountDownTimer superclass.
		 */
		public MyCountTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Left empty, so polling stops once the span runs out and resumes only when onResume
		 * restarts the timer.
		 */
		@Override
		public void onFinish() {

		}

		/**
		 * Fires all four requests at once; their callbacks may return in any order, and each one
		 * updates only its own views.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			getAlarmRequest();
			getYiBiaoRequest();
			getALiveRequest();
			getTroubleRequest();
		}

	}


}
