/*
 * Lets the user switch the violent-collision alert of a car on or off and save an emergency
 * contact name and phone for it. onCreate builds one loading dialog and then runs initView, which
 * wires the action bar, the switch image and the save button before initData fills the screen from
 * the first car of the logged-in user. Tapping the switch posts the opposite of mIsOpen to
 * Set/SetUrgent, and tapping save checks the two fields and posts them to Set/UrgentPeo. Each
 * reply is parsed as JSON: a code of 1 writes the new value into mCarDomain, and the hint text is
 * toasted whatever the code.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.CarDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.TPYHttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * @Description 激烈碰撞设置
 */
public class CarSettingCrashActivity extends Activity implements View.OnClickListener {
    /**
     * Container of the action bar; the title, back and save views are looked up inside it rather
     * than in the whole layout.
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
     * 保存
     */
    private TextView mExplainView;

    /**
     * 激烈碰撞开关
     */
    private ImageView mSettingView;
    /**
     * 手机号
     */
    private EditText mPhoneText;
    /**
     * 联系人
     */
    private EditText mUserText;
    /**
     * 是否打开
     */
    private boolean mIsOpen;
    /**
     * 加载弹框
     */
    private Dialog mLoadingDialog;
    /**
     * Car being edited, taken from the login data; after a successful save the new values are
     * written into it instead of being reloaded.
     */
    private CarDomain mCarDomain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_crash_setting);
        // Created once here and then shown before each request and cancelled when its reply or
        // failure arrives.
        mLoadingDialog = CommonUtils.createLoadingDialog(CarSettingCrashActivity.this, "请稍等.....");
        initView();
    }

    private void initView() {
        mSettingView = (ImageView) findViewById(R.id.car_crash_setting_imageview);
        mPhoneText = (EditText) findViewById(R.id.car_crash_setting_phone_text);
        mUserText = (EditText) findViewById(R.id.car_crash_setting_user_text);
        mBarView = (View) findViewById(R.id.car_crash_setting_actionbar);
        mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
        mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
        mExplainView = (TextView) mBarView.findViewById(R.id.actionbar_explain);
        // Made visible so that it serves as the save button; its clicks reach loginReviewData
        // through onClick.
        mExplainView.setVisibility(View.VISIBLE);
        mTitleView.setText("激烈碰撞设置");
        mBackLayout.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mExplainView.setOnClickListener(this);
        // Runs after all views are found, because it writes into the switch image and the two text
        // fields.
        initData();
    }

    private void initData() {
        // Only the first car in the logged-in user's list is configured by this screen.
        mCarDomain = SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0);
        int derail = mCarDomain.getDerail();
        // A value of 1 means on; any other value, 0 included, is shown as off.
        if (derail == 1) {
            mIsOpen = true;
            mSettingView.setBackgroundResource(R.mipmap.ic_car_setting_crash_open);
        } else {
            mIsOpen = false;
            mSettingView.setBackgroundResource(R.mipmap.ic_car_setting_crash_close);
        }
        String urgent = mCarDomain.getUrgent();
        // An empty or null contact leaves the field as the layout sets it.
        if (!TextUtils.isEmpty(urgent)) {
            mUserText.setText(urgent);
        }
        String phone = mCarDomain.getUrgentPhone();
        if (!TextUtils.isEmpty(phone)) {
            mPhoneText.setText(phone);
        }
    }

    /**
     * 处理开关
     */
    private void handleCheckClick() {
        if (CommonUtils.isNetworkConnection()) {
            // Sends the target state, not the current one: open sends 0, closed sends 1. mIsOpen
            // itself stays unchanged until the server confirms.
            if (mIsOpen) {
                sendSwitchRequest(0);
            } else {
                sendSwitchRequest(1);
            }
        } else {
            Toast.makeText(CarSettingCrashActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * status is final so that the anonymous handler can pass it on to handleResultString.
     */
    private void sendSwitchRequest(final int status) {
        mLoadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("carid", "" + mCarDomain.getCarId());
        params.put("status", "" + status);
        TPYHttpClient.post("Set/SetUrgent", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultString = new String(responseBody);
                handleResultString(resultString, status);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the dialog is dismissed: no message is shown and the switch
                // keeps its state.
                mLoadingDialog.cancel();
            }
        });
    }

    private void handleResultString(String resultString, int status) {
        mLoadingDialog.cancel();
        DLog.e(resultString);
        JSONObject json = (JSONObject) JSON.parse(resultString);
        int code = (int) json.get("code");
        String message = json.getString("hint");
        // Example: the switch is on, 0 is sent, the reply has code 1, so derail becomes 0, mIsOpen
        // false and the closed icon is shown. Any other code changes nothing but the toast.
        if (code == 1) {
            mCarDomain.setDerail(status);
            if (status == 0) {
                mIsOpen = false;
                mSettingView.setBackgroundResource(R.mipmap.ic_car_setting_crash_close);
            } else {
                mIsOpen = true;
                mSettingView.setBackgroundResource(R.mipmap.ic_car_setting_crash_open);
            }

        }
        Toast.makeText(CarSettingCrashActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理数据
     */
    private void loginReviewData() {
        String user = mUserText.getText().toString();
        String phone = mPhoneText.getText().toString();
        // At least one of name or phone is required. A name alone is accepted and then sent with
        // an empty phone.
        if (TextUtils.isEmpty(user) && TextUtils.isEmpty(phone)) {
            Toast.makeText(CarSettingCrashActivity.this, "请填写联系人或者联系人电话", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(phone)) {
                // Only the length is checked: a 10-digit number is rejected, while any 11
                // characters pass.
                if (phone.length() == 11) {
                    if (CommonUtils.isNetworkConnection()) {
                        sendSavieRequest(user, phone);
                    } else {
                        Toast.makeText(CarSettingCrashActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CarSettingCrashActivity.this, R.string.phone_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (CommonUtils.isNetworkConnection()) {
                    sendSavieRequest(user, phone);
                } else {
                    Toast.makeText(CarSettingCrashActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Sends the name and phone exactly as typed, with the car id as a string.
     */
    private void sendSavieRequest(String user, String phone) {
        mLoadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("carid", "" + mCarDomain.getCarId());
        params.put("phone", phone);
        params.put("name", user);
        TPYHttpClient.post("Set/UrgentPeo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultString = new String(responseBody);
                handleSaveResultString(resultString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mLoadingDialog.cancel();
            }
        });
    }

    private void handleSaveResultString(String resultString) {
        mLoadingDialog.cancel();
        DLog.e(resultString);
        JSONObject json = (JSONObject) JSON.parse(resultString);
        String message = json.getString("hint");
        int code = (int) json.get("code");
        if (code == 1) {
            // The fields are read again when the reply arrives, not taken from the values that
            // were sent.
            mCarDomain.setUrgent(mUserText.getText().toString());
            mCarDomain.setUrgentPhone(mPhoneText.getText().toString());
        }
        Toast.makeText(CarSettingCrashActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Switch taps toggle the alert, back closes the screen and the save button starts
        // validation.
        switch (v.getId()) {
            case R.id.car_crash_setting_imageview:
                handleCheckClick();
                break;
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_explain:
                loginReviewData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
