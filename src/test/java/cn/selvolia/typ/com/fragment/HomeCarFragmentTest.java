package cn.selvolia.typ.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.activity.HomeManagerActivity;
import cn.selvolia.typ.com.adapter.RecordPicVideoAdapter;
import cn.selvolia.typ.com.domain.CarRecordDomain;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.SDKInitializer;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import standin.ServerStandIn;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HomeCarFragmentTest {
    private ServerStandIn server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = StandIns.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void launch() {
        home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void awaitText(int id, String expected) {
        await(() -> expected.equals(text(id)));
    }

    /**
     * The horizontal list holds one row group whose children each wrap an icon view; the resource
     * id the background was created from tells the focus icons from the plain ones.
     */
    private int icon(int listId, int position) {
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(listId)).getChildAt(0);
        View item = ((ViewGroup) row.getChildAt(position)).getChildAt(0);
        return shadowOf(item.getBackground()).getCreatedFromResId();
    }

    private JSONObject car() {
        return server.data.getJSONArray("cars").getJSONObject(0);
    }

    /** The next refresh of the dashboard: its timer ticks every ten seconds. */
    private void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void dashboardShowsTheCarsStreamsStatusAndTroubles() {
        launch();
        // The score and a stream value are waited for first; the stream texts asserted below are
        // then read directly.
        awaitText(R.id.home_car_chekuang_view, "70");
        awaitText(R.id.home_left_value1_view, "2100");
        // All six indicator cells must exist before icon reads the children by position.
        await(() -> ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_horizontal1_listview)).getChildAt(0)).getChildCount() == 6);
        assertEquals("88℃", text(R.id.home_left_value2_view));
        assertEquals("62", text(R.id.home_right_value1_view));
        assertEquals("12.6v", text(R.id.home_right_value2_view));
        assertEquals("12345km", text(R.id.home_car_zonglicheng_view));
        assertEquals("35%", text(R.id.home_car_lvyoulinag_view));
        // The gear text is a Spanned in which one foreground colour span covers only the character
        // at index 2 (start 2, end 3).
        Spanned gear = (Spanned) ((TextView) home.findViewById(R.id.home_car_dangwei_view)).getText();
        ForegroundColorSpan red = gear.getSpans(0, gear.length(), ForegroundColorSpan.class)[0];
        assertEquals(2, gear.getSpanStart(red));
        assertEquals(3, gear.getSpanEnd(red));

        // The _focus icons mark the indicators the fixture's stream values turn on; the plain
        // icons mark those it leaves off.
        assertEquals(R.mipmap.ic_home_car1_focus, icon(R.id.home_horizontal1_listview, 0));
        assertEquals(R.mipmap.ic_home_car2, icon(R.id.home_horizontal1_listview, 1));
        assertEquals(R.mipmap.ic_home_car3_focus, icon(R.id.home_horizontal1_listview, 2));
        assertEquals(R.mipmap.ic_home_car4, icon(R.id.home_horizontal1_listview, 3));

        awaitText(R.id.car_status_textview, "运行");
        assertEquals("在线", text(R.id.car_state_textview));
        assertEquals("3条", text(R.id.home_car_chekuang_num_view));
        awaitText(R.id.home_car_marqueeview, "主人，您的晋A12345爱车,08:15:00,车门未锁,请注意爱车状况！");
    }

    /** Indicators follow each refresh; the seat belt lights on 0; eleven of today's codes floor the score at 0; no prompt reads 暂无提醒. */
    @Test
    public void refreshAppliesTheParsingRules() {
        launch();
        awaitText(R.id.home_car_chekuang_view, "70");
        await(() -> ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_horizontal2_listview)).getChildAt(0)).getChildCount() == 13);
        // Captures the seat-belt cell at position 11 before the edits, while the fixture still
        // shows it lit.
        int beltOn = icon(R.id.home_horizontal2_listview, 11);
        JSONArray streams = car().getJSONArray("streams");
        for (int i = 0; i < streams.size(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            // Rewrites two streams in place, setting 00000509 to "0" and 000002C0 to "1"; after
            // the refresh, the first indicator and the seat-belt cell both show plain icons.
            if (stream.getString("DFDataStreamID").matches("00000509|000002C0")) {
                stream.put("DFDataStreamValue", stream.getString("DFDataStreamID").equals("00000509") ? "0" : "1");
            }
        }
        JSONArray codes = car().getJSONArray("troubleCodes");
        // i / 8 is 0 for i from 0 to 7 and 1 for i = 8, so eight codes are dated today and one
        // yesterday; the 3 shown before plus the 8 from today give the expected 11.
        for (int i = 0; i < 9; i++) {
            codes.add(new JSONObject().fluentPut("code", "P010" + i).fluentPut("time", LocalDate.now().minusDays(i / 8) + " 12:00:00"));
        }
        // With no prompts left, the marquee is expected to show its no-prompt text.
        car().getJSONArray("prompts").clear();
        car().getJSONObject("online").put("DeviceActiveDateTime", "2026-12-12 23:59:59");
        // The timer fires once and fetches every part again; each await that follows waits for one
        // part to show the edits.
        tick();
        awaitText(R.id.home_car_chekuang_view, "0");
        await(() -> icon(R.id.home_horizontal1_listview, 0) == R.mipmap.ic_home_car1);
        assertEquals("11条", text(R.id.home_car_chekuang_num_view));
        assertEquals(R.mipmap.ic_home_car18_focus, beltOn);
        assertEquals(R.mipmap.ic_home_car18, icon(R.id.home_horizontal2_listview, 11));
        awaitText(R.id.home_car_marqueeview, "暂无提醒");
    }

    @Test
    public void minutesSinceActivityAreCountedWithinTheDay() {
        String tenMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 10 * 60 * 1000));
        car().getJSONObject("online").put("DeviceActiveDateTime", tenMinutesAgo);
        launch();
        await(() -> text(R.id.car_status_time_textview).endsWith("min"));
        // For a time of day after 23:49:00 the test expects 0min; otherwise it expects 10 or 11
        // minutes, the 11 allowing one minute boundary between formatting and the screen's own
        // reading.
        boolean acrossMidnight = tenMinutesAgo.substring(11).compareTo("23:49:00") > 0;
        assertTrue(text(R.id.car_status_time_textview).matches(acrossMidnight ? "0min" : "1[01]min"));
    }

    @Test
    public void picEntryShowsTheRecordPageWithTimesAndAddresses() {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区东长安街");
        // The geocoder shadow returns this one address for any lookup, so the place of the first
        // record ends with it.
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(address));
        launch();
        home.findViewById(R.id.home_car_pic_layout).performClick();
        assertTrue(home.findViewById(R.id.home_driver_layout).isSelected());
        ListView records = (ListView) home.findViewById(R.id.record_pic_video_listview);
        await(() -> records.getAdapter() != null);
        assertEquals(2, records.getAdapter().getCount());
        View first = records.getAdapter().getView(0, null, records);
        TextView place = (TextView) first.findViewById(R.id.record_item_location_view);
        // The place is filled in later by the geocoder lookup, so the test waits for text before
        // it compares.
        await(() -> place.getText().length() > 0);
        assertEquals("2026-12-12 08:20:00", ((TextView) first.findViewById(R.id.record_item_time_view)).getText().toString());
        assertTrue(place.getText().toString().endsWith("北京市东城区东长安街"));
        View second = records.getAdapter().getView(1, null, records);
        // The second record is expected to show the fixed unknown-place text.
        assertEquals("地点：未知地点", ((TextView) second.findViewById(R.id.record_item_location_view)).getText().toString());

        // a row rebound to another record before its lookup answers keeps showing that other record's place
        CarRecordDomain located = new CarRecordDomain();
        located.setLatitude("39.9");
        located.setLongitude("116.4");
        // A fresh adapter gets one record with coordinates and one without, and row 0's view is
        // rebound to row 1 before idle runs the lookup callback; the late answer must not
        // overwrite what the rebound row shows.
        RecordPicVideoAdapter adapter = new RecordPicVideoAdapter();
        adapter.setCarRecordDomains(Arrays.asList(located, new CarRecordDomain()));
        View recycled = adapter.getView(0, null, records);
        adapter.getView(1, recycled, records);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("地点：未知地点", ((TextView) recycled.findViewById(R.id.record_item_location_view)).getText().toString());
    }

    @Test
    public void dialEntriesOpenTheDialerWith95500() {
        launch();
        home.findViewById(R.id.home_car_kefu_view).performClick();
        // Each click is expected to start ACTION_DIAL with the same tel: URI; the intent is read
        // right after its own click.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95500", dial.getDataString());
        home.findViewById(R.id.home_car_jjjyhj_view).performClick();
        assertEquals("tel:95500", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
