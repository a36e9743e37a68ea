/*
 * Lists fault records (Hitch) from a check, one row per item. A row with a description shows that
 * description, the record's time, its level name and its code. A row whose DESC1 is null is drawn
 * as a fault-free entry that keeps only the time and shows 无故障 in the number slot. The list is
 * supplied by setReportDomains and must be set before the adapter is attached, since getCount
 * reads it directly.
 */
package cn.selvolia.typ.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.Hitch;

import java.util.List;

/**
 * 查询报告界面adapter
 */
public class CarCheckReportFragmentAdapter2 extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Hitch> reportDomains;

    public CarCheckReportFragmentAdapter2() {
        mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setReportDomains(List<Hitch> reportDomains) {
        this.reportDomains = reportDomains;
    }

    @Override
    public int getCount() {
        return reportDomains.size();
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
            convertView = mInflater.inflate(R.layout.car_check_report_item2, null);
            holder = new ViewHolder();
            holder.categoryImageView = (ImageView) convertView
                    .findViewById(R.id.check_report_item_imageview);
            holder.stateView = (TextView) convertView
                    .findViewById(R.id.check_report_item_state_view);
            holder.numView = (TextView) convertView
                    .findViewById(R.id.check_report_item_number_view);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.check_report_item_time_view);
            holder.fenView = (TextView) convertView
                    .findViewById(R.id.check_report_item_fen_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Hitch domain = reportDomains.get(position);
        // DESC1 alone picks the case; other fields are not checked. Both branches set all four
        // text views, because a recycled row would otherwise keep the text of the item it showed
        // before.
        if (domain.getDESC1() != null) {
            holder.stateView.setText(domain.getDESC1());
            holder.timeView.setText(domain.getDATETIME1());
            holder.fenView.setText(domain.getLevelName());
            holder.numView.setText(domain.getCODE());
        } else {
            holder.stateView.setText("");
            holder.timeView.setText(domain.getDATETIME1());
            holder.fenView.setText("");
            holder.numView.setText("无故障");
        }


        return convertView;
    }

    private class ViewHolder {
        ImageView categoryImageView;
        TextView stateView;
        TextView numView;
        TextView timeView;
        TextView fenView;
    }
}
