/*
 * Shows one line of text per CarBrandDomain for the car brand picker, choosing which name to show
 * from the item's flag: "2" shows the model name, "3" the version name, and any other flag the
 * type name. The list comes from setCarBrandDomains and must be set before the adapter is
 * attached, because getCount reads it directly.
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
import cn.selvolia.typ.com.domain.CarBrandDomain;

import java.util.List;

/**
 * 车品牌选择的adapter
 */
public class CarBrandAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    public CarBrandAdapter() {
        mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Replaced wholesale by setCarBrandDomains; notifyDataSetChanged is needed afterwards for the
     * list to redraw.
     */
    List<CarBrandDomain> mCarBrandDomains;

    public void setCarBrandDomains(List<CarBrandDomain> carBrandDomains) {
        mCarBrandDomains = carBrandDomains;
    }

    @Override
    public int getCount() {
        return mCarBrandDomains.size();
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_add_brand_item, null);
            holder = new ViewHolder();
            holder.categoryView = (TextView) convertView
                    .findViewById(R.id.car_add_brand_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarBrandDomain carBrandDomain = mCarBrandDomains.get(position);
        // getFlag must not return null, as equals is called on it. Example: an item with flag "3"
        // shows its version name, one with "1" its type name.
        if (carBrandDomain.getFlag().equals("2")) {
            holder.categoryView.setText(carBrandDomain.getCarModelName());
        } else if (carBrandDomain.getFlag().equals("3")) {
            holder.categoryView.setText(carBrandDomain.getCarVersionName());
        } else {
            holder.categoryView.setText(carBrandDomain.getCarTypeName());
        }

        return convertView;
    }

    private class ViewHolder {
        TextView categoryView;

    }
}
