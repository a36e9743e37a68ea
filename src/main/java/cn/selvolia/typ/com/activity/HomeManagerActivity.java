/*
 * Hosts three fixed pages in one pager and keeps the three bottom tab rows in step with it. Tab
 * taps, swipes and setPagerPosition all go through handleItemClick, which marks one tab row
 * selected and moves the pager. CAR, DRIVER and LIFE serve as both page indices and tab keys, so
 * they must match the order the fragments are added. Analytics sessions are reported on resume and
 * pause.
 */
package cn.selvolia.typ.com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.fragment.HomeCarFragment;
import cn.selvolia.typ.com.fragment.HomeOwn2Fragment;
import cn.selvolia.typ.com.fragment.RecordPicVideoFragment;
import cn.selvolia.typ.com.widget.CustomViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the car dashboard, the car's picture and video records, and the owner's page, as three
 * tabs over one pager.
 */
public class HomeManagerActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Page indices: 0 is HomeCarFragment, 1 is RecordPicVideoFragment and 2 is HomeOwn2Fragment,
	 * in the order initData adds them.
	 */
	private static final int CAR = 0;
	private static final int DRIVER = 1;
	private static final int LIFE = 2;
	private LinearLayout mCarLayout;
	private LinearLayout mDriverLayout;
	private LinearLayout mLifeLayout;
	private List<Fragment> mTabPagerList;
	private CustomViewPager mCustomViewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_manager);
		initView();
	}

	/**
	 * The views must be looked up before initData runs, because it uses the pager and the tab
	 * rows.
	 */
	private void initView() {
		mCarLayout = (LinearLayout) findViewById(R.id.home_car_layout);
		mDriverLayout = (LinearLayout) findViewById(R.id.home_driver_layout);
		mLifeLayout = (LinearLayout) findViewById(R.id.home_life_layout);
		mCustomViewpager = (CustomViewPager) findViewById(R.id.home_manager_pager);
		mCarLayout.setOnClickListener(this);
		mDriverLayout.setOnClickListener(this);
		mLifeLayout.setOnClickListener(this);
		initData();
	}

	private void initData() {
		mTabPagerList = new ArrayList<Fragment>();
		mTabPagerList.add(new HomeCarFragment());
		mTabPagerList.add(new RecordPicVideoFragment());
		mTabPagerList.add(new HomeOwn2Fragment());
		mCustomViewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mCustomViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
		mCustomViewpager.setCurrentItem(0);
		// A limit of 4 is more than the two neighbours any of the three pages has, so every page
		// stays alive once created.
		mCustomViewpager.setOffscreenPageLimit(4);
		// Marks the car tab row selected. The setCurrentItem(0) just above does not do this, since
		// it fires no page selection while page 0 is already current.
		handleItemClick(CAR);
	}

	/**
	 * 显示图片/视频记录页
	 */
	public void setPagerPosition() {
		// Switches to page 1, the record page, and marks its tab row, for callers outside the tab
		// bar.
		handleItemClick(DRIVER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_car_layout:
				handleItemClick(CAR);
				break;
			case R.id.home_driver_layout:
				handleItemClick(DRIVER);
				break;
			case R.id.home_life_layout:
				handleItemClick(LIFE);
				break;
			default:
				break;
		}
	}

	/**
	 * Exactly one tab row ends up selected. A call from onPageSelected finds the page already
	 * current, so setCurrentItem fires no second event.
	 */
	private void handleItemClick(int position) {
		mCarLayout.setSelected(position == CAR);
		mDriverLayout.setSelected(position == DRIVER);
		mLifeLayout.setSelected(position == LIFE);
		mCustomViewpager.setCurrentItem(position);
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
			// Keeps the tab rows matched when the user swipes instead of tapping.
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

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
