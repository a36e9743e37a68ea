/*
 * Shows the alarm settings at index 2 of the hosting CarSettingAlarmActivity's alarm groups in a
 * ListView via CarAlarmFragmentAdapter.
 */
package cn.selvolia.typ.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.activity.CarSettingAlarmActivity;
import cn.selvolia.typ.com.adapter.CarAlarmFragmentAdapter;

/**
 * 驾驶Fragment
 */
public class CarAlarmJiaShiFragment extends Fragment {
	private CarSettingAlarmActivity mParentActivity;
	private ListView mListView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to CarSettingAlarmActivity as host; onCreate runs before
		// onCreateView, so the field is set by the time the list is read.
		mParentActivity = (CarSettingAlarmActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.own_hb, null);
		mListView = (ListView) view.findViewById(R.id.own_hb_listview);
		CarAlarmFragmentAdapter fragmentAdapter = new CarAlarmFragmentAdapter();
		// Index 2 picks this fragment's group; the list is read each time the view is created, so
		// it needs at least three groups at that point.
		fragmentAdapter.setAlarmStrings(mParentActivity.getAlarmDomains().get(2).getCarSetlist());
		mListView.setAdapter(fragmentAdapter);
		return view;
	}
}
