/*
 * Binds a list of DriverMileageDomain2 trips to the same car_driver_record_item rows, showing the
 * day with slashes turned into dashes, start and end clock times, four figures read directly from
 * the trip and start and end addresses. setDriverMileageDomains must be called before the adapter
 * is attached, because getCount and getView read the list without a check. Rows reuse a ViewHolder
 * stored in the row tag, and the address views are tagged with the bound trip. A missing address
 * starts a GeoCoderDemo that reverse-geocodes the trip's coordinates through the Baidu map SDK,
 * fills the row only if it still shows that trip, and stores the address on the trip for later
 * binds.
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
import cn.selvolia.typ.com.domain.DriverMileageDomain2;
import cn.selvolia.typ.com.log.DLog;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

public class CaDriverRecordFragmentAdapter2 extends BaseAdapter{

	/**
	 * Trips shown by position; the setter stores the given reference and leaves refreshing the
	 * list view to the caller.
	 */
	private List<DriverMileageDomain2> mileageDomains;
	
	public void setDriverMileageDomains(List<DriverMileageDomain2> mileageDomains)
	{
		this.mileageDomains = mileageDomains;
	}
	
	private LayoutInflater mInflater;
	
	public CaDriverRecordFragmentAdapter2()
	{
		// The application instance supplies the inflater, so construction needs no Context.
		mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// The list must already be set; its size is the number of rows.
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
		
		// Inflation and view lookups happen only for a fresh row; recycled rows take their views
		// from the holder.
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
			// The holder was stored as the row tag when the row was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		
		DriverMileageDomain2 mileageDomain = mileageDomains.get(position);
		
		String timeString = mileageDomain.getTripStartTime();
		// The first ten characters are the day; every "/" in it becomes "-", so a day written with
		// slashes is shown with dashes and one already using dashes is unchanged.
		String day = timeString.substring(0, 10);
		String dayString = day.replace("/", "-");
		holder.timeView.setText(
				dayString);
		// Characters from index 11 onward are the clock time, so the start time must be at least
		// 11 characters long.
		holder.startTimeView.setText(
				timeString.substring(11, timeString.length()));
		String endTimeString = mileageDomain.getTripEndTime();
		// The end time shows only its clock part from index 11, so its day is not displayed.
		holder.endTimeView.setText(
				endTimeString.substring(11, endTimeString.length()));
		//驾驶风格 
		
		holder.jiashiView.setText(
				String.format(SrTpyApplication.getInstance().getString(R.string.driver_record_luliang), mileageDomain.getThisspeed()));
		holder.lichengView.setText(
				String.format(SrTpyApplication.getInstance().getString(R.string.driver_record_licheng), mileageDomain.getThismileage()));
		holder.youhaoView.setText(
				String.format(SrTpyApplication.getInstance().getString(R.string.driver_record_youhao), mileageDomain.getThisCons()));
		holder.shichangView.setText(
				String.format(SrTpyApplication.getInstance().getString(R.string.driver_record_shichang), mileageDomain.getThistime()));
		
		// A late lookup result only writes into a row that still shows its trip.
		holder.startLocationView.setTag(mileageDomain);
		// Tags are set before any lookup starts, so the callback's identity check sees this trip
		// rather than the one the recycled row showed before.
		holder.endLocationView.setTag(mileageDomain);
		// Null or empty means the address has not been resolved yet; after a successful lookup it
		// is stored on the trip and this branch is skipped.
		if(TextUtils.isEmpty(mileageDomain.getStartAddress())){
			
			// Type 1 stores the result as the start address; the end lookup passes 2.
			GeoCoderDemo geoCoderDemo = new GeoCoderDemo(mileageDomain, 1);
			geoCoderDemo.setLatLng(mileageDomain.getLatitude_start(), mileageDomain.getLongitude_start(), 
					holder.startLocationView);
			
		}else{
			// An address already stored on the trip is shown without a network request.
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
	 * One instance per lookup: the constructor creates and registers the coder, setLatLng sends a
	 * single request, and the callback destroys the coder.
	 */
	public class GeoCoderDemo implements OnGetGeoCoderResultListener {

	    
	    GeoCoder mSearch = null; // 搜索模块
	    private TextView addressView;
	    private DriverMileageDomain2 mileageDomain;
	    /**
	     * 1 means the start address; any other value means the end address.
	     */
	    private int type;
	    
		public GeoCoderDemo(DriverMileageDomain2 mileageDomain, int type)
		{
			 // 初始化搜索模块，注册事件监听
	        mSearch = GeoCoder.newInstance();
	        // Registering before the request is sent ensures the reverse result reaches this
	        // listener.
	        mSearch.setOnGetGeoCodeResultListener(this);
	        this.mileageDomain = mileageDomain;
	        this.type = type;
		}

		/**
		 * The target view may have been recycled for another row before the callback runs; its
		 * tag then names the other trip.
		 */
		public void setLatLng(float latitude, float longitude, TextView addressView) {
			// Stored for the callback, which runs asynchronously after the request is sent.
			this.addressView = addressView;
			// Empties text left from the row's previous trip while the request is pending.
			addressView.setText("");
	        
	        // Float coordinates are widened to double for LatLng.
	        LatLng ptCenter = new LatLng(latitude,
	                longitude);
	        
	        // 反Geo搜索
	        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
	                .location(ptCenter));
	    }
	    /**
	     * Forward geocoding is never requested here, so this callback has nothing to do.
	     */
	    @Override
	    public void onGetGeoCodeResult(GeoCodeResult result) {
	       
	       
	    }

	    @Override
	    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	            // The coder is released first, so it is freed whether or not the lookup succeeded.
	            mSearch.destroy();
	            // Failed or null results leave the item unchanged and the view empty.
	            if (result == null
	                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
	                return;
	            }
	            // Identity, not equality, is compared, so only the exact trip object this lookup
	            // was started for matches.
	            if (addressView.getTag() == mileageDomain) {
	                addressView.setText(result.getAddress());
	            }
	            // Storing the address on the trip means later binds show it without another
	            // request.
	            if(type == 1){
	            	mileageDomain.setStartAddress(result.getAddress());
	            }else{
	            	mileageDomain.setEndAddress(result.getAddress());
	            }
	            // Logs the resolved address through DLog at error level.
	            DLog.e(result.getAddress());
	    }
	}
}
