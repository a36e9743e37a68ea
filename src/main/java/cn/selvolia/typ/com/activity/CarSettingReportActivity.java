/*
 * Shows the trip-report settings screen, where the user picks between generating reports by day or
 * by segment. The two choice images behave like radio buttons: a tap on either marks it focused
 * and the other unfocused. The choice lives only in the two images; nothing in this class stores
 * or sends it.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selvolia.typ.com.R;

import com.umeng.analytics.MobclickAgent;

/**
 * @Description 行程报告设置
 */
public class CarSettingReportActivity extends Activity implements View.OnClickListener {
    /**
     * 顶部导航
     */
    private View mBarView;
    /**
     * 标题
     */
    private TextView mTitleView;
    /**
     * 返回
     */
    private LinearLayout mBackLayout;

    /**
     * 按日生成
     */
    private ImageView mDayView;
    /**
     * 按段生成
     */
    private ImageView mDuanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_report_setting);
        initView();
    }

    /**
     * The day and segment views get this listener; tapping one marks it as the chosen way.
     */
    private void initView() {
        mDayView = (ImageView) findViewById(R.id.car_report_setting_day_view);
        mDuanView = (ImageView) findViewById(R.id.car_report_setting_duan_view);
        // Title and back button are looked up inside the shared action bar layout.
        mBarView = (View) findViewById(R.id.car_report_actionbar);
        mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
        mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
        mTitleView.setText("行程报告设置");
        mBackLayout.setOnClickListener(this);
        mDuanView.setOnClickListener(this);
        mDayView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.car_report_setting_day_view:
            case R.id.car_report_setting_duan_view:
                // Both ids share one branch. For example, tapping the segment view makes byDay
                // false, so the day view gets the unfocused image and the segment view the focused
                // one.
                boolean byDay = v.getId() == R.id.car_report_setting_day_view;
                // After any tap exactly one of the two images is focused; before the first tap
                // they look as the layout sets them.
                mDayView.setBackgroundResource(byDay ? R.mipmap.ic_login_remeber_focus : R.mipmap.ic_login_remeber_unfocus);
                mDuanView.setBackgroundResource(byDay ? R.mipmap.ic_login_remeber_unfocus : R.mipmap.ic_login_remeber_focus);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time each visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
