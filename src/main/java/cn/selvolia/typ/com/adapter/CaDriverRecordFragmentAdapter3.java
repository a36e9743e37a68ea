/*
 * Binds a list of CarTripsDomain trips to car_driver_record_item rows, writing start and end
 * times, start and end positions, mileage and fuel straight from each trip, a line of four event
 * counts, and a duration computed from the two times. setDriverMileageDomains must be called
 * before the adapter is attached, since getCount and getView read the list directly. Rows are
 * recycled through a ViewHolder kept in the row tag, and every field is rewritten on each bind, so
 * a recycled row shows nothing left from its previous trip. Unlike the other trip adapters,
 * getView takes positions from the trip itself and starts no address lookup.
 */
package cn.selvolia.typ.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.CarTripsDomain;
import cn.selvolia.typ.com.domain.DriverMileageDomain;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.CommonUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

public class CaDriverRecordFragmentAdapter3 extends BaseAdapter{

	/**
	 * Trips shown by position; the setter keeps the caller's reference and does not refresh the
	 * list view.
	 */
	private List<CarTripsDomain> mileageDomains;
	
	public void setDriverMileageDomains(List<CarTripsDomain> mileageDomains)
	{
		this.mileageDomains = mileageDomains;
	}
	
	private LayoutInflater mInflater;
	
	public CaDriverRecordFragmentAdapter3()
	{
		mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Requires the list to be set; the row count equals its size.
		return mileageDomains.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// New rows are inflated and their views looked up once; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.car_driver_record_item, null);
			holder = new ViewHolder();
			
			holder.timeView = (TextView) convertView.findViewById(R.id.driver_record_item_time);
			holder.endTimeView = (TextView) convertView.findViewById(R.id.driver_record_item_endtime);
			holder.endLocationView = (TextView) convertView.findViewById(R.id.driver_record_item_endloacation);
			holder.lichengView = (TextView) convertView.findViewById(R.id.driver_record_item_licheng);
			holder.shichangView = (TextView) convertView.findViewById(R.id.driver_record_item_shichang);
			holder.youhaoView = (TextView) convertView.findViewById(R.id.driver_record_item_youhao);
			holder.jiashiView = (TextView) convertView.findViewById(R.id.driver_record_item_jiashi);
			holder.startTimeView = (TextView) convertView.findViewById(R.id.driver_record_item_starttime);
			holder.startLocationView = (TextView) convertView.findViewById(R.id.driver_record_item_startlocation);
			// This layout field is used here for the event counts line rather than left empty.
			holder.txt_nodriver = (TextView) convertView.findViewById(R.id.txt_nodriver);
						
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CarTripsDomain mileageDomain = mileageDomains.get(position);
		
		String timeString = mileageDomain.getStartTime();
		// The day view receives the full start time string unchanged, the same value the start
		// time view gets below.
		holder.timeView.setText(
				timeString);
		holder.startTimeView.setText(
				mileageDomain.getStartTime());
		holder.endTimeView.setText(
				mileageDomain.getEndTime());
		// Positions are shown as the trip provides them, so no reverse geocoding is needed.
		holder.startLocationView.setText(
				mileageDomain.getStartPosition());
		holder.endLocationView.setText(
				mileageDomain.getEndPosition());
		
		// Cleared explicitly so a recycled row does not keep text from an earlier bind.
		holder.jiashiView.setText("");
		holder.lichengView.setText(mileageDomain.getMileage());
		holder.youhaoView.setText(mileageDomain.getFuel());
		// Joins four counts from the trip, labelled harsh acceleration, harsh braking, sharp turn
		// and fatigue driving, separated by two spaces.
		holder.txt_nodriver.setText("急加速:"+mileageDomain.getJia() + "  急减速:"+mileageDomain.getJian()+"  急转弯:"+mileageDomain.getJiZhuan()+"  疲劳驾驶:"+mileageDomain.getPilao());
		// 行驶时长（分钟）
		long endTime = CommonUtils.timeChangeMin(mileageDomain.getEndTime());
		long startTime = CommonUtils.timeChangeMin(mileageDomain.getStartTime());
		// The duration is the difference of the two timeChangeMin results: for example, 600 for
		// the end and 555 for the start shows 45; if the end value is smaller, the result is
		// negative.
		long ss = endTime - startTime;
		// Appending "" turns the long into a String, so setText receives text.
		holder.shichangView.setText(ss+"");
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView timeView;
		TextView endTimeView;
		TextView startTimeView;
		TextView endLocationView;
		TextView startLocationView;
		TextView lichengView;
		TextView shichangView;
		TextView youhaoView;
		TextView jiashiView;
		TextView txt_nodriver;
	}
	public class GeoCoderDemo implements OnGetGeoCoderResultListener {

	    
	    GeoCoder mSearch = null; // 搜索模块
	    private TextView addressView;
	    private DriverMileageDomain mileageDomain;
	    private int type;
	    
		public GeoCoderDemo(DriverMileageDomain mileageDomain, int type)
		{
			 // 初始化搜索模块，注册事件监听
	        mSearch = GeoCoder.newInstance();
	        mSearch.setOnGetGeoCodeResultListener(this);
	        this.mileageDomain = mileageDomain;
	        this.type = type;
		}

		public void setLatLng(float latitude, float longitude, TextView addressView) {
			this.addressView = addressView;
	        
	        LatLng ptCenter = new LatLng(latitude,
	                longitude);
	        
	        // 反Geo搜索
	        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
	                .location(ptCenter));
	    }
	    @Override
	    public void onGetGeoCodeResult(GeoCodeResult result) {
	       
	       
	    }

	    @Override
	    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	       
	            if (result == null
	                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
	                return;
	            }
	            addressView.setText(result.getAddress());
	            if(type == 1){
	            	mileageDomain.setStartAddress(result.getAddress());
	            }else{
	            	mileageDomain.setEndAddress(result.getAddress());
	            }
	            DLog.e(result.getAddress());
	    }
	}

}
