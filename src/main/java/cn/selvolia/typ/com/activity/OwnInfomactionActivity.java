/*
 * Fills three labels from the account loaded at start: the phone, the plate number of the first
 * car and the IDC value. The back button closes the screen.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.CarDomain;
import cn.selvolia.typ.com.domain.LoginDomain;

/**
 * 个人信息: the signed-in account's phone, car and bound device.
 */
public class OwnInfomactionActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.own_infomaction);
		View barView = findViewById(R.id.own_informaction_actionbar);
		((TextView) barView.findViewById(R.id.actionbar_textview)).setText("个人信息");
		barView.findViewById(R.id.actionbar_back).setOnClickListener(this);
		LoginDomain login = SrTpyApplication.getInstance().getmLoginDomain();
		// Only the first car is shown; an empty car list throws here.
		CarDomain car = login.getCarlist().get(0);
		((TextView) findViewById(R.id.own_info_phone)).setText(login.getPhone());
		((TextView) findViewById(R.id.own_info_car_number)).setText(car.getCarNumber());
		((TextView) findViewById(R.id.own_info_idc)).setText(login.getIDC());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.actionbar_back) {
			finish();
		}
	}
}
