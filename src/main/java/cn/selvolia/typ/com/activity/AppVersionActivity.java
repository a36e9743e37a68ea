/*
 * Shows the app name followed by " V" and the installed version name, which it reads from the
 * package manager; the back button closes the screen.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selvolia.typ.com.R;

/**
 * 版本信息: the app's name and installed version.
 */
public class AppVersionActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_version);
		View barView = findViewById(R.id.app_version_actionbar);
		((TextView) barView.findViewById(R.id.actionbar_textview)).setText("版本信息");
		barView.findViewById(R.id.actionbar_back).setOnClickListener(this);
		// Stays empty if the package lookup fails, so the label then reads as the app name
		// followed by " V" alone.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.app_version_view)).setText(getString(R.string.app_name) + " V" + versionName);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_back) {
			finish();
		}
	}
}
