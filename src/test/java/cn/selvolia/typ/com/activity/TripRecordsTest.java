package cn.selvolia.typ.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.time.LocalDate;

import standin.ServerStandIn;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class TripRecordsTest {
    private final LocalDate today = LocalDate.now();
    /**
     * Any day of this month other than today: the 1st, or the 2nd when today is the 1st, so the
     * day tab for it holds only the third trip.
     */
    private final LocalDate otherDayThisMonth = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.withDayOfMonth(1);
    /**
     * Day 20 exists in every month, so withDayOfMonth never clamps the date.
     */
    private final LocalDate lastMonth = today.minusMonths(1).withDayOfMonth(20);
    private ServerStandIn server;
    private Activity records;

    @Before
    public void start() throws Exception {
        server = StandIns.server();
        JSONArray trips = server.data.getJSONArray("cars").getJSONObject(0).getJSONArray("trips");
        // The order follows the first four fixture trips; any later trips keep their own dates.
        LocalDate[] days = { today, today, otherDayThisMonth, lastMonth };
        for (int i = 0; i < 4; i++) {
            JSONObject trip = trips.getJSONObject(i);
            // substring(10) drops the ten-character yyyy-MM-dd date and keeps the time part, and
            // LocalDate.toString gives the same ten-character form, so a time part of " 08:00:00"
            // becomes today's date followed by " 08:00:00".
            trip.put("StartTime", days[i] + trip.getString("StartTime").substring(10));
            trip.put("EndTime", days[i] + trip.getString("EndTime").substring(10));
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private void openFromLifeTab() {
        Activity home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        home.findViewById(R.id.home_life_layout).performClick();
        home.findViewById(R.id.own_report_layout).performClick();
        // The click only records the started intent, so the records activity is built separately
        // after this check confirms the route.
        assertEquals(CarDriverRecordManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        records = Robolectric.buildActivity(CarDriverRecordManagerActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) records.findViewById(id)).getText().toString();
    }

    /**
     * Joins the four totals views with '|' so a whole totals bar compares as one string.
     */
    private String totals() {
        return text(R.id.driver_xingcheng_view) + "|" + text(R.id.driver_licheng_view) + "|" + text(R.id.driver_shichang_view) + "|"
                + text(R.id.driver_youhao_view);
    }

    private int visibility(int id) {
        return records.findViewById(id).getVisibility();
    }

    private void pick(LocalDate date) {
        records.findViewById(R.id.car_record_manager_time).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so getMonthValue is lowered by one; clicking the
        // positive button applies the date as a user's confirm would.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private ListView list() {
        return (ListView) records.findViewById(R.id.car_driver_record_listview);
    }

    @Test
    public void dayTabListsTheDaysTripsWithTheirTotals() {
        openFromLifeTab();
        await(() -> visibility(R.id.car_driver_record_data) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.car_driver_record_loading));
        // Two trips fall on today, so the day tab lists two rows.
        assertEquals(2, list().getAdapter().getCount());
        // Only the first 14 characters are compared, exactly the length of "2|13.35|55|1.3";
        // anything after that in the last view is not checked.
        assertEquals("2|13.35|55|1.3", totals().substring(0, 14));
        View row = list().getAdapter().getView(0, null, list());
        assertEquals("12.5km", ((TextView) row.findViewById(R.id.driver_record_item_licheng)).getText().toString());
        assertEquals("45", ((TextView) row.findViewById(R.id.driver_record_item_shichang)).getText().toString());
        assertEquals("太原市小店区", ((TextView) row.findViewById(R.id.driver_record_item_startlocation)).getText().toString());

        // The other day holds only the third trip, so the list drops to one row and the totals
        // cover that trip alone.
        pick(otherDayThisMonth);
        await(() -> list().getAdapter().getCount() == 1);
        assertEquals("1|40.0|90|3.2", totals());

        // Tomorrow has no trips, so the empty view shows and every total reads zero.
        pick(today.plusDays(1));
        await(() -> visibility(R.id.car_driver_record_empty) == View.VISIBLE);
        assertEquals("0|0.0|0|0.0", totals());
    }

    @Test
    public void monthTabListsTheMonthsDaysAndAnotherMonthReloads() {
        openFromLifeTab();
        await(() -> visibility(R.id.car_driver_record_data) == View.VISIBLE);
        records.findViewById(R.id.car_driver_month_layout).performClick();
        // Waiting on the trip count 3 as well as two rows matters, since the day tab's two rows
        // would meet the row check before the month reply lands.
        await(() -> list().getAdapter().getCount() == 2 && text(R.id.driver_xingcheng_view).equals("3"));
        // The month adds today's two trips to the other day's trip: 13.35 + 40.0 = 53.35, 55 + 90
        // = 145 and 1.3 + 3.2 = 4.5.
        assertEquals("3|53.35|145|4.5", totals());
        // Rows come in day order, so today is row 1 unless today is the 1st; then the other day is
        // the 2nd and today is row 0.
        View todayRow = list().getAdapter().getView(today.getDayOfMonth() == 1 ? 0 : 1, null, list());
        assertEquals("驾驶行为：急加速:1  急减速:1  急转弯:2  疲劳驾驶:0",
                ((TextView) todayRow.findViewById(R.id.driver_record_item_jiashi)).getText().toString());
        assertEquals("油耗：1.3L", ((TextView) todayRow.findViewById(R.id.driver_record_item_youhao)).getText().toString());

        // A date in last month switches the month view to that month, which holds only the fourth
        // trip.
        pick(lastMonth);
        await(() -> text(R.id.driver_xingcheng_view).equals("1"));
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("1|9.0|30|0.8", totals());
        View row = list().getAdapter().getView(0, null, list());
        // Month rows show their day in yyyy-MM-dd form, the same form LocalDate.toString gives.
        assertEquals(lastMonth.toString(), ((TextView) row.findViewById(R.id.driver_record_item_time)).getText().toString());
    }

    @Test
    public void failedReplyLeavesTheEmptyView() {
        // Changes the first car's serial on the logged-in user before the screen opens, so the
        // records request carries it; the test then expects only the empty view.
        SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0).setSerialNumber("000000000000");
        openFromLifeTab();
        await(() -> visibility(R.id.car_driver_record_empty) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.car_driver_record_data));
        assertEquals(View.GONE, visibility(R.id.car_driver_record_loading));
    }
}
