/*
 * Shows withdrawal records from a HbBodyListDomain list, one withdrawcash_item row each; reused
 * rows take their widgets from a ViewHolder in the view's tag. getView writes the update time, the
 * amount with a leading minus sign, and a status line whose text and color depend on the examine
 * status. setReportDomains must run before the list asks for getCount.
 */
package cn.selvolia.typ.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.HbBodyListDomain;

import java.util.List;

public class WithDrawCashAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HbBodyListDomain> reportDomains;

    public WithDrawCashAdapter() {
        mInflater = (LayoutInflater) SrTpyApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list as is, so a later change to it shows once the adapter is notified.
     */
    public void setReportDomains(List<HbBodyListDomain> reportDomains) {
        this.reportDomains = reportDomains;
    }

    @Override
    public int getCount() {
        return reportDomains.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.withdrawcash_item, null);
            holder = new ViewHolder();
            holder.categoryImageView = (ImageView) convertView.findViewById(R.id.check_report_item_imageview);
            holder.stateView = (TextView) convertView.findViewById(R.id.check_report_item_state_view);
            holder.numView = (TextView) convertView.findViewById(R.id.check_report_item_number_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.check_report_item_time_view);
            holder.fenView = (TextView) convertView.findViewById(R.id.check_report_item_fen_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HbBodyListDomain reportDomain = reportDomains.get(position);
        holder.stateView.setText(reportDomain.getUpdateTime());
        // Despite the field names, stateView gets the time and timeView gets the amount, prefixed
        // with a minus; for example, an amount of 50 shows as -50.
        holder.timeView.setText("-" + reportDomain.getAmount());
        // A single space overwrites whatever a recycled row held in this view.
        holder.fenView.setText(" ");
        // "0" means pending review and "1" means success; every other value, such as "2", falls
        // through to the failure text. The status must not be null, because equals is called on
        // it.
        if(reportDomain.getExamineStatus().equals("0")){
            holder.numView.setTextColor(Color.parseColor("#ffa85b"));
            holder.numView.setText("提现：待审核");
        }else if(reportDomain.getExamineStatus().equals("1")){
            holder.numView.setTextColor(Color.parseColor("#ff0000"));
            holder.numView.setText("提现：成功");
        }else{
            holder.numView.setTextColor(Color.parseColor("#000000"));
            holder.numView.setText("提现：失败");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView categoryImageView;
        TextView stateView, numView, timeView, fenView;
    }
}
