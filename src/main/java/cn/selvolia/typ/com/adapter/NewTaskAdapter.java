/*
 * Lists rescue orders as tappable rows. Each OrderFormDetailEntity fills the order number, time,
 * rescue property, rescue type, investigator name and investigator mobile into a tpy_basetask row.
 * A tap on the row starts OrderFinishServiceKcyActivity with the order number in its extras under
 * "orderNum". The list and context are given once in the constructor; the context both inflates
 * the rows and starts the activity.
 */
package cn.selvolia.typ.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.activity.OrderFinishServiceKcyActivity;
import cn.selvolia.typ.com.domain.OrderFormDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class NewTaskAdapter extends BaseAdapter {

    /**
     * The empty list set here is always replaced by the constructor argument, which must not be
     * null because getCount reads it directly. The adapter holds the caller's list by reference,
     * not a copy.
     */
    private List<OrderFormDetailEntity> list = new ArrayList<OrderFormDetailEntity>();
    private Context mContext;

    public NewTaskAdapter(List<OrderFormDetailEntity> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    /**
     * The row id is the position itself, so ids change whenever items are inserted, removed or
     * reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Views are found once per inflated row and cached in the ViewHolder tag; recycled rows
        // reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tpy_basetask, null);
            viewHolder = new ViewHolder();
            viewHolder.mLine_parent_intent = (LinearLayout) convertView.findViewById(R.id.line_parent_intent);
            viewHolder.mTxt_order_form_num = (TextView) convertView.findViewById(R.id.txt_order_form_num);
            viewHolder.mTxt_order_form_time = (TextView) convertView.findViewById(R.id.txt_order_form_time);
            viewHolder.mTxt_order_form_type = (TextView) convertView.findViewById(R.id.txt_order_form_type);
            viewHolder.mTxt_order_form_serviceName = (TextView) convertView.findViewById(R.id.txt_order_form_servicename);
            // This holder field is bound to the view with id txt_order_form_customerphone and
            // shows the investigator name below; the address field shows the investigator mobile.
            viewHolder.mTxt_order_form_customername = (TextView) convertView.findViewById(R.id.txt_order_form_customerphone);
            viewHolder.mTxt_order_form_address = (TextView) convertView.findViewById(R.id.txt_order_form_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item shows an empty row, and a click on that row opens nothing.
        final OrderFormDetailEntity orderFormDetail = list.get(position);
        if (orderFormDetail != null) {
            viewHolder.mTxt_order_form_num.setText(orderFormDetail.getOrderNo());
            viewHolder.mTxt_order_form_time.setText(orderFormDetail.getDateTime());
            viewHolder.mTxt_order_form_type.setText(orderFormDetail.getRescueProperty());
            viewHolder.mTxt_order_form_serviceName.setText(orderFormDetail.getRescueType());
            viewHolder.mTxt_order_form_customername.setText(orderFormDetail.getInvestigatorName());
            viewHolder.mTxt_order_form_address.setText(orderFormDetail.getInvestigatorMobile());
        } else {
            viewHolder.mTxt_order_form_num.setText("");
            viewHolder.mTxt_order_form_time.setText("");
            viewHolder.mTxt_order_form_type.setText("");
            viewHolder.mTxt_order_form_serviceName.setText("");
            viewHolder.mTxt_order_form_customername.setText("");
            viewHolder.mTxt_order_form_address.setText("");
        }
        // A new listener is set on each bind so that a recycled row opens the order of its current
        // position, captured in the final orderFormDetail.
        viewHolder.mLine_parent_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderFormDetail == null) {
                    return;
                }
                Intent intent = new Intent(mContext, OrderFinishServiceKcyActivity.class);
                Bundle bundle = new Bundle();
                // The order number goes in as a Serializable under "orderNum", the same key
                // OrderAleradyAdapter uses.
                bundle.putSerializable("orderNum", orderFormDetail.getOrderNo());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    class ViewHolder {
        private LinearLayout mLine_parent_intent;
        private TextView mTxt_order_form_num;
        private TextView mTxt_order_form_time;
        private TextView mTxt_order_form_type;
        private TextView mTxt_order_form_serviceName;
        private TextView mTxt_order_form_customername;
        private TextView mTxt_order_form_address;

    }


}
