/*
 * Presents a list of CityName entries as rows of the car_add_brand_item layout, each showing the
 * entry's province. setCarBrandDomains supplies the list and must run before getCount, which calls
 * size on it. A recycled row reuses the TextView kept in its ViewHolder tag.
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
import cn.selvolia.typ.com.domain.CityName;

import java.util.List;

public class WzSearchAddressAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    List<CityName> mCarBrandDomains;

    public WzSearchAddressAdapter() {
        mInflater = (LayoutInflater) SrTpyApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Only the reference is stored; the rows change after the adapter is notified of new data.
     */
    public void setCarBrandDomains(List<CityName> carBrandDomains) {
        this.mCarBrandDomains = carBrandDomains;

    }

    @Override
    public int getCount() {
        return mCarBrandDomains.size();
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
            view = mInflater.inflate(R.layout.car_add_brand_item, null);
            holder = new ViewHolder();
            holder.categoryView = (TextView) view.findViewById(R.id.car_add_brand_item_textview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final CityName carBrandDomain = mCarBrandDomains.get(i);
        // Only the province is shown. getItem returns null, so row data is reached through the
        // list passed in.
        holder.categoryView.setText(carBrandDomain.getProvince());
        return view;
    }

    private class ViewHolder {
        TextView categoryView;
    }
}
