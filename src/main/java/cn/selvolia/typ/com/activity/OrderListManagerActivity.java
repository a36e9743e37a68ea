/*
 * Hosts four order-list fragments in a pager whose swiping is turned off, with four tab layouts
 * above it. A tap on a tab and a page change on the pager both go through handleItemClick, which
 * marks the matching tab as selected and moves the pager to that page. Tab constants are used as
 * page indexes, so they must match the order in which initData adds the fragments.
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
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.fragment.NewTaskFragment;
import cn.selvolia.typ.com.fragment.OrderALeradyFragment;
import cn.selvolia.typ.com.fragment.OrderFinishsFragment;
import cn.selvolia.typ.com.fragment.OrderMiddleFragment;
import cn.selvolia.typ.com.widget.CustomViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderListManagerActivity extends FragmentActivity implements View.OnClickListener {

    /*
     * 第一个tab所在的Layout
     */
    private LinearLayout mCarLayout;
    /*
     * 第二个tab所在的Layout
     */
    private LinearLayout mDriverLayout;
    /*
     * 第三个tab所在的Layout
     */
    private LinearLayout mLifeLayout;
    /**
     * Fourth tab, mapped to RECORD and page 3.
     */
    private LinearLayout home_alerdyfenpei_layout;

    /**
     * Page indexes: 0 NewTaskFragment, 1 OrderMiddleFragment, 2 OrderFinishsFragment, 3
     * OrderALeradyFragment, in the order initData adds them.
     */
    private static final int CAR = 0;
    private static final int DRIVER = 1;
    private static final int LIFE = 2;
    private static final int RECORD = 3;
    private static final int OWN = 4;

    /*
     * ViewPager
     */
    private CustomViewPager mCustomViewpager;

    /**
     * Built once in initData and served by MyPagerAdapter, so its order fixes which page each tab
     * opens.
     */
    private List<Fragment> mTabPagerList;

    private View mBarView;

    private LinearLayout mBackLayout;

    private TextView mTitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tpy_order_list_manager);
        initView();

    }

    /**
     * 初始化组件
     */
    private void initView() {
        mBarView = findViewById(R.id.order_manager_actionbar);
        mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
        mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);

        // 初始化组件
        /*
         * 初始化标签Layout
         */
        mCarLayout = (LinearLayout) findViewById(R.id.home_car_layout);
        mDriverLayout = (LinearLayout) findViewById(R.id.home_driver_layout);
        mLifeLayout = (LinearLayout) findViewById(R.id.home_life_layout);
        home_alerdyfenpei_layout = (LinearLayout) findViewById(R.id.home_alerdyfenpei_layout);
        /*
         * 初始化CustomViewPager
         */
        mCustomViewpager = (CustomViewPager) findViewById(R.id.order_home_manager_pager);
        // 禁止滑动CustomViewPager
        mCustomViewpager.setPagingEnabled(false);

        mCarLayout.setOnClickListener(this);
        mDriverLayout.setOnClickListener(this);
        mLifeLayout.setOnClickListener(this);
        home_alerdyfenpei_layout.setOnClickListener(this);

        mTitleView.setText("我的订单");
        mBackLayout.setOnClickListener(this);

        initData();

    }

    // 初始化数据
    private void initData() {
        // 将fragment添加到pager的适配器
        mTabPagerList = new ArrayList<Fragment>();
        // Adding, removing or reordering fragments here shifts the page each tab constant points
        // to.
        mTabPagerList.add(new NewTaskFragment());
        mTabPagerList.add(new OrderMiddleFragment());
        mTabPagerList.add(new OrderFinishsFragment());
        mTabPagerList.add(new OrderALeradyFragment());

        // 设置CustomViewPager的适配器
        mCustomViewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Added before setCurrentItem, so any page change reported from here on goes back through
        // handleItemClick.
        mCustomViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
        mCustomViewpager.setCurrentItem(0);
        // With four pages, a limit of 4 keeps every page attached once created, so switching tabs
        // does not rebuild the fragments.
        mCustomViewpager.setOffscreenPageLimit(4);
        // setCurrentItem(0) on a pager already at page 0 reports no page change, so the first
        // tab's state is set directly.
        handleItemClick(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.home_car_layout:
                handleItemClick(CAR);
                break;
            case R.id.home_driver_layout:
                handleItemClick(DRIVER);
                break;
            case R.id.home_life_layout:
                handleItemClick(LIFE);
                break;
            case R.id.home_alerdyfenpei_layout:
                handleItemClick(RECORD);
                break;
        }

    }

    /**
     * 处理tab页切换的Item的点击监听
     *
     * @param index 当前点击的Item所在位置
     */
    private void handleItemClick(int index) {
        if (index == 0) {
            changeTabBg(true, false, false, false, false);
        } else if (index == 1) {
            changeTabBg(false, true, false, false, false);
        } else if (index == 2) {
            changeTabBg(false, false, true, false, false);
        } else if (index == 3) {
            changeTabBg(false, false, false, true, false);
        } else if (index == 4) {
            changeTabBg(false, false, false, false, true);
        }
        // 设置fragmentPager切换
        mCustomViewpager.setCurrentItem(index);
    }

    /**
     * 改变标签页的选中状态
     */
    private void changeTabBg(boolean isCarBg, boolean isDriverBg, boolean isLifeBg, boolean isRecordBg, boolean isOwnBg) {

        // For indexes 0-3 exactly one of the four layouts is left selected; any other index clears
        // all four.
        mCarLayout.setSelected(isCarBg);
        mDriverLayout.setSelected(isDriverBg);
        mLifeLayout.setSelected(isLifeBg);
        home_alerdyfenpei_layout.setSelected(isRecordBg);
    }

    /**
     * getItem returns the prebuilt instances from mTabPagerList instead of creating new ones, and
     * the count follows that list's size.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return mTabPagerList.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return mTabPagerList.get(arg0);
        }

    }

    /**
     * ViewPager的滑动监听
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比 offsetPixels:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * 页面选择事件
         */
        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step with page changes made through setCurrentItem, since
            // swiping is turned off.
            handleItemClick(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
