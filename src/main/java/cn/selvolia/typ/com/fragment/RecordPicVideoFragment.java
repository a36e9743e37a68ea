/*
 * Lists the picture and video records of the account's first car: it posts that car's device UID
 * to Index/GetPicVideo and, on a reply with code 0 and a non-empty data field, parses the data
 * into CarRecordDomain items for RecordPicVideoAdapter. The list shows the empty text view until
 * then; a failed request or any other code leaves it showing.
 */
package cn.selvolia.typ.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.adapter.RecordPicVideoAdapter;
import cn.selvolia.typ.com.domain.CarDomain;
import cn.selvolia.typ.com.domain.CarRecordDomain;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;
import cn.selvolia.typ.com.log.DLog;
import cn.selvolia.typ.com.utils.TPYHttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.http.Header;

/**
 * 图片/视频记录: the car's records with their time and place.
 */
public class RecordPicVideoFragment extends Fragment {
	private ListView mListView;
	private TextView mEmptyView;
	/**
	 * Created once per view; it is attached to the list only after records arrive.
	 */
	private RecordPicVideoAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.record_pic_video, null);
		mListView = (ListView) view.findViewById(R.id.record_pic_video_listview);
		mEmptyView = (TextView) view.findViewById(R.id.record_pic_video_empty);
		mListView.setEmptyView(mEmptyView);
		mAdapter = new RecordPicVideoAdapter();
		getRecordRequest();
		return view;
	}

	private void getRecordRequest() {
		RequestParams params = new RequestParams();
		// Precondition: the login has at least one car, as get(0) reads the first.
		params.put("deviceuid", SrTpyApplication.getInstance().getmLoginDomain().getCarlist()
				.get(0).getDeviceUID());
		TPYHttpClient.post("Index/GetPicVideo", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handleRecordString(new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	private void handleRecordString(String resultString) {
		DLog.e("getRecordRequest======" + resultString);
		JSONObject json = (JSONObject) JSON.parse(resultString);
		// Success here is code 0, unlike Car/UpdateCarRec where it is 1; the value is unboxed from
		// an Integer.
		int code = (Integer) json.get("code");
		String data = json.getString("data");
		// A reply with code 0 but empty data is not parsed, so the empty view stays.
		if (code == 0 && !TextUtils.isEmpty(data)) {
			List<CarRecordDomain> recordDomains = JSONArray.parseArray(data, CarRecordDomain.class);
			mAdapter.setCarRecordDomains(recordDomains);
			mListView.setAdapter(mAdapter);
		}
	}
}
