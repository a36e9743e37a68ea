/*
 * Binds a list of DriverMileageDomain trips to rows of car_driver_record_item, showing each trip's
 * day, start and end clock times, four formatted figures and its start and end addresses. The list
 * must be set through setDriverMileageDomains before the adapter is attached, because getCount and
 * getView read it directly. Rows are recycled through a ViewHolder kept in the row's tag, and the
 * two address TextViews carry the bound trip as their own tag. When a trip has no stored address,
 * getView starts a GeoCoderDemo that reverse-geocodes the coordinates with the Baidu map SDK,
 * writes the result into the row if it still shows that trip, and stores it on the trip so later
 * binds skip the lookup.
 */
package cn.selvolia.typ.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.DriverMileageDomain;
import cn.selvolia.typ.com.domain.DriverMileageValueDomain;
import cn.selvolia.typ.com.log.DLog;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

public class CaDriverRecordFragmentAdapter extends BaseAdapter{

	/**
	 * Trips in display order, read by position in getView; the setter keeps the caller's list
	 * reference and does not itself refresh the list view.
	 */
	private List<DriverMileageDomain> mileageDomains;
	
	public void setDriverMileageDomains(List<DriverMileageDomain> mileageDomains)
	{
		this.mileageDomains = mileageDomains;
	}
	
	private LayoutInflater mInflater;
	
	public CaDriverRecordFragmentAdapter()
	{
		// The inflater comes from the application instance, so the adapter needs no Context
		// argument.
		mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Requires setDriverMileageDomains to have been called first; the row count is exactly the
		// list size.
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
		
		// A row is inflated only when no recycled view is offered, so the findViewById lookups run
		// once per row and are then reused from the holder.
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
						
			convertView.setTag(holder);
		} else {
			// A recycled row's tag is the holder stored when that row was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		
		DriverMileageDomain mileageDomain = mileageDomains.get(position);
		
		// The start time must be at least 11 characters long: for a 19-character value, characters
		// 0 to 9 go to the day view and 11 to 18 to the start time view, and index 10, the
		// separator, is skipped.
		String timeString = mileageDomain.getTripStartTime();
		holder.timeView.setText(
				timeString.substring(0, 10));
		holder.startTimeView.setText(
				timeString.substring(11, timeString.length()));
		// Only the part from index 11 onward is shown, so the end time's day is not displayed.
		String endTimeString = mileageDomain.getTripEndTime();
		holder.endTimeView.setText(
				endTimeString.substring(11, endTimeString.length()));
		//驾驶风格 
		List<DriverMileageValueDomain> valueDomains = mileageDomain.getDriverMileageValueDomains();
		// Stays "0" when no entry has the matching stream ID; if several match, the last one in
		// the list wins.
		String jiashiNum = "0";
		for(int i = 0; i < valueDomains.size(); i++){
			
			
			DriverMileageValueDomain domain = valueDomains.get(i);
			
			// equals is called on the stream ID, so every entry must carry a non-null ID.
			if(domain.getDFDataStreamID().equals("0000E007")){
				jiashiNum = domain.getDFDataStreamValue();
			}
		
		}
		holder.jiashiView.setText(
				String.format(SrTpyApplication.getInstance().getString(R.string.driver_record_luliang), jiashiNum));
		// Appending "" turns whatever type each getter returns into a String before it is
		// formatted into its string resource.
		holder.lichengView.setText(
				String.format(SrTpyApplication.getInstance().getString(R.string.driver_record_licheng), mileageDomain.getTripMileage()+""));
		holder.youhaoView.setText(
				String.format(SrTpyApplication.getInstance().getString(R.string.driver_record_youhao), mileageDomain.getFuelConsumption()+""));
		holder.shichangView.setText(
				String.format(SrTpyApplication.getInstance().getString(R.string.driver_record_shichang), mileageDomain.getTime()+""));
		
		// A new geocoder is started every time a row without an address is bound, so scrolling
		// back before a result arrives sends another request for the same trip.
		// A late lookup result only writes into a row that still shows its trip.
		holder.startLocationView.setTag(mileageDomain);
		// Both tags are set before any lookup starts, so the identity check in
		// onGetReverseGeoCodeResult compares against this trip and not against the trip the row
		// showed before.
		holder.endLocationView.setTag(mileageDomain);
		// Null or empty triggers a lookup; a successful lookup stores the address on the trip, so
		// this branch is skipped on later binds.
		if(TextUtils.isEmpty(mileageDomain.getStartAddress())){
			
			// Type 1 makes the callback store the result as the start address; the end lookup
			// below passes 2.
			GeoCoderDemo geoCoderDemo = new GeoCoderDemo(mileageDomain, 1);
			geoCoderDemo.setLatLng(mileageDomain.getLatitude_start(), mileageDomain.getLongitude_start(), 
					holder.startLocationView);
			
		}else{
			// A stored address is shown directly, so no request is sent for this side of the trip.
			holder.startLocationView.setText(mileageDomain.getStartAddress());
		}
		
		if(TextUtils.isEmpty(mileageDomain.getEndAddress())){
			GeoCoderDemo geoCoderDemo = new GeoCoderDemo(mileageDomain, 2);
			geoCoderDemo.setLatLng(mileageDomain.getLatitude_end(), mileageDomain.getLongitude_end(), 
					holder.endLocationView);
			
		}else{
			holder.endLocationView.setText(mileageDomain.getEndAddress());
		}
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
	}
	/**
	 * Each instance serves exactly one reverse lookup: construct it, call setLatLng once, and the
	 * callback releases the coder.
	 */
	public class GeoCoderDemo implements OnGetGeoCoderResultListener {

	    
	    GeoCoder mSearch = null; // 搜索模块
	    private TextView addressView;
	    private DriverMileageDomain mileageDomain;
	    /**
	     * 1 writes the result back as the start address; any other value writes it as the end
	     * address.
	     */
	    private int type;
	    
		public GeoCoderDemo(DriverMileageDomain mileageDomain, int type)
		{
			 // 初始化搜索模块，注册事件监听
	        mSearch = GeoCoder.newInstance();
	        // The listener is registered before setLatLng sends the request, so the result is
	        // delivered to this object.
	        mSearch.setOnGetGeoCodeResultListener(this);
	        this.mileageDomain = mileageDomain;
	        this.type = type;
		}

		/**
		 * The TextView belongs to a recycled row, so a late result is shown only while the row's
		 * tag is still this trip.
		 */
		public void setLatLng(float latitude, float longitude, TextView addressView) {
			// Kept for the asynchronous callback, which may run after the row has been rebound to
			// another trip.
			this.addressView = addressView;
			// Clears the address left from the trip the recycled row showed before, so it is not
			// shown while the lookup is pending.
			addressView.setText("");
	        
	        // The float coordinates are widened to double for LatLng.
	        LatLng ptCenter = new LatLng(latitude,
	                longitude);
	        
	        // 反Geo搜索
	        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
	                .location(ptCenter));
	    }
	    /**
	     * Only reverse lookups are sent, so forward geocoding results are ignored.
	     */
	    @Override
	    public void onGetGeoCodeResult(GeoCodeResult result) {
	       
	       
	    }

	    @Override
	    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	            // Destroyed before the result is checked, so the coder is released on the failure
	            // path as well.
	            mSearch.destroy();
	            // On a null result or any error code the trip stays unchanged, and the row stays
	            // empty.
	            if (result == null
	                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
	                return;
	            }
	            if (addressView.getTag() == mileageDomain) {
	                addressView.setText(result.getAddress());
	            }
	            // Storing the address on the trip makes the next getView for it use the stored
	            // value instead of sending another request.
	            if(type == 1){
	            	mileageDomain.setStartAddress(result.getAddress());
	            }else{
	            	mileageDomain.setEndAddress(result.getAddress());
	            }
	            // Logs each resolved address through DLog at error level.
	            DLog.e(result.getAddress());
	    }
	}

}
