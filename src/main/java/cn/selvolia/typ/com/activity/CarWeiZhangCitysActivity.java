/*
 * Loads the provinces that the traffic-violation city service supports, lists them, and opens
 * CarWeiZhangSubCitysActivity with the cities of the province the user taps. onCreate runs
 * initView, which then runs initData and sendSearchAddress. The reply is parsed in
 * handleZxtResultString into mCarBrandDomains, and the item click reads the same list by position.
 * This screen finishes once the sub-city screen starts, so going back from that screen does not
 * return here.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.adapter.WzSearchAddressAdapter;
import cn.selvolia.typ.com.domain.CityName;
import cn.selvolia.typ.com.domain.CitysDomains;
import cn.selvolia.typ.com.domain.WzProvinceDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @Description 选择城市
 */
public class CarWeiZhangCitysActivity extends Activity implements View.OnClickListener {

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
     * 列表
     */
    private ListView mListView;

    /**
     * Null until a successful reply is parsed; the same list backs the adapter, so list index and
     * row position match.
     */
    private List<CityName> mCarBrandDomains;
    private int mType;
    /**
     * 加载弹框
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_add_brand);
        mLoadingDialog = CommonUtils.createLoadingDialog(CarWeiZhangCitysActivity.this, "请稍等.....");
        initView();

    }

    private void initView() {
        mBarView = (View) findViewById(R.id.car_add_brand_actionbar);
        mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
        mListView = (ListView) findViewById(R.id.car_add_brand_listview);
        mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
        mBackLayout.setOnClickListener(this);
        // Rows exist only after a successful reply has filled mCarBrandDomains, so any tapped
        // position has an entry.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CityName domain = mCarBrandDomains.get(position);
                List<CitysDomains> citys = domain.getCitys();

                Intent intent = new Intent(getApplicationContext(),CarWeiZhangSubCitysActivity.class);
                Bundle  bundle=new Bundle();
                // The key "subcitys" must match the one CarWeiZhangSubCitysActivity reads, and the
                // list object must really be Serializable for the cast to succeed.
                bundle.putSerializable("subcitys",(Serializable)citys);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here removes the province list from the back stack.
                finish();
            }
        });
        initData();
    }

    /**
     * 页面跳转
     *
     * @param domain
     */
    private void setIntent(CityName domain) {
        // Builds a result from the province name, its code as a string and the abbreviation of its
        // first city, and returns it with result code 1. It needs the province to have at least
        // one city.
        Intent mIntent = new Intent();
        mIntent.putExtra("city_name", domain.getProvince());
        mIntent.putExtra("city_code", "" + domain.getProvince_code());
        mIntent.putExtra("abbr", domain.getCitys().get(0).getAbbr());
        setResult(1, mIntent);
        finish();
    }

    private void initData() {
        mTitleView.setText("选择城市");
        sendSearchAddress();

    }

    private void sendSearchAddress() {
        mLoadingDialog.show();
        RequestParams params = new RequestParams();
        // Posts with empty parameters, because the key travels in the query string.
        TPYHttpClient.postUrl("http://v.juhe.cn/wz/citys?key=YOUR_JUHE_API_KEY", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultString = new String(responseBody);
                handleZxtResultString(resultString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure a toast is shown and the dialog dismissed; the list stays empty.
                ToastUtil.show("查询城市失败");
                mLoadingDialog.cancel();
            }
        });
    }


    private void handleZxtResultString(String resultString) {
        // The dialog is cancelled before parsing, so it closes even if the body cannot be read.
        mLoadingDialog.cancel();
        DLog.e(resultString);
        JSONObject json = (JSONObject) JSON.parse(resultString);
        String loginResult = json.getString("resultcode");
        String errorMessage = json.getString("reason");
        // The result code is compared as the string "200"; the reason text is toasted in both
        // branches.
        if (loginResult.equals("200")) {
            ToastUtil.show(errorMessage);
            String wzJson = json.getString("result");
            // The result object has one getter per province code, read one by one below.
            WzProvinceDomain parseObject = JSONObject.parseObject(wzJson, WzProvinceDomain.class);

            // A new list is built on each reply; twenty provinces are added in this fixed order,
            // which is also the row order on screen.
            mCarBrandDomains = new ArrayList<>();
            CityName c1 = parseObject.getBJ();
            CityName c2 = parseObject.getSH();
            CityName c3 = parseObject.getSC();
            CityName c4 = parseObject.getZJ();
            CityName c5 = parseObject.getHB();
            CityName c6 = parseObject.getJL();
            CityName c7 = parseObject.getAH();
            CityName c8 = parseObject.getNMG();
            CityName c9 = parseObject.getLN();
            CityName c10 = parseObject.getSD();
            CityName c11 = parseObject.getHN();
            CityName c12 = parseObject.getJS();
            CityName c13 = parseObject.getSX();
            CityName c14 = parseObject.getQH();
            CityName c15 = parseObject.getGD();
            CityName c16 = parseObject.getFB();
            CityName c17 = parseObject.getYN();
            CityName c18 = parseObject.getHAN();
            CityName c19 = parseObject.getNX();
            CityName c20 = parseObject.getCQ();
            mCarBrandDomains.add(c1);
            mCarBrandDomains.add(c2);
            mCarBrandDomains.add(c3);
            mCarBrandDomains.add(c4);
            mCarBrandDomains.add(c5);
            mCarBrandDomains.add(c6);
            mCarBrandDomains.add(c7);
            mCarBrandDomains.add(c8);
            mCarBrandDomains.add(c9);
            mCarBrandDomains.add(c10);
            mCarBrandDomains.add(c11);
            mCarBrandDomains.add(c12);
            mCarBrandDomains.add(c13);
            mCarBrandDomains.add(c14);
            mCarBrandDomains.add(c15);
            mCarBrandDomains.add(c16);
            mCarBrandDomains.add(c17);
            mCarBrandDomains.add(c18);
            mCarBrandDomains.add(c19);
            mCarBrandDomains.add(c20);
            // The adapter gets the very list the click listener indexes.
            WzSearchAddressAdapter brandAdapter = new WzSearchAddressAdapter();
            brandAdapter.setCarBrandDomains(mCarBrandDomains);
            mListView.setAdapter(brandAdapter);
        } else {
            ToastUtil.show(errorMessage);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
