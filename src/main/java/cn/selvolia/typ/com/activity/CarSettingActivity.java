/*
 * Routes taps on the settings rows to their own screens. It runs the brand, model and year pick as
 * a chain: each result from CarAddBrandActivity fills its label and, for brand and model, starts
 * the next pick with the chosen id as parent_id. The same constant serves as the request code, the
 * "type" extra and the result code each branch expects.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selvolia.typ.com.R;

/**
 * 车辆设置: the car's settings screens: trip report, unbinding the device, the alarm switches, and the car's brand,
 * model and model year (picked one after another, each shown when it comes back).
 */
public class CarSettingActivity extends Activity implements View.OnClickListener {
	/**
	 * These three values are sent as the "type" extra and request code and are compared against
	 * the result code that comes back, so they must stay distinct and equal to the codes the
	 * picker returns.
	 */
	private static final int BRAND = 1;
	private static final int MODEL = 2;
	private static final int YEAR = 3;
	private TextView mBrandView, mModelView, mYearView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_setting);
		View barView = findViewById(R.id.car_setting_actionbar);
		((TextView) barView.findViewById(R.id.actionbar_textview)).setText("车辆设置");
		barView.findViewById(R.id.actionbar_back).setOnClickListener(this);
		findViewById(R.id.car_setting_report_layout).setOnClickListener(this);
		findViewById(R.id.car_setting_jiebang_layout).setOnClickListener(this);
		findViewById(R.id.car_setting_alarm_layout).setOnClickListener(this);
		findViewById(R.id.car_setting_brand_layout).setOnClickListener(this);
		mBrandView = (TextView) findViewById(R.id.car_setting_brand_view);
		mModelView = (TextView) findViewById(R.id.car_setting_model_view);
		mYearView = (TextView) findViewById(R.id.car_setting_year_view);
	}

	/**
	 * parentId is null for the first step, the brand, and after that is the id picked one step up.
	 */
	private void pick(int type, String parentId) {
		Intent intent = new Intent(this, CarAddBrandActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("parent_id", parentId);
		startActivityForResult(intent, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed without result data changes nothing and starts no next step.
		if (data == null) {
			return;
		}
		// Branches on resultCode, not requestCode. For example, a brand coming back with result
		// code 1 sets the brand label, then opens the picker with type 2 and parent_id set to the
		// returned "pinpai_id". The year step (3) only sets its label and ends the chain.
		if (resultCode == BRAND) {
			mBrandView.setText(data.getStringExtra("pinpai_string"));
			pick(MODEL, data.getStringExtra("pinpai_id"));
		} else if (resultCode == MODEL) {
			mModelView.setText(data.getStringExtra("chexing_string"));
			pick(YEAR, data.getStringExtra("chexing_id"));
		} else if (resultCode == YEAR) {
			mYearView.setText(data.getStringExtra("year_string"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				finish();
				break;
			case R.id.car_setting_report_layout:
				startActivity(new Intent(this, CarSettingReportActivity.class));
				break;
			case R.id.car_setting_jiebang_layout:
				startActivity(new Intent(this, OBDJieBangActivity.class));
				break;
			case R.id.car_setting_alarm_layout:
				startActivity(new Intent(this, CarSettingAlarmActivity.class));
				break;
			case R.id.car_setting_brand_layout:
				pick(BRAND, null);
				break;
			default:
				break;
		}
	}
}
