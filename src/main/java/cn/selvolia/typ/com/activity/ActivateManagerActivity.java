/*
 * Hosts the two activation screens as fragments in a pager under a pair of tab layouts, with the
 * recorder page first and the box page second. initView binds the views and hands over to
 * initData, which builds the fragment list that the adapter reads and selects page 0. Tab clicks
 * and page swipes both go through handleItemClick, so the highlighted tab and the visible page
 * stay in step whichever one the user moves.
 */
package cn.selvolia.typ.com.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.fragment.ActivateDriverRecordFragment;
import cn.selvolia.typ.com.fragment.ActivateOBDBoxFragment;
import cn.selvolia.typ.com.widget.CustomViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 激活管理
 */
public class ActivateManagerActivity extends FragmentActivity implements
		View.OnClickListener {
	private View mBarView;
	private TextView mTitleView, mTextView1, mTextView2;
	private RelativeLayout mCheckLayout, mReportLayout;
	private CustomViewPager mCustomViewpager;
	private List<Fragment> mTabPagerList;
	/**
	 * These indices must match the order in which initData adds the fragments: 0 is the recorder
	 * fragment and 1 is the box fragment.
	 */
	private static final int CHECK = 0;
	private static final int REPORT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_check_manager);
		initView();
	}

	private void initView() {
		mBarView = (View) findViewById(R.id.car_check_actionbar);
		mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
		mCheckLayout = (RelativeLayout) findViewById(R.id.car_check_jiance_layout);
		mReportLayout = (RelativeLayout) findViewById(R.id.car_check_baogao_layout);
		mCustomViewpager = (CustomViewPager) findViewById(R.id.car_check_manager_pager);
		mTextView1 = (TextView) findViewById(R.id.car_check_textview1);
		mTextView2 = (TextView) findViewById(R.id.car_check_textview2);

		mCheckLayout.setOnClickListener(this);
		mReportLayout.setOnClickListener(this);
		mBarView.findViewById(R.id.actionbar_back).setOnClickListener(this);
		initData();
	}

	private void initData() {
		mTitleView.setText("激活OBD盒子");
		mTextView1.setText("行车记录仪激活");
		mTextView2.setText("OBD盒子激活");

		// The adapter's count and items come straight from this list, so it must be filled before
		// the adapter is set.
		mTabPagerList = new ArrayList<Fragment>();
		mTabPagerList.add(new ActivateDriverRecordFragment());
		mTabPagerList.add(new ActivateOBDBoxFragment());
		mCustomViewpager.setAdapter(new MyPagerAdapter(
				getSupportFragmentManager()));
		mCustomViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
		mCustomViewpager.setCurrentItem(0);
		// With only two pages, this limit keeps both fragments alive, so switching tabs never
		// rebuilds either one.
		mCustomViewpager.setOffscreenPageLimit(4);
		// Highlights the first tab directly instead of relying on a page-change callback during
		// setup.
		handleItemClick(0);
	}

	/**
	 * Indices other than 0 and 1 leave the tab highlight unchanged but are still passed to the
	 * pager.
	 */
	private void handleItemClick(int index) {
		if (index == 0) {
			changeTabBg(true, false);
		} else if (index == 1) {
			changeTabBg(false, true);
		}
		mCustomViewpager.setCurrentItem(index);
	}

	/**
	 * Sets exactly the two flags given, so callers pass one true and one false to highlight a
	 * single tab.
	 */
	private void changeTabBg(boolean check, boolean report) {
		mCheckLayout.setSelected(check);
		mReportLayout.setSelected(report);
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Swipes arrive here too; the pager is already on this position, so the call mainly
			// updates the tab highlight.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_check_jiance_layout:
			handleItemClick(CHECK);
			break;
		case R.id.car_check_baogao_layout:
			handleItemClick(REPORT);
			break;
		case R.id.actionbar_back:
			finish();
			break;

		default:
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
