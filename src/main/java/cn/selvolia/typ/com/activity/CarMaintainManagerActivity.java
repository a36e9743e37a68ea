/*
 * A two-header tab screen over a pager that holds one CarMaintainFragment. initView binds the
 * views and listeners, then initData sets the labels, fills the fragment list and installs the
 * pager adapter and page listener. Header clicks and page swipes both go through handleItemClick,
 * which highlights a header and moves the pager; the first header also opens
 * CarWeiZhangCitysActivity.
 */
package cn.selvolia.typ.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.domain.CitysDomains;
import cn.selvolia.typ.com.fragment.CarMaintainFragment;
import cn.selvolia.typ.com.widget.CustomViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CarMaintainManagerActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Header indexes double as pager positions in handleItemClick.
	 */
	private static final int CHECK = 0;
	private static final int REPORT = 1;
	private CustomViewPager mCustomViewpager;
	private RelativeLayout mCheckLayout;
	private RelativeLayout mReportLayout;
	private List<Fragment> mTabPagerList;
	private TextView mTextView1;
	private TextView mTextView2;
	private LinearLayout mBackLayout;
	private TextView mTitleView;
	private View mBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_check_manager);
		initView();
	}

	private void initView() {
		mCheckLayout = (RelativeLayout) findViewById(R.id.car_check_jiance_layout);
		mReportLayout = (RelativeLayout) findViewById(R.id.car_check_baogao_layout);
		mCustomViewpager = (CustomViewPager) findViewById(R.id.car_check_manager_pager);
		mTextView1 = (TextView) findViewById(R.id.car_check_textview1);
		mTextView2 = (TextView) findViewById(R.id.car_check_textview2);
		mBarView = (View) findViewById(R.id.car_check_actionbar);
		mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
		mBackLayout = (LinearLayout) mBarView
				.findViewById(R.id.actionbar_back);
		mCheckLayout.setOnClickListener(this);
		mReportLayout.setOnClickListener(this);
		initData();
	}

	private void initData() {
		mTitleView.setText("保养设置");
		mBackLayout.setOnClickListener(this);
		// 选择的违章城市
		CitysDomains city = (CitysDomains) getIntent().getSerializableExtra("citydetail");
		mTextView1.setText(city == null ? "违章" : "违章(" + city.getCity_name() + ")");
		mTextView2.setText("保养");
		
		// The list holds one fragment, so the adapter's getCount returns 1; it must be filled
		// before setAdapter.
		mTabPagerList = new ArrayList<Fragment>();
		CarMaintainFragment maintainFragment = new CarMaintainFragment();
		mTabPagerList.add(maintainFragment);

		mCustomViewpager.setAdapter(new MyPagerAdapter(
				getSupportFragmentManager()));
		// Swipes call handleItemClick through this listener, which keeps the header highlight in
		// step with the pager.
		mCustomViewpager.addOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
		mCustomViewpager.setCurrentItem(0);// 设置当前显示标签页为第一页
		mCustomViewpager.setOffscreenPageLimit(4);
		handleItemClick(CHECK);
	}

	/**
	 * Highlights the header for position 0 or 1 and then moves the pager to that position.
	 */
	private void handleItemClick(int position) {
		if (position == 0) {
			changeTabBg(true, false);
		} else if (position == 1) {
			changeTabBg(false, true);
		}
		mCustomViewpager.setCurrentItem(position);
	}

	private void changeTabBg(boolean isCheck, boolean isReport) {
		mCheckLayout.setSelected(isCheck);
		mReportLayout.setSelected(isReport);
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

	// 当ViewPager中页面的状态发生改变时调用
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			handleItemClick(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_check_jiance_layout:
			handleItemClick(CHECK);
			// Highlights the first header and also opens the city selection screen.
			startActivity(new Intent(this, CarWeiZhangCitysActivity.class));
			break;
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.car_check_baogao_layout:
			handleItemClick(REPORT);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics requires onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
