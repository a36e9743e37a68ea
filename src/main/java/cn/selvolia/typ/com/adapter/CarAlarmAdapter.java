/*
 * Binds a list of AlarmPromptDomain alerts to car_helper_alarm_item rows, showing the car number,
 * hint, clock time and a sentence built from all three. setAlarmDomains must be called before the
 * adapter is attached, and rows reuse a ViewHolder stored in their tag.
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
import cn.selvolia.typ.com.domain.AlarmPromptDomain;

import java.util.List;

public class CarAlarmAdapter extends BaseAdapter{
	
	/**
	 * Alerts shown by position; the setter stores the reference without refreshing the list view.
	 */
	private List<AlarmPromptDomain> promptDomains;
	
	public void setAlarmDomains(List<AlarmPromptDomain> promptDomains)
	{
		this.promptDomains = promptDomains;
	}
	
	private LayoutInflater mInflater;
	
	public CarAlarmAdapter()
	{
		mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return promptDomains.size();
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
			// Views are looked up only when a row is first inflated.
			convertView = mInflater.inflate(R.layout.car_helper_alarm_item, null);
			holder = new ViewHolder();
			
			holder.numberView = (TextView) convertView.findViewById(R.id.helper_alarm_item_number);
			holder.typeView = (TextView) convertView.findViewById(R.id.helper_alarm_item_type);
			holder.timeView = (TextView) convertView.findViewById(R.id.helper_alarm_item_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.helper_alarm_item_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		AlarmPromptDomain domain = promptDomains.get(position);
		
		holder.numberView.setText(domain.getCarnum());
		holder.typeView.setText(domain.getHint());
		// The time must contain a space: the part after the first space is shown, and a value with
		// no space has no second element.
		String[] times = domain.getTime().split(" ");
		holder.timeView.setText(times[1]);
		// Builds a Chinese notice that addresses the owner and names the car number, time and
		// hint, ending with a reminder to check the car.
		String content = "主人，您的"+domain.getCarnum()+"爱车,"+times[1]+","+domain.getHint()+",请注意爱车状况！";
		holder.contentView.setText(content);
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView numberView;
		TextView typeView;
		TextView timeView;
		TextView contentView;
	}
}
