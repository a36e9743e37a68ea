/*
 * Lists CarRecordDomain entries with their creation time and a place text. When latitude or
 * longitude is empty, getView shows a fixed unknown-place text. When the record already has a
 * stored address, it shows that address. Otherwise it converts the coordinates to Baidu
 * coordinates and starts a reverse geocode through a new GeoCoderDemo. That lookup answers
 * asynchronously, stores the found address back into the record so later binds skip the lookup,
 * and writes to the row only if the row's location view is still tagged with the same record.
 * setCarRecordDomains must be called before the list first asks for its count.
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
import cn.selvolia.typ.com.domain.CarRecordDomain;
import cn.selvolia.typ.com.log.DLog;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;

public class RecordPicVideoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CarRecordDomain> mCarRecordDomains;

    public RecordPicVideoAdapter() {
        mInflater = (LayoutInflater) SrTpyApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Stores the reference as given; getCount reads it without a null check.
     */
    public void setCarRecordDomains(List<CarRecordDomain> carRecordDomains) {
        this.mCarRecordDomains = carRecordDomains;
    }

    @Override
    public int getCount() {
        return mCarRecordDomains.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.record_pic_video_item, null);
            holder = new ViewHolder();
            holder.locationView = (TextView) view.findViewById(R.id.record_item_location_view);
            holder.timeView = (TextView) view.findViewById(R.id.record_item_time_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CarRecordDomain recordDomain = mCarRecordDomains.get(i);
        // A late lookup result only writes into a row that still shows its record.
        holder.locationView.setTag(recordDomain);
        holder.timeView.setText(recordDomain.getCreateTime());
        if (TextUtils.isEmpty(recordDomain.getLatitude()) || TextUtils.isEmpty(recordDomain.getLongitude())) {
            // The resource string is used as a format and filled here with the Chinese text for an
            // unknown place.
            holder.locationView.setText(String.format(SrTpyApplication.getInstance().getString(R.string.record_pic_video_address), "未知地点"));
        } else {
            if (TextUtils.isEmpty(recordDomain.getAddress())) {
                // 将常用坐标转换为百度地图坐标
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                // Latitude and longitude are stored as strings, so a value that is not a number
                // makes parseDouble throw NumberFormatException inside getView.
                LatLng sourceLatLng = new LatLng(Double.parseDouble(recordDomain.getLatitude()), Double.parseDouble(recordDomain.getLongitude()));
                converter.coord(sourceLatLng);
                LatLng desLatLng = converter.convert();
                // Each lookup gets its own GeoCoderDemo bound to this record, so the reply is
                // matched to the record rather than to the row, whose view may have been recycled
                // by then.
                RecordPicVideoAdapter.GeoCoderDemo geoCoderDemo = new RecordPicVideoAdapter.GeoCoderDemo(recordDomain);
                geoCoderDemo.setLatLng(desLatLng, holder.locationView);
            } else {
                holder.locationView.setText(recordDomain.getAddress());
            }
        }
        return view;
    }

    public class GeoCoderDemo implements OnGetGeoCoderResultListener {
        GeoCoder mSearch = null; // 搜索模块
        private TextView addressView;
        private CarRecordDomain domain;

        public GeoCoderDemo(CarRecordDomain domain) {
            // 初始化搜索模块，注册事件监听
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
            this.domain = domain;
        }

        public void setLatLng(LatLng ptCenter, TextView addressView) {
            this.addressView = addressView;
            // Blanking the view first stops a recycled row from showing the old record's address
            // while the lookup runs.
            addressView.setText("");
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ptCenter));
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // The GeoCoder is released on its first reply, so one GeoCoderDemo serves exactly one
            // lookup.
            mSearch.destroy();
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Caching the address on the record sends its next bind to the stored-address
                // branch in getView, so no second lookup starts. On an error or null result
                // nothing is stored, and the row stays blank until it is bound again, which starts
                // a new lookup.
                domain.setAddress(result.getAddress());
                if (addressView.getTag() == domain) {
                    addressView.setText(String.format(SrTpyApplication.getInstance().getString(R.string.record_pic_video_address), result.getAddress()));
                }
                DLog.e(result.getAddress());
            }
        }
    }

    private class ViewHolder {
        TextView locationView, timeView;
    }
}
