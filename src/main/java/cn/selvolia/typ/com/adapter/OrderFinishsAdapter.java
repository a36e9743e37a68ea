/*
 * Feeds a ListView with OrderFormDetailEntity rows. The constructor keeps the caller's list and
 * context, and getCount and getItem read that list by position. getView inflates tpy_basetask only
 * when no recycled row is offered, and caches the row's widgets in a ViewHolder stored as the
 * view's tag. Each bind writes six fields of the entity into the row and puts a click handler on
 * the row's container that opens OrderFinishServiceKcyActivity with the entity's order number. A
 * null entry blanks the row and makes its click do nothing.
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

/**
 * Describe:已完成订单的listview的适配器
 */

public class OrderFinishsAdapter extends BaseAdapter{

    private Context mContext;

    private List<OrderFormDetailEntity> list = new ArrayList<OrderFormDetailEntity>(); //数据集合

    /**
     * Replaces the empty default list with the caller's reference, so the caller's later edits
     * show once the list view refreshes. result_data must not be null, because getCount calls size
     * on it.
     */
    public OrderFinishsAdapter(List<OrderFormDetailEntity> result_data, Context context){
        this.list = result_data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();//返回数据的总数
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);//返回对应position的数据
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;//返回对应的id
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {//该方法主要将上面定义的布局文件取出，然后将数据填充
        ViewHolder viewHolder;//视图容器
        if(view == null) {//view用来复用
            // Runs only when the list has no recycled row to hand back, so the findViewById calls
            // below happen once per row view, not once per bind.
            view = LayoutInflater.from(mContext).inflate(R.layout.tpy_basetask, null);//初始化布局

            viewHolder = new ViewHolder();//初始化容器
            //初始化控件，与上面定义的名字对应
            viewHolder.mLine_parent_intent = (LinearLayout) view.findViewById(R.id.line_parent_intent);
            viewHolder.mTxt_order_form_num = (TextView) view.findViewById(R.id.txt_order_form_num);
            viewHolder.mTxt_order_form_time = (TextView) view.findViewById(R.id.txt_order_form_time);
            viewHolder.mTxt_order_form_type = (TextView) view.findViewById(R.id.txt_order_form_type);
            viewHolder.mTxt_order_form_serviceName = (TextView) view.findViewById(R.id.txt_order_form_servicename);
            // The field named for a customer holds the view with id txt_order_form_customerphone
            // and is filled with the investigator name below; the address field gets the
            // investigator mobile.
            viewHolder.mTxt_order_form_customername = (TextView) view.findViewById(R.id.txt_order_form_customerphone);
            viewHolder.mTxt_order_form_address = (TextView) view.findViewById(R.id.txt_order_form_address);

            view.setTag(viewHolder);//将容器保存到条目视图
        } else {
            viewHolder = (ViewHolder) view.getTag();//取出复用视图对应的容器
        }

        //根据当前条目的位置取出条目对应的数据
        final OrderFormDetailEntity orderFormDetail = list.get(position);
        if (orderFormDetail != null) {
            viewHolder.mTxt_order_form_num.setText(orderFormDetail.getOrderNo());
            viewHolder.mTxt_order_form_time.setText(orderFormDetail.getDateTime());
            viewHolder.mTxt_order_form_type.setText(orderFormDetail.getRescueProperty());
            viewHolder.mTxt_order_form_serviceName.setText(orderFormDetail.getRescueType());
            viewHolder.mTxt_order_form_customername.setText(orderFormDetail.getInvestigatorName());
            viewHolder.mTxt_order_form_address.setText(orderFormDetail.getInvestigatorMobile());
        } else {
            // Recycled rows still carry the previous item's text, so a null entry must clear every
            // field explicitly.
            viewHolder.mTxt_order_form_num.setText("");
            viewHolder.mTxt_order_form_time.setText("");
            viewHolder.mTxt_order_form_type.setText("");
            viewHolder.mTxt_order_form_serviceName.setText("");
            viewHolder.mTxt_order_form_customername.setText("");
            viewHolder.mTxt_order_form_address.setText("");
        }
        //设置监听内容条目
        viewHolder.mLine_parent_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderFormDetail == null) {
                    return;
                }
                Intent intent = new Intent(mContext,OrderFinishServiceKcyActivity.class);
                Bundle bundle = new Bundle();
                // The order number goes in as a Serializable under the key "orderNum", and the
                // detail activity can only read it back with that same key.
                bundle.putSerializable("orderNum", orderFormDetail.getOrderNo());
                intent.putExtras(bundle);
                // No new-task flag is added, so mContext must be an Activity context for this
                // start to work.
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {//存放控件
        private LinearLayout mLine_parent_intent;
        private TextView mTxt_order_form_num;
        private TextView mTxt_order_form_time;
        private TextView mTxt_order_form_type;
        private TextView mTxt_order_form_serviceName;
        private TextView mTxt_order_form_customername;
        private TextView mTxt_order_form_address;
    }
}
