/*
 * Backs a list of alarm settings. Each row shows an Alarm1Domain's type name and a check icon:
 * status 1 gives the focused icon and any other value the unfocused one. Tapping the icon calls
 * settingAlarmRequest, which posts the opposite status for the logged-in user's first car. The
 * domain's status is flipped and the list redrawn only after the server answers with code 1, so
 * the list's Alarm1Domain objects are what the rows reflect.
 */
package cn.selvolia.typ.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.Alarm1Domain;
import cn.selvolia.typ.com.domain.CarDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.TPYHttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.http.Header;

/**
 * 警报设置的adapter
 */
public class CarAlarmFragmentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Set through setAlarmStrings before the adapter is attached; getCount reads it directly, so
     * it must not be null when the list asks for its size. handleSettingResultString changes these
     * objects' status in place.
     */
    private List<Alarm1Domain> alarm1Domains;

    public CarAlarmFragmentAdapter() {
        mInflater = (LayoutInflater) SrTpyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setAlarmStrings(List<Alarm1Domain> alarm1Domains) {
        this.alarm1Domains = alarm1Domains;
    }

    @Override
    public int getCount() {
        return alarm1Domains.size();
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
            convertView = mInflater.inflate(R.layout.car_alarm_item, null);
            holder = new ViewHolder();
            holder.categoryView = (TextView) convertView
                    .findViewById(R.id.car_alarm_item_textview);
            holder.checkView = (ImageView) convertView
                    .findViewById(R.id.car_alarm_item_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Alarm1Domain domain = alarm1Domains.get(position);
        holder.categoryView.setText(domain.getTypeName());
        if (domain.getStatus() == 1) {
            holder.checkView.setBackgroundResource(R.mipmap.ic_login_remeber_focus);
        } else {
            holder.checkView.setBackgroundResource(R.mipmap.ic_login_remeber_unfocus);
        }
        // The listener is set again on every bind, because a recycled row must act on the domain
        // of its new position, not the one it was first built for.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingAlarmRequest(domain);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView categoryView;
        ImageView checkView;
    }

    /**
     * 网络请求,设置警报设置， 返回数据是个json字符串，包含两个数据，字符串包含两个字段，第一个是code，第二个是hint
     */
    public void settingAlarmRequest(final Alarm1Domain domain) {
        RequestParams params = new RequestParams();
        // Precondition: the logged-in user has at least one car, since the setting is always sent
        // for the car at index 0.
        CarDomain cardomain = SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0);
        params.put("carid", cardomain.getCarId() + "");
        params.put("typeid", domain.getSettTypeid() + "");
        // The requested status is the opposite of the current one: status 1 sends "0", anything
        // else sends "1". The local value is not changed here.
        if (domain.getStatus() == 1) {
            params.put("status", "0");
        } else {
            params.put("status", "1");
        }
        DLog.e(params.toString());
        TPYHttpClient.post("Set/SetCar", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                handleSettingResultString(new String(responseBody), domain);
            }

            // On failure the local status stays as it was and the user is told.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SrTpyApplication.getInstance(), "设置失败，请重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 更新ui界面
     */
    private void handleSettingResultString(String resultString, Alarm1Domain domain) {
        DLog.e(resultString);
        JSONObject jsonObject = (JSONObject) JSON.parse(resultString);
        // The cast needs the reply's code to parse as an integer; 1 means the change was accepted.
        int status = (int) jsonObject.get("code");

        // Example: a row with status 1 sends "0"; on code 1 it is set to 0 here and
        // notifyDataSetChanged redraws it with the unfocused icon. Any other code leaves the row
        // as it was.
        if (status == 1) {
            if (domain.getStatus() == 1) {
                domain.setStatus(0);
            } else {
                domain.setStatus(1);
            }
            notifyDataSetChanged();
        }
        // The hint is shown whether or not the change was accepted.
        String hint = jsonObject.getString("hint");
        Toast.makeText(SrTpyApplication.getInstance(), hint, Toast.LENGTH_SHORT).show();
    }
}
