/*
 * Fetches the alarm groups of the account's first car with one POST to "Set/GetCar". Only when the
 * reply has code 1 and non-empty data does it parse them into AlarmDomain objects, create the five
 * tab fragments and attach the pager. Until then the fragment list is null and tab taps are
 * ignored. Tab taps and pager swipes both end in handleItemClick, which keeps the selected tab row
 * and the shown page in step. A failed request or any other code shows a toast and leaves the
 * pager empty.
 */
package cn.selvolia.typ.com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.AlarmDomain;
import cn.selvolia.typ.com.fragment.CarAlarmAnQuanFragment;
import cn.selvolia.typ.com.fragment.CarAlarmFangDaoFragment;
import cn.selvolia.typ.com.fragment.CarAlarmGuzhangFragment;
import cn.selvolia.typ.com.fragment.CarAlarmJiaShiFragment;
import cn.selvolia.typ.com.fragment.CarAlarmRiChangFragment;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;
import cn.selvolia.typ.com.widget.CustomViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 警报设置: the car's alarm switches in five groups (fault, anti-theft, driving, safety, daily),
 * one tab each; the groups come from the server before the tabs are built.
 */
public class CarSettingAlarmActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Tab row ids in page order; index i selects fragment i of the list built from the reply, so
	 * the two orders must agree.
	 */
	private static final int[] TAB_IDS = { R.id.car_setting_alarm_tab1, R.id.car_setting_alarm_tab2,
			R.id.car_setting_alarm_tab3, R.id.car_setting_alarm_tab4, R.id.car_setting_alarm_tab5 };
	private TextView[] mTabViews = new TextView[TAB_IDS.length];
	private CustomViewPager mCustomViewpager;
	private List<Fragment> mTabPagerList;
	/**
	 * Null until a successful reply is parsed; the fragments are created only after it is set.
	 */
	private List<AlarmDomain> alarmDomains;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_setting_alarm);
		View barView = findViewById(R.id.car_setting_alarm_actionbar);
		((TextView) barView.findViewById(R.id.actionbar_textview)).setText("警报设置");
		((LinearLayout) barView.findViewById(R.id.actionbar_back)).setOnClickListener(this);
		barView.findViewById(R.id.actionbar_image).setVisibility(View.INVISIBLE);
		for (int i = 0; i < TAB_IDS.length; i++) {
			mTabViews[i] = (TextView) findViewById(TAB_IDS[i]);
			mTabViews[i].setOnClickListener(this);
		}
		mCustomViewpager = (CustomViewPager) findViewById(R.id.car_setting_alarm_pager);
		getAlarmSettingRequest();
	}

	/**
	 * Returns null if called before the server reply has been handled.
	 */
	public List<AlarmDomain> getAlarmDomains() {
		return alarmDomains;
	}

	private void getAlarmSettingRequest() {
		RequestParams params = new RequestParams();
		// Uses the first car of the signed-in account; get(0) throws if the car list is empty.
		params.put("carid", SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0).getCarId() + "");
		TPYHttpClient.post("Set/GetCar", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform's default charset.
				handleAlarmSettingString(new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(R.string.network_error);
			}
		});
	}

	private void handleAlarmSettingString(String resultString) {
		DLog.e("getAlarmSettingRequest======" + resultString);
		JSONObject json = (JSONObject) JSON.parse(resultString);
		// The cast and the unboxing throw if "code" is missing or is not an integer.
		int status = (Integer) json.get("code");
		String data = json.getString("data");
		if (status == 1 && !TextUtils.isEmpty(data)) {
			alarmDomains = JSONArray.parseArray(data, AlarmDomain.class);
			// The order of fragments added here is the page order that TAB_IDS and the tab rows
			// follow.
			mTabPagerList = new ArrayList<Fragment>();
			mTabPagerList.add(new CarAlarmGuzhangFragment());
			mTabPagerList.add(new CarAlarmFangDaoFragment());
			mTabPagerList.add(new CarAlarmJiaShiFragment());
			mTabPagerList.add(new CarAlarmAnQuanFragment());
			mTabPagerList.add(new CarAlarmRiChangFragment());
			mCustomViewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
			mCustomViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
			// A limit of 5 with five pages keeps every page alive once created, so switching tabs
			// does not rebuild them.
			mCustomViewpager.setOffscreenPageLimit(5);
			handleItemClick(0);
		} else {
			ToastUtil.show(json.getString("hint"));
		}
	}

	/**
	 * Marks only the tab at position as selected and shows that page. When called from
	 * onPageSelected the page is already current, so setCurrentItem fires no second selection and
	 * the two calls do not loop.
	 */
	private void handleItemClick(int position) {
		for (int i = 0; i < mTabViews.length; i++) {
			mTabViews[i].setSelected(i == position);
		}
		mCustomViewpager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_back) {
			finish();
			return;
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Taps that arrive before the reply has built the pages are dropped, since the pager
			// has no adapter yet.
			if (v.getId() == TAB_IDS[i] && mTabPagerList != null) {
				handleItemClick(i);
			}
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			handleItemClick(position);
		}
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mTabPagerList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mTabPagerList.get(position);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume, and below its pause, to Umeng analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
