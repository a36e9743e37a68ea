/*
 * Lists the alarm settings kept at index 3 of the hosting CarSettingAlarmActivity's alarm groups,
 * showing them in a ListView through CarAlarmFragmentAdapter.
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
import cn.selvolia.typ.com.domain.Alarm1Domain;

import java.util.List;

/**
 * 车安全Fragment
 */
public class CarAlarmAnQuanFragment extends Fragment {
	private CarSettingAlarmActivity mParentActivity;
	private ListView mListView;
	private CarAlarmFragmentAdapter fragmentAdapter;
	private List<Alarm1Domain> alarm1Domains;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires CarSettingAlarmActivity as host, and its group list must already hold
		// at least four entries when onCreate runs; unlike the other alarm fragments, this one
		// takes its list here rather than in onCreateView.
		mParentActivity = (CarSettingAlarmActivity) getActivity();
		alarm1Domains = mParentActivity.getAlarmDomains().get(3).getCarSetlist();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.own_hb, null);
		mListView = (ListView) view.findViewById(R.id.own_hb_listview);
		fragmentAdapter = new CarAlarmFragmentAdapter();
		fragmentAdapter.setAlarmStrings(alarm1Domains);
		mListView.setAdapter(fragmentAdapter);
		return view;
	}
}
