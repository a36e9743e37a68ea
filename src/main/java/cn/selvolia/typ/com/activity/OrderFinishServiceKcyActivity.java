/*
 * Shows one finished rescue order and lets the user rate it. onCreate sets up a location client,
 * binds the views and sends a signed request for the order details. The reply fills the text
 * views, puts a marker and an address window at the order's point and stores that point in
 * mOrderPoint; only then does it start a single location fix. The location callback shows the
 * device on the map, adds another order marker and replaces the window with a distance label. The
 * score action opens a rating dialog, and its confirm button posts mKcyScore through a second
 * signed request.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.domain.OrderFormDetailEntity;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;
import cn.selvolia.typ.com.utils.MD5;
import cn.selvolia.typ.com.utils.TPYHttpClient;
import cn.selvolia.typ.com.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.apache.http.Header;

public class OrderFinishServiceKcyActivity extends Activity implements View.OnClickListener, BDLocationListener {

    private Dialog mLoadingDialog;
    private View mBarView;
    private LinearLayout mBackLayout;
    private TextView mTitleView;
    private TextView mActionbar_score;

    private RatingBar rb_score;

    /**
     * orderNum comes from the launching intent and keys both requests; kcyPhoneNum is filled from
     * the investigator mobile in the detail reply.
     */
    private String orderNum, kcyPhoneNum;
    /**
     * Score string sent by sendScoreRequestZXT; initView sets it to "3" and the rating bar
     * replaces it, so confirming without moving the bar sends the last stored value.
     */
    private String mKcyScore;

    private TextView m_txt_order_num, mTxtOrderType, mTxtOrderName, mTxtOrderPhone;

    private MapView mMapView = null;
    /** 订单的救援地点 */
    private LatLng mOrderPoint;
    private BaiduMap mBaiduMap = null;

    /**
     * Static and public, and replaced with a new client on every onCreate.
     */
    public static LocationClient mLocationClient = null;

    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered here, but start() is only called from the detail reply, so no
        // fix arrives before mOrderPoint is set.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(this);//注册监听函数
        setContentView(R.layout.tpy_order_service_kcy);

        mLoadingDialog = CommonUtils.createLoadingDialog(this, "请稍等.....");
        initView();
        initLocation();

    }

    /**
     * 初始化组件
     */
    private void initView() {
        mKcyScore = "3";
        // The extra is read as a Serializable and cast to String; every request below embeds this
        // value as it is.
        orderNum = (String) getIntent().getSerializableExtra("orderNum");
        Log.e("选择的订单编号是：", orderNum);
        mBarView = findViewById(R.id.order_service_actionbar);
        m_txt_order_num = (TextView) findViewById(R.id.txt_order_num);
        mTxtOrderType = (TextView) findViewById(R.id.txt_order_type);
        mTxtOrderName = (TextView) findViewById(R.id.txt_order_name);
        mTxtOrderPhone = (TextView) findViewById(R.id.txt_order_phone);

        mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
        mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
        mActionbar_score = (TextView) mBarView.findViewById(R.id.actionbar_score);

        mMapView = (MapView) findViewById(R.id.bmapView);
        // 初始化组件
        mTitleView.setText("服务完成...");
        mBackLayout.setOnClickListener(this);

        mActionbar_score.setOnClickListener(this);
        mActionbar_score.setVisibility(View.VISIBLE);
        // Both response handlers and the location callback draw on this map, so it must be
        // obtained before the detail request is sent.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 发起救援订单详情请求
        sendRescueDetailRequestZXT();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(0);// 间隔为0，只定位一次
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(true);//当GPS可用时，一秒扫描一次。
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        // Options are applied after initView has sent its request; they take effect when the
        // detail reply calls start().
        mLocationClient.setLocOption(option);
    }

    private void sendRescueDetailRequestZXT() {
        //开始进度条
        mLoadingDialog.show();
        String timeStamp = CommonUtils.getTimestamp();
        // Signature input: the query text with the salt appended, e.g. "orderNo=A1&TimeStamp=T"
        // plus salt; its MD5 goes out as checkInfo, while the salt itself is not sent.
        String kickjiamiTime = "orderNo=" + orderNum + "&TimeStamp=" + timeStamp + "YOUR_SIGN_SALT";
        String kickCheckInfo = "&checkInfo=" + MD5.MD5Encryption(kickjiamiTime);
        String kickSubUrl = "orderNo=" + orderNum + "&TimeStamp=" + timeStamp;
        Log.e("请求激活加密内容", kickSubUrl);
        // Final query is "orderNo=A1&TimeStamp=T&checkInfo=<hash>", in the same field order as the
        // signed text.
        String kickSubCheck = kickSubUrl + kickCheckInfo;

        RequestParams params = new RequestParams();
        // The params object is empty; all data travels in the URL query.
        TPYHttpClient.postUrl("http://203.0.113.10:9808/GetRescueOrder.ashx?" + kickSubCheck, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    new String(responseBody,"GB2312");
                    // The body is decoded as GB2312; if that charset throws, the trace is printed
                    // and the loading dialog stays open, because only the result handler cancels
                    // it.
                    handleResultZXTString(new String(responseBody,"GB2312"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show("获取失败");
                mLoadingDialog.cancel();
            }
        });
    }

    private void handleResultZXTString(String resultString) {
        mLoadingDialog.cancel();
        DLog.e(resultString);
        // Expects a JSON object with "result", "message" and "value"; only result "1" counts as
        // success, and any other value toasts the message.
        JSONObject json = (JSONObject) JSON.parse(resultString);
        String mResult = json.getString("result");
        String errorMessage = json.getString("message");
        if (mResult.equals("1")) {
            String orderValueList = json.getString("value");
            // "value" is a JSON array text and only its first element is used; an empty array
            // makes get(0) throw.
            OrderFormDetailEntity orderDomin = JSONArray.parseArray(orderValueList, OrderFormDetailEntity.class).get(0);
            m_txt_order_num.setText(orderDomin.getOrderNo());
            mTxtOrderType.setText(orderDomin.getOrderType());
            mTxtOrderName.setText(orderDomin.getInvestigatorName());
            mTxtOrderPhone.setText(orderDomin.getInvestigatorMobile());
            kcyPhoneNum = orderDomin.getInvestigatorMobile();
            // Latitude and longitude arrive as strings; a non-numeric value makes parseDouble
            // throw before any map drawing.
            LatLng point2 = new LatLng(Double.parseDouble(orderDomin.getLatitude()), Double.parseDouble(orderDomin.getLongitude()));
            // Stored for onReceiveLocation, which reads it as the order's end of the distance.
            mOrderPoint = point2;
            setMarker(Double.parseDouble(orderDomin.getLatitude()), Double.parseDouble(orderDomin.getLongitude()));
            // This address window stays until setDistance shows the distance window through the
            // same showInfoWindow call.
            setInfoWindow(Double.parseDouble(orderDomin.getLatitude()), Double.parseDouble(orderDomin.getLongitude()), orderDomin.getAddress());
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point2));
            // 订单地点已知，开始定位以显示距离
            mLocationClient.start();
        } else {
            ToastUtil.show(errorMessage);
        }
    }

    private void sendScoreRequestZXT(String score) {
        //开始进度条
        mLoadingDialog.show();
        String timeStamp = CommonUtils.getTimestamp();
        // Same signing scheme as the detail request, with score placed between orderNo and
        // TimeStamp in both the signed text and the query.
        String kickjiamiTime = "orderNo=" + orderNum + "&score=" + score + "&TimeStamp=" + timeStamp + "YOUR_SIGN_SALT";
        String kickCheckInfo = "&checkInfo=" + MD5.MD5Encryption(kickjiamiTime);
        String kickSubUrl = "orderNo=" + orderNum + "&score=" + score + "&TimeStamp=" + timeStamp;
        Log.e("请求激活加密内容", kickSubUrl);
        String kickSubCheck = kickSubUrl + kickCheckInfo;

        RequestParams params = new RequestParams();
        TPYHttpClient.postUrl("http://203.0.113.10:9808/ModifyRescueScore.ashx?" + kickSubCheck, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    new String(responseBody,"GB2312");
                    handleResultScoreString(new String(responseBody,"GB2312"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show("获取失败");
                mLoadingDialog.cancel();
            }
        });
    }

    /**
     * The reply is parsed like the detail reply but carries no value; it only produces a toast.
     */
    private void handleResultScoreString(String resultString) {
        mLoadingDialog.cancel();
        DLog.e(resultString);
        JSONObject json = (JSONObject) JSON.parse(resultString);
        String mResult = json.getString("result");
        String errorMessage = json.getString("message");
        if (mResult.equals("1")) {
            ToastUtil.show("评分成功！");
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
            case R.id.actionbar_score:
                // 显示评分Dialog
                View viewUp = LayoutInflater.from(this).inflate(R.layout.tpy_score_kcy, null);
                rb_score = (RatingBar) viewUp.findViewById(R.id.rb_score);
                rb_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // The cast truncates: a rating of 3.5 stores "3", and 0 stores "0".
                        mKcyScore = "" + (int) rating;
                    }
                });
                AlertDialog.Builder builderBx = new AlertDialog.Builder(this);
                builderBx.setView(viewUp);
                builderBx.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //发送评分请求
                        sendScoreRequestZXT(mKcyScore);
                    }
                });
                // The cancel button only closes the dialog; mKcyScore keeps any value picked
                // before cancelling.
                builderBx.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builderBx.show();
                break;
        }

    }

    // 设置info信息的显示布局
    // 点的坐标
    private void setInfoWindow(Double lat, Double lon, String address) {
        LatLng point = new LatLng(lat, lon);

        TextView textView = new TextView(this.getApplicationContext());
        textView.setText(address);
        textView.setTextColor(0xFF000000);
        textView.setPadding(10, 20, 10, 100);
        // The window is anchored at the order point; -47 is passed as the window's vertical
        // offset.
        InfoWindow mInfoWindow = new InfoWindow(textView, point, -47);
        // 显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);

    }

    private void setMarker(Double lat, Double lon) {
        LatLng point = new LatLng(lat, lon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_tpy_user);
        // The marker uses the user icon; onReceiveLocation adds a second marker with the same icon
        // at the same point.
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);// 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    private void setDistance(LatLng point, LatLng point2) {
        // getDistance returns metres, so dividing by 1000 gives km; with "#.0", 1234 m gives "1.2"
        // and 500 m gives ".5".
        double pointBetweenDistance = DistanceUtil.getDistance(point, point2) / 1000;
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        TextView locationTextView = new TextView(this.getApplicationContext());
        locationTextView.setText("据离您" + decimalFormat.format(pointBetweenDistance) + "km!");
        locationTextView.setTextColor(0xFF000000);
        locationTextView.setPadding(0, 0, 0, 20);
        point2 = new LatLng(39.86923, 116.397428);
        // Anchored at the first argument, the device location, not at the order point.
        InfoWindow mInfoWindow = new InfoWindow(locationTextView, point, -47);

        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        Log.e("map", "定位回调成功");

        // Enabled on every fix and disabled again in onDestroy.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(0)
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);

        // 配置定位图层显示方式
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_tpy_kcy);
        // A null mode keeps the layer's default mode; true enables direction, with the device
        // shown by the ic_tpy_kcy icon.
        MyLocationConfiguration config = new MyLocationConfiguration(null, true, mCurrentMarker);
        this.mBaiduMap.setMyLocationConfigeration(config);

        LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        // This second camera move goes to the device and overrides the earlier move to the order
        // point.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
        // 救援的经纬度：订单的地点
        LatLng point2 = mOrderPoint;
        BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.mipmap.ic_tpy_user);
        OverlayOptions option2 = new MarkerOptions().position(point2).icon(bitmap2);// 在地图上添加Marker，并显示
        // With a scan span of 0, each start() gives one fix, so this adds one extra order marker
        // per start.
        mBaiduMap.addOverlay(option2);
        setDistance(point, point2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is told of each lifecycle step; the field is nulled after it is destroyed.
        mMapView.onDestroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPause(this);
    }
}
