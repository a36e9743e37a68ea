/*
 * Shows the settings page and handles two taps: back closes it and the version row opens
 * AppVersionActivity.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selvolia.typ.com.R;

/**
 * 设置: the app's settings page, with the way to its version information.
 */
public class OwnAppSettingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.own_app_setting);
		View barView = findViewById(R.id.own_app_setting_actionbar);
		((TextView) barView.findViewById(R.id.actionbar_textview)).setText("设置");
		barView.findViewById(R.id.actionbar_back).setOnClickListener(this);
		findViewById(R.id.own_app_setting_version).setOnClickListener(this);
	}

	/**
	 * Only the back button and the version row are registered, so every other id falls to the
	 * default case and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				finish();
				break;
			case R.id.own_app_setting_version:
				startActivity(new Intent(this, AppVersionActivity.class));
				break;
			default:
				break;
		}
	}
}
