/*
 * Shows the car's maintenance figures: it binds six text views, then reuses
 * CarCheckReportFragment's check request and fills them from the first entry of the reply's value6
 * list, adding labels and km units. When value6 is null or empty, the views keep their layout
 * text.
 */
package cn.selvolia.typ.com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.domain.HitchJsonDomain;
import cn.selvolia.typ.com.domain.Maintenance;

/**
 * 保养: the car's maintenance data from the car check reply.
 */
public class CarMaintainFragment extends Fragment {
	private TextView mLastTimeView, mLastMileageView, mCurrentMileageView, mNextTimeView,
			mNextMileageView, mShowInfoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.car_maintain, null);
		mLastTimeView = (TextView) view.findViewById(R.id.car_maintain_last_time);
		mLastMileageView = (TextView) view.findViewById(R.id.car_maintain_last_mileage);
		mCurrentMileageView = (TextView) view.findViewById(R.id.car_maintain_current_mileage);
		mNextTimeView = (TextView) view.findViewById(R.id.car_maintain_next_time);
		mNextMileageView = (TextView) view.findViewById(R.id.car_maintain_next_mileage);
		mShowInfoView = (TextView) view.findViewById(R.id.car_maintain_info);
		CarCheckReportFragment.sendHitchRequest(new CarCheckReportFragment.HitchCallBack() {
			@Override
			public void onHitch(HitchJsonDomain hitch) {
				// Only the first Maintenance entry is shown; any further entries in value6 are
				// ignored.
				if (hitch.getValue6() != null && !hitch.getValue6().isEmpty()) {
					Maintenance maintenance = hitch.getValue6().get(0);
					mLastTimeView.setText("上次保养时间：" + maintenance.getLastMaintenanceTime());
					// Mileages are appended as they come, so 12000 shows as "12000km" with no
					// grouping or rounding.
					mLastMileageView.setText("上次保养里程：" + maintenance.getLastMaintenanceMileage() + "km");
					mCurrentMileageView.setText("当前里程：" + maintenance.getCurrentMileage() + "km");
					mNextTimeView.setText("下次保养时间：" + maintenance.getNextCareTime());
					mNextMileageView.setText("下次保养里程：" + maintenance.getNextCareMileage() + "km");
					// The info line gets no label, only the reply's own text.
					mShowInfoView.setText(maintenance.getShowInfo());
				}
			}
		});
		return view;
	}
}
