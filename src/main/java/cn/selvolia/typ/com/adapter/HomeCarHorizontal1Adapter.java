/*
 * Draws the first row of home-screen car status icons. There are six fixed icons, each shown in
 * its focused form when the matching entry of the values array is 1 and in its plain form
 * otherwise. The item count comes from the image table, not from the values, so setValuse must be
 * given an array of at least six entries before the row draws.
 */
package cn.selvolia.typ.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;

/**
 * 首页车况图标的adapter，对应状态值为1时显示高亮图标
 */

public class HomeCarHorizontal1Adapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int[] mVlaues;

    public HomeCarHorizontal1Adapter() {
        mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setValuse(int[] vlaues) {
        mVlaues = vlaues;
    }

    /**
     * mImages and mImagesFocus are parallel: index i in each holds the plain and focused form of
     * the same icon, and both have six entries.
     */
    private int[] mImages = {R.mipmap.ic_home_car1, R.mipmap.ic_home_car2, R.mipmap.ic_home_car3,
            R.mipmap.ic_home_car4, R.mipmap.ic_home_car5, R.mipmap.ic_home_car6,};
    private int[] mImagesFocus = {R.mipmap.ic_home_car1_focus, R.mipmap.ic_home_car2_focus, R.mipmap.ic_home_car3_focus,
            R.mipmap.ic_home_car4_focus, R.mipmap.ic_home_car5_focus, R.mipmap.ic_home_car6_focus,};

    @Override
    public int getCount() {
        return mImages.length;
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
            convertView = mInflater.inflate(R.layout.home_car_horizontal_item, null);
            holder = new ViewHolder();
            holder.categoryImageView = (ImageView) convertView
                    .findViewById(R.id.car_horizontal_item_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: with values {0, 1, 0, 0, 0, 0}, position 1 gets ic_home_car2_focus and the rest
        // get their plain icons.
        if (mVlaues[position] == 1) {
            holder.categoryImageView.setBackgroundResource(mImagesFocus[position]);
        } else {
            holder.categoryImageView.setBackgroundResource(mImages[position]);
        }


        return convertView;
    }

    private class ViewHolder {
        ImageView categoryImageView;
    }
}
