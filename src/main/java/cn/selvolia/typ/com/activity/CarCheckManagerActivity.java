/*
 * Hosts two pages, check and report, in a CustomViewPager with two tab layouts kept in step with
 * it. Tab clicks and page swipes both go through handleItemClick, which marks the matching tab
 * selected and moves the pager. This keeps tab state and the visible page in agreement however the
 * user switches. The fragments are created once in initData and served by a FragmentPagerAdapter
 * from a list whose indices match CHECK and REPORT.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.fragment.CarCheckCheckFragment;
import cn.selvolia.typ.com.fragment.CarCheckReportFragment;
import cn.selvolia.typ.com.widget.CustomViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CarCheckManagerActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Page indices; they must match the order in which fragments are added to mTabPagerList.
	 */
	private static final int CHECK = 0;
	private static final int REPORT = 1;
	private List<Fragment> mTabPagerList;
	
	private View mBarView;
	private TextView mTitleView;
	
	private RelativeLayout mCheckLayout;
	private RelativeLayout mReportLayout;
	
	private LinearLayout mBackLayout;
	
	private CustomViewPager mCustomViewpager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.car_check_manager);
		initView();
	}
	
	
	private void initView(){
		mCheckLayout = (RelativeLayout) findViewById(R.id.car_check_jiance_layout);
		mReportLayout = (RelativeLayout) findViewById(R.id.car_check_baogao_layout);
		
		mCustomViewpager = (CustomViewPager) findViewById(R.id.car_check_manager_pager);
		
		mBarView = findViewById(R.id.car_check_actionbar);
		mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
		mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
		
		mBackLayout.setOnClickListener(this);
		
		mCheckLayout.setOnClickListener(this);
		mReportLayout.setOnClickListener(this);
		
		
		initData();
	}

	private void initData(){
		mTitleView.setText("车辆检测");
		mTabPagerList = new ArrayList<Fragment>();
		mTabPagerList.add(new CarCheckCheckFragment());
		mTabPagerList.add(new CarCheckReportFragment());
		
		mCustomViewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mCustomViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
		mCustomViewpager.setCurrentItem(0);
		
		// A limit of 4 exceeds the two pages, so both fragments stay alive when switching between
		// them.
		mCustomViewpager.setOffscreenPageLimit(4);
		
		// Marks the check tab selected at startup; tab highlights only change through
		// handleItemClick.
		handleItemClick(CHECK);
	}
	
	/**
	 * Called from both onClick and onPageSelected; after a swipe, setCurrentItem targets the page
	 * already shown. A position other than CHECK or REPORT leaves the highlights unchanged but
	 * still moves the pager.
	 */
	private void handleItemClick(int position){
		if(position == CHECK){
			changeTabBg(true,false);
		}else if(position == REPORT){
			changeTabBg(false, true);
		}
		mCustomViewpager.setCurrentItem(position);
	}
	
	/**
	 * Each call passes exactly one true flag, so exactly one tab shows as selected.
	 */
	private void changeTabBg(boolean isCheck,boolean isReport){
		mCheckLayout.setSelected(isCheck);
		mReportLayout.setSelected(isReport);
	}
	
	
	/**
	 * Serves the prebuilt fragments by index; getCount follows the list, which initData fills with
	 * two entries.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter{
		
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
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        	
        	// Routes swipes through the same path as tab clicks, so the highlighted tab follows
        	// the page.
        	handleItemClick(position);
        }
        
    }
	
	@Override
	public void onClick(View v) {
		// The two tab layouts map to the CHECK and REPORT page indices; back closes the screen.
		switch(v.getId()){
		case R.id.car_check_jiance_layout:
			handleItemClick(CHECK);
			break;
		case R.id.car_check_baogao_layout:
			handleItemClick(REPORT);
			break;
		case R.id.actionbar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below for Umeng session statistics.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
