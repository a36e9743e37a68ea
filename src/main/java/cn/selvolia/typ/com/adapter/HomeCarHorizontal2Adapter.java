/*
 * Draws a second set of home-screen car status icons, thirteen of them, in the same way as the
 * first set. An entry of 1 in the values array shows the focused icon for that position, and any
 * other value shows the plain one. The count is fixed by the image table, so the array passed to
 * setValuse must hold at least thirteen entries and be set before the first getView.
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

public class HomeCarHorizontal2Adapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public HomeCarHorizontal2Adapter() {
        mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    /**
     * Entry i drives icon i of this adapter, so index 0 covers ic_home_car7. The array is held by
     * reference, and a caller that changes it needs notifyDataSetChanged to redraw.
     */
    private int [] mVlaues;
    public void setValuse(int []vlaues){
        mVlaues = vlaues;
    }
    /**
     * Both tables list the icons in the same order and have thirteen entries each.
     */
    private int[] mImages = {R.mipmap.ic_home_car7, R.mipmap.ic_home_car8, R.mipmap.ic_home_car9,
            R.mipmap.ic_home_car10, R.mipmap.ic_home_car11, R.mipmap.ic_home_car12,
            R.mipmap.ic_home_car13 , R.mipmap.ic_home_car14 , R.mipmap.ic_home_car15 , R.mipmap.ic_home_car16 ,
            R.mipmap.ic_home_car17 , R.mipmap.ic_home_car18 ,R.mipmap.ic_home_car19 };
    private int[] mImagesFocus = {R.mipmap.ic_home_car7_focus, R.mipmap.ic_home_car8_focus, R.mipmap.ic_home_car9_focus,
            R.mipmap.ic_home_car10_focus, R.mipmap.ic_home_car11_focus, R.mipmap.ic_home_car12_focus,
            R.mipmap.ic_home_car13_focus , R.mipmap.ic_home_car14_focus , R.mipmap.ic_home_car15_focus , R.mipmap.ic_home_car16_focus ,
            R.mipmap.ic_home_car17_focus , R.mipmap.ic_home_car18_focus ,R.mipmap.ic_home_car19_focus };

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
        // Example: with 1 at index 12 and 0 elsewhere, only the last icon, ic_home_car19_focus, is
        // highlighted.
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
