/*
 * Robolectric tests for the car check, maintenance and violation-city screens, run against a
 * ServerStandIn. Check results come from the first car's hitch object in server.data, and the
 * tests edit its arrays to steer what the screens show. Tabbed screens are read through page,
 * which takes a fragment's view by its index in the support fragment manager. A screen opened from
 * the dashboard is built from the intent its tap asked to start, because Robolectric does not
 * launch it.
 */
package cn.selvolia.typ.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.CitysDomains;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CarCheckMaintainTest {
    private ServerStandIn server;

    @Before
    public void start() throws Exception {
        server = StandIns.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSONObject hitch() {
        // The first car's check data: value holds the fault entries and their check time, and
        // value5 holds the examination score.
        return server.data.getJSONArray("cars").getJSONObject(0).getJSONObject("hitch");
    }

    private Activity fromDashboard(int entry) {
        Activity home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        home.findViewById(entry).performClick();
        return open(shadowOf(home).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // The intent is passed on, so the built activity sees the same extras a real launch
            // would give it.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View page(Activity activity, int index) {
        // Fragments are indexed in the order they were added; in the check screen, 0 is the score
        // page and 1 is the fault report.
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void carCheckShowsScoreResultTimeAndTheFaultReport() {
        Activity check = fromDashboard(R.id.home_car_ljjc);
        View checkPage = page(check, 0);
        // Once the score is shown, the result line and the time are asserted at once, because the
        // test expects them to be filled by then.
        await(() -> text(checkPage, R.id.txt_tj_score).equals("82分"));
        assertEquals("发现2个故障，请尽快检修", text(checkPage, R.id.txt_result_show));
        assertEquals("检查时间：2026-12-12 08:30:00", text(checkPage, R.id.txt_time));

        ListView report = (ListView) page(check, 1).findViewById(R.id.car_check_report_listview);
        // The report list has no adapter until its data has loaded, so a non-null adapter is the
        // signal to read it.
        await(() -> report.getAdapter() != null);
        assertEquals(2, report.getAdapter().getCount());
        View row = report.getAdapter().getView(0, null, report);
        // Each row pairs a fault code with its description, here "P0301" and "1缸失火".
        assertEquals("P0301", text(row, R.id.check_report_item_number_view));
        assertEquals("1缸失火", text(row, R.id.check_report_item_state_view));

        // Raising the stored score to 95 and tapping check again shows that the check button runs
        // a new query.
        hitch().getJSONArray("value5").getJSONObject(0).put("examinationScore", "95");
        checkPage.findViewById(R.id.car_check_check_view).performClick();
        await(() -> text(checkPage, R.id.txt_tj_score).equals("95分"));
    }

    @Test
    public void carWithoutFaultsReportsNone() {
        JSONArray value = hitch().getJSONArray("value");
        // The fault list is replaced by one entry that holds only a time, so no faults are listed
        // but a check time still exists.
        value.clear();
        value.add(new JSONObject().fluentPut("DATETIME1", "2026-12-12 09:00:00"));
        // a car never checked has no summary or score
        hitch().getJSONArray("value4").clear();
        hitch().remove("value5");
        Activity check = Robolectric.buildActivity(CarCheckManagerActivity.class).setup().get();
        ListView report = (ListView) page(check, 1).findViewById(R.id.car_check_report_listview);
        await(() -> report.getAdapter() != null);
        // With no fault entries, the report shows a single "无故障" row.
        assertEquals("无故障", text(report.getAdapter().getView(0, null, report), R.id.check_report_item_number_view));
        // The time shown is DATETIME1 from that one entry.
        await(() -> text(page(check, 0), R.id.txt_time).equals("检查时间：2026-12-12 09:00:00"));
    }

    @Test
    public void replyOtherThanOneToastsItsMessage() {
        // A serial number the server rejects gets a reply, and the reply's message is toasted.
        SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0).setSerialNumber("000000000000");
        Robolectric.buildActivity(CarCheckManagerActivity.class).setup();
        await(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void maintenanceTabShowsTheCarsMaintenanceAndBackCloses() {
        Activity maintain = fromDashboard(R.id.home_car_baoyang_layout);
        View page = page(maintain, 0);
        await(() -> text(page, R.id.car_maintain_info).length() > 0);
        // The remaining distance, the last maintenance date and the next mileage are each
        // formatted into their labels.
        assertEquals("距下次保养还有2655km", text(page, R.id.car_maintain_info));
        assertEquals("上次保养时间：2026-06-01", text(page, R.id.car_maintain_last_time));
        assertEquals("下次保养里程：15000km", text(page, R.id.car_maintain_next_mileage));
        maintain.findViewById(R.id.car_check_baogao_layout).performClick();
        // Tapping the report tab marks it selected.
        assertTrue(maintain.findViewById(R.id.car_check_baogao_layout).isSelected());
        maintain.findViewById(R.id.actionbar_back).performClick();
        // Back finishes the screen.
        assertTrue(maintain.isFinishing());
    }

    @Test
    public void violationCitiesGoFromProvinceToCityAndBackWithIt() {
        Activity maintain = fromDashboard(R.id.home_car_weizhang_layout);
        maintain.findViewById(R.id.car_check_jiance_layout).performClick();
        Activity provinces = open(shadowOf(maintain).getNextStartedActivity());
        ListView provinceList = (ListView) provinces.findViewById(R.id.car_add_brand_listview);
        await(() -> provinceList.getAdapter() != null);
        // The province list has 20 rows, and row 12 is "山西", whose tap opens its city list.
        assertEquals(20, provinceList.getAdapter().getCount());
        assertEquals("山西", text(provinceList.getAdapter().getView(12, null, provinceList), R.id.car_add_brand_item_textview));
        // performItemClick with a null view still reaches the list's item listener, with position
        // and id 12.
        provinceList.performItemClick(null, 12, 12);

        Activity cities = open(shadowOf(provinces).getNextStartedActivity());
        ListView cityList = (ListView) cities.findViewById(R.id.car_add_brand_listview);
        assertEquals(2, cityList.getAdapter().getCount());
        // Row 1 of the two cities is "大同"; the city screen hands it on by starting an activity
        // with the citydetail extra, not by returning a result.
        cityList.performItemClick(null, 1, 1);
        Intent back = shadowOf(cities).getNextStartedActivity();
        assertEquals("大同", ((CitysDomains) back.getSerializableExtra("citydetail")).getCity_name());
        Activity withCity = open(back);
        // The opened screen puts the chosen city into the violation tab's title.
        assertEquals("违章(大同)", ((TextView) withCity.findViewById(R.id.car_check_textview1)).getText().toString());
    }
}
