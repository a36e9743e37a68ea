/*
 * Lets the user pick one entry from a server-supplied list and hands it back to the calling screen
 * with setResult. The int extra "type" chooses the list: models, model years or brands. initData
 * reads the extras, sets the title and starts one of two request builders. Each builder posts a
 * signed query string to the same host, decodes the GB2312 reply and passes it to a parser. The
 * parser fills mCarBrandDomains and binds it to the list adapter. A row tap looks up that same
 * list by position, packs its fields into an Intent whose keys depend on mType, and finishes with
 * mType as the result code.
 */
package cn.selvolia.typ.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.adapter.CarBrandAdapter;
import cn.selvolia.typ.com.domain.CarBrandDomain;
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
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;

public class CarAddBrandActivity extends Activity implements View.OnClickListener {

	private View mBarView;
	private TextView mTitleView;
	
	private ListView mListView;
	private LinearLayout mBackLayout;
	
	/**
	 * Mode from the "type" extra: 2 loads models under mParentId, 3 loads model years under
	 * mParentId, and any other value, including the default 0, loads brands. It is also the result
	 * code and is copied into each item's flag.
	 */
	private int mType;
	/**
	 * Parent id placed in the query for mode 2 (as CarTypeID) and mode 3 (as CarModelId); the
	 * brand query does not include it.
	 */
	private String mParentId;
	/**
	 * Value of the "haredWare2" extra, sent as productM in the brand query.
	 */
	private String haredWare;
	
	/**
	 * Set by whichever parser ran last; ListView positions index into this list because the same
	 * list is handed to the adapter.
	 */
	private List<CarBrandDomain> mCarBrandDomains;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.car_add_brand);
		
		initView();
		
	}

	
	private void initView(){
		mBarView = findViewById(R.id.car_add_brand_actionbar);
		mTitleView = (TextView) mBarView.findViewById(R.id.actionbar_textview);
		
		mListView = (ListView)findViewById(R.id.car_add_brand_listview);
		
		mBackLayout = (LinearLayout) mBarView.findViewById(R.id.actionbar_back);
		mBackLayout.setOnClickListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is valid for this list only because each parser sets mCarBrandDomains
				// and the adapter from the same parsed list.
				CarBrandDomain domain = mCarBrandDomains.get(position);
				
				setIntent(domain);
			}
		});
		// Called after the listener is wired, so the title view and list view already exist when
		// the request starts.
		initData();
	}
	
	
	/**
	 * Mode 1 returns name and id under the pinpai keys. Mode 3 returns version name, id,
	 * displacement, standard consumption and tank capacity under the year keys. Every other mode,
	 * 2 and 0 included, returns model name and id under the chexing keys. Ids and standard
	 * consumption are concatenated with "", so they arrive as strings and must be read with
	 * getStringExtra.
	 */
	private void setIntent(CarBrandDomain domain){
		Intent mIntent = new Intent();
		if(mType == 1){//品牌
			mIntent.putExtra("pinpai_string", domain.getCarTypeName());
			mIntent.putExtra("pinpai_id", domain.getId() + "");
		}else if(mType == 3){
			//排量，标油，油箱容量
			mIntent.putExtra("year_string", domain.getCarVersionName());
			mIntent.putExtra("year_id", domain.getCarVersionId() + "");
			mIntent.putExtra("year_displacement", domain.getDisplacement());
			mIntent.putExtra("year_standard", domain.getStandardOilConsumption() + "");
			mIntent.putExtra("year_capacity", domain.getCapacityOfOilTank());
		}
		else{
			mIntent.putExtra("chexing_string", domain.getCarModelName());
			mIntent.putExtra("chexing_id", domain.getId() + "");
		}
		
		// The result code is mType rather than RESULT_OK, so the caller tells the modes apart by
		// result code in onActivityResult.
		setResult(mType, mIntent);
		finish();
	}
	
	
	
	private void initData(){
		// Defaults to 0 when the extra is absent, which takes the brand branch below.
		mType = getIntent().getIntExtra("type", 0);
		mParentId = getIntent().getStringExtra("parent_id");
		 haredWare = getIntent().getStringExtra("haredWare2");
		
		if(mType == 2){
			mTitleView.setText("选择车型");
			sendgetBrandRequestZXT();
		}else if(mType==3){
			mTitleView.setText("选择年款");
			sendgetBrandRequestYear();
		}else{
			mTitleView.setText("选择品牌");
			sendgetBrandRequestZXT();
		}
	}
	/**
	 * Requests model years for mParentId. The productM values built first are replaced before the
	 * URL is assembled, so only the CarModelId pair reaches the query. checkInfo is the MD5 of
	 * "CarModelId=<id>&TimeStamp=<AES timestamp>", while the query carries the plain timestamp.
	 * For example, id 42 gives GetCarVersion.ashx?CarModelId=42&TimeStamp=<t>&checkInfo=<md5>.
	 */
	private void sendgetBrandRequestYear() {
		String timeStamp = CommonUtils.getTimestamp();//鉴权码 MD5加密
		
		String jiamiTimeS = CommonUtils.getTimestampAES();
		String carTypejiamiTime  = "productM="+haredWare+"&TimeStamp="+jiamiTimeS;
		Log.e("请求激活加密内容", carTypejiamiTime);
		
		String carTypeCheckInfo = "&checkInfo=" + MD5.MD5Encryption(carTypejiamiTime);
		String carTypeSubgetImei = "productM="+haredWare+"&TimeStamp=" + timeStamp + "&languageType=CN&wsmver=5.32&SystemType=ANDROID17";
		
		String url = "GetCarVersion.ashx?";
		
		carTypejiamiTime  = "CarModelId="+mParentId+"&TimeStamp="+jiamiTimeS;
		Log.e("请求激活加密内容", carTypejiamiTime);
		
		carTypeCheckInfo = "&checkInfo=" + MD5.MD5Encryption(carTypejiamiTime);
		
		carTypeSubgetImei = "CarModelId="+mParentId+"&TimeStamp=" + timeStamp ;
		String carTypeSubCheck = carTypeSubgetImei + carTypeCheckInfo;
		
		RequestParams params = new RequestParams();
		// No body parameters are sent; everything travels in the URL query string.
		TPYHttpClient.postUrl("http://203.0.113.1:8805/"+url+carTypeSubCheck, params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					new String(responseBody,"GB2312");
					handleResultYearString(new String(responseBody,"GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// A failed request only shows a toast, and the list stays unbound.
				ToastUtil.show("激活失败");
			}
		});
		
	}
	
	
	
	
	
	/**
	 * Reads {"result", "value"}. Only result "1" with a non-null value fills the list; "1" with a
	 * null value shows a toast instead. Any other result changes nothing on screen.
	 */
	private void handleResultYearString(String resultString){
		DLog.e(resultString);
		
		JSONObject json = (JSONObject) JSON.parse(resultString);
		String mResult = json.getString("result");
		if(mResult.equals("1"))
		{
			String data = json.getString("value");
			if(data != null)
			{
				mCarBrandDomains = JSONArray.parseArray(data, CarBrandDomain.class);
				for(int i=0;i<mCarBrandDomains.size();i++)
					{
						// Each item's flag becomes the mode as text, for example "3" in year mode.
						mCarBrandDomains.get(i).setFlag(mType+""); 
					}
				
				CarBrandAdapter brandAdapter = new CarBrandAdapter();
				brandAdapter.setCarBrandDomains(mCarBrandDomains);
				
				mListView.setAdapter(brandAdapter);
			}
			else
			{
				ToastUtil.show("没有查询到此车型的年款！");
			}
		}
	}

	
	
	/**
	 * Handles both brand mode and model mode. Brand mode sends
	 * productM=<haredWare>&TimeStamp=<t>&languageType=CN&wsmver=5.32&SystemType=ANDROID17 to
	 * GetCarType.ashx. Mode 2 replaces productM with CarTypeID=<mParentId> and calls
	 * GetCarModel.ashx. In both modes, checkInfo hashes the key/value pair with the AES timestamp,
	 * while the query carries the plain timestamp.
	 */
	private void sendgetBrandRequestZXT() {
		
		String timeStamp = CommonUtils.getTimestamp();//鉴权码 MD5加密
		
		String jiamiTimeS = CommonUtils.getTimestampAES();
		String carTypejiamiTime  = "productM="+haredWare+"&TimeStamp="+jiamiTimeS;
		Log.e("请求激活加密内容", carTypejiamiTime);
		
		String carTypeCheckInfo = "&checkInfo=" + MD5.MD5Encryption(carTypejiamiTime);
		String carTypeSubgetImei = "productM="+haredWare+"&TimeStamp=" + timeStamp + "&languageType=CN&wsmver=5.32&SystemType=ANDROID17";
		
		String url;
		if (mType == 2) {
			url = "GetCarModel.ashx?";
			
			carTypejiamiTime  = "CarTypeID="+mParentId+"&TimeStamp="+jiamiTimeS;
			Log.e("请求激活加密内容", carTypejiamiTime);
			
			carTypeCheckInfo = "&checkInfo=" + MD5.MD5Encryption(carTypejiamiTime);
			
			carTypeSubgetImei = "CarTypeID="+mParentId+"&TimeStamp=" + timeStamp + "&languageType=CN&wsmver=5.32&SystemType=ANDROID17";
		} else{
			url = "GetCarType.ashx?";
		}
		
		
		// checkInfo already begins with "&", so plain concatenation yields one well-formed query.
		String carTypeSubCheck = carTypeSubgetImei + carTypeCheckInfo;
		
		
		RequestParams params = new RequestParams();
		TPYHttpClient.postUrl("http://203.0.113.1:8805/"+url+carTypeSubCheck, params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					new String(responseBody,"GB2312");
					handleResultZXTString(new String(responseBody,"GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				ToastUtil.show("激活失败");
			}
		});
		
	}
	
	
	
	/**
	 * Same shape as the year parser, but a null value with result "1" is skipped without a toast.
	 */
	private void handleResultZXTString(String resultString){
		DLog.e(resultString);
		
		JSONObject json = (JSONObject) JSON.parse(resultString);
		String mResult = json.getString("result");
		if(mResult.equals("1") && json.getString("value") != null)
		{
			String data = json.getString("value");
			mCarBrandDomains = JSONArray.parseArray(data, CarBrandDomain.class);
			for(int i=0;i<mCarBrandDomains.size();i++)
			{
				mCarBrandDomains.get(i).setFlag(mType+""); 
			}
			
			CarBrandAdapter brandAdapter = new CarBrandAdapter();
			brandAdapter.setCarBrandDomains(mCarBrandDomains);
			
			mListView.setAdapter(brandAdapter);
		}
	}
	
	/**
	 * Alternative request path that sends form parameters through TPYHttpClient.post instead of a
	 * signed URL. Mode 2 asks Car/GetCarType with id=mParentId; other modes ask Car/GetCarBrand.
	 * Replies go to handleResultString.
	 */
	private void sendgetBrandRequest(){
		RequestParams params = new RequestParams();
		String url;
		if(mType == 2){
			url = "Car/GetCarType";
			params.put("id", "" + mParentId);
		}else{
			url = "Car/GetCarBrand";
		}
		TPYHttpClient.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handleResultString(new String(responseBody));
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
	}
	
	/**
	 * Reads the status from the "code" field as an Integer and the list from "carlist". Unlike the
	 * other two parsers, it does not set the items' flag.
	 */
	private void handleResultString(String resultString){
		DLog.e(resultString);
		
		JSONObject json = (JSONObject) JSON.parse(resultString);
		
    	int status = (Integer) json.get("code");
    	String message = json.getString("hint");
    	if(status == 1){
    		String data = json.getString("carlist");
    		mCarBrandDomains = JSONArray.parseArray(data, CarBrandDomain.class);
    		CarBrandAdapter brandAdapter = new CarBrandAdapter();
    		brandAdapter.setCarBrandDomains(mCarBrandDomains);
    		mListView.setAdapter(brandAdapter);
    	}
    }

	@Override
	public void onClick(View v) {
		// Only the back button is handled; other ids fall through.
		switch(v.getId()){
		case R.id.actionbar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below for Umeng session statistics.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
