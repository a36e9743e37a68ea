/*
 * Lists the cities of one province, received from CarWeiZhangCitysActivity under the key
 * "subcitys", and opens CarMaintainManagerActivity with the tapped city under "citydetail".
 * initView reads the list from the intent before initData hands it to the adapter, so the rows and
 * the click handler index the same list. The screen finishes after opening the next one.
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
import cn.selvolia.typ.com.adapter.WzCitysAddressAdapter;
import cn.selvolia.typ.com.domain.CityName;
import cn.selvolia.typ.com.domain.CitysDomains;
import cn.selvolia.typ.com.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择子城市
 */
public class CarWeiZhangSubCitysActivity extends Activity implements View.OnClickListener {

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

    private List<CityName> mCarBrandDomains;
    private int mType;
    /**
     * 加载弹框
     */
    private Dialog mLoadingDialog;
    /**
     * Starts empty, but initView replaces it with the list from the intent.
     */
    List<CitysDomains> citys =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_add_brand);
        mLoadingDialog = CommonUtils.createLoadingDialog(CarWeiZhangSubCitysActivity.this, "请稍等.....");
        initView();
    }

    private void initView() {

        // Must run before initData, which gives this list to the adapter.
        citys = (List<CitysDomains>) getIntent().getSerializableExtra("subcitys");
        mBarView = (View) findViewById(R.id.car_add_brand_actionbar);
        mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
        mListView = (ListView) findViewById(R.id.car_add_brand_listview);
        mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes citys, the same list shown by the adapter, so row and entry
                // match.
                CitysDomains domains = citys.get(position);

                Intent intent = new Intent(getApplicationContext(),CarMaintainManagerActivity.class);
                Bundle  bundle=new Bundle();
                // putSerializable takes a Serializable, so CitysDomains must implement it; the
                // next screen reads it under "citydetail".
                bundle.putSerializable("citydetail",domains);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here removes the city list from the back stack as well.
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
    private void setIntent(CitysDomains domain) {
        // Builds a result from the city name, its code as a string and its abbreviation, and
        // returns it with result code 1 before closing.
        Intent mIntent = new Intent();
        mIntent.putExtra("city_name", domain.getCity_name());
        mIntent.putExtra("city_code", "" + domain.getCity_code());
        mIntent.putExtra("abbr", domain.getAbbr());
        setResult(1, mIntent);
        finish();
    }

    private void initData() {
        // The adapter shows the list that was passed in; no request is made on this screen.
        mTitleView.setText("选择城市");
        WzCitysAddressAdapter brandAdapter = new WzCitysAddressAdapter();
        brandAdapter.setCarBrandDomains(citys);
        mListView.setAdapter(brandAdapter);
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
        // Paired with onPause so the analytics library can time each visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
