/*
 * Lists check reports, one row per CheckReportDomain, filling the theme, time, score and car
 * number into a recycled row layout. setReportDomains must be called before the list is shown,
 * since getCount reads the list without a null check. The adapter keeps the caller's list by
 * reference, so later changes to that list show after notifyDataSetChanged.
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
import cn.selvolia.typ.com.domain.CheckReportDomain;

import java.util.List;

/**
 * 查询报告界面adapter
 */
public class CarCheckReportFragmentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CheckReportDomain> reportDomains;

    public CarCheckReportFragmentAdapter() {
        mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setReportDomains(List<CheckReportDomain> reportDomains) {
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
        // Row views are looked up once, kept in a ViewHolder tag, and reused when the list hands
        // back a recycled convertView.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_check_report_item, null);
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
        // Every text view is set on each bind, so a recycled row keeps nothing from its previous
        // item.
        CheckReportDomain domain = reportDomains.get(position);
        holder.stateView.setText(domain.getThreme());
        holder.timeView.setText(domain.getTime());
        // The score is shown with the unit 分 appended, so a score of 85 reads "85分".
        holder.fenView.setText(domain.getScore() + "分");
        holder.numView.setText(domain.getCarNum());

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
