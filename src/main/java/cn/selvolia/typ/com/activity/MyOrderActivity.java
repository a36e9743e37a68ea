/*
 * Shows three tab pages, each a NewTaskFragment, in a swipeable pager that is driven by three
 * header layouts. Tapping a layout and swiping to a page both go through handleItemClick. That
 * method marks the matching layout selected and moves the pager, so the header highlight and the
 * visible page stay in step. The fragment list is built once in initData, and the adapter reads
 * its size and entries. Analytics sessions open and close with the activity's resume and pause.
 */
package cn.selvolia.typ.com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.fragment.NewTaskFragment;
import cn.selvolia.typ.com.widget.CustomViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Tab indices: each value is both a pager position and the key handleItemClick uses to pick a
	 * header layout, so the order must match the order in which initData adds the fragments.
	 */
	private static final int CAR = 0;
	private static final int DRIVER = 1;
	private static final int LIFE = 2;
	private View mBarView;// 头部条
	private LinearLayout mCarLayout;
	private LinearLayout mDriverLayout;
	private LinearLayout mLifeLayout;
	private TextView mTxtCenterTitle;
	/**
	 * Backing list for MyPagerAdapter; its order decides which fragment appears on each page.
	 */
	private List<Fragment> mTabPagerList;
	private ImageView mImgSetting;
	private CustomViewPager mCustomViewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tpy_my_order_mother);
		initView();
	}

	private void initView() {
		mCarLayout = (LinearLayout) findViewById(R.id.home_car_layout);
		mDriverLayout = (LinearLayout) findViewById(R.id.home_driver_layout);
		mLifeLayout = (LinearLayout) findViewById(R.id.home_life_layout);
		mCustomViewpager = (CustomViewPager) findViewById(R.id.home_manager_pager);
		mBarView = findViewById(R.id.own_informaction_actionbar);
		mCarLayout.setOnClickListener(this);
		mDriverLayout.setOnClickListener(this);
		mLifeLayout.setOnClickListener(this);
		// Runs only after the layouts and the pager have been found, because initData and its
		// first handleItemClick use them.
		initData();
	}
	private void initData() {
		mTabPagerList = new ArrayList<Fragment>();
		mTabPagerList.add(new NewTaskFragment());
		mTabPagerList.add(new NewTaskFragment());
		mTabPagerList.add(new NewTaskFragment());
		mCustomViewpager.setAdapter(new MyPagerAdapter(
				getSupportFragmentManager()));
		mCustomViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
		mCustomViewpager.setCurrentItem(0);
		// With three pages, a limit of 4 keeps every page's fragment attached. Without it, the
		// pager would drop pages more than one position away from the current one.
		mCustomViewpager.setOffscreenPageLimit(4);
		handleItemClick(0);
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
	 * A position outside 0 to 2 leaves the highlights as they are but is still passed to the
	 * pager.
	 */
	private void handleItemClick(int position) {
		if (position == CAR) {
			changeTabBg(true, false, false,false, false);
		} else if (position == DRIVER) { // 驾驶行为
			changeTabBg(false, true, false,false, false);
		} else if (position == LIFE) { //生活服务
			changeTabBg(false, false, true,false, false);
		}
		// When the call comes from onPageSelected, the pager is already on this page. ViewPager
		// does not report re-selecting its current page, so the tap path and the swipe path do not
		// call each other in a loop.
		mCustomViewpager.setCurrentItem(position);
	}

	private void changeTabBg(boolean isCar, boolean isDriver, boolean isLife,
			boolean isRecord, boolean isOwn) {
		mCarLayout.setSelected(isCar);
		mDriverLayout.setSelected(isDriver);
		mLifeLayout.setSelected(isLife);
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
			// Returns the prebuilt instance. FragmentPagerAdapter asks for it only when the
			// fragment manager does not already hold a fragment for this position.
			return mTabPagerList.get(position);
		}

	}

	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, so the analytics session covers the time this screen is
		// in front.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
