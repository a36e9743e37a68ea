/*
 * Robolectric tests that drive the car alarm, alarm-switch and crash-alert screens against the
 * ServerStandIn set up before each test and stopped after it. Screens are reached in one of two
 * ways: by tapping dashboard entries and building whichever activity the tap asked to start, or by
 * building an activity directly. Assertions read rows straight from list adapters and check both
 * the UI and server.data, the JSON the server answers from and writes to. Anything that changes
 * after a server reply is checked through await, while state set during setup is asserted at once.
 */
package cn.selvolia.typ.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.domain.Alarm1Domain;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ServerStandIn;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CarAlarmScreensTest {
    /**
     * Tests edit server.data directly and read it back to see what the app stored.
     */
    private ServerStandIn server;

    @Before
    public void start() throws Exception {
        server = StandIns.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSONObject car() {
        // The first car in the server's data, where the app's writes such as derail and
        // urgentPhone end up.
        return server.data.getJSONArray("cars").getJSONObject(0);
    }

    /** Opens the dashboard, waits for its first load, taps an entry and returns the screen it opens. */
    private Activity fromDashboard(int entry) {
        Activity home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        await(() -> ((TextView) home.findViewById(R.id.home_car_marqueeview)).getText().length() > 0);
        home.findViewById(entry).performClick();
        // Robolectric records the started intent but launches nothing, so open builds the target
        // activity from that intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // The target class is loaded from the intent's component name, so any screen can be
            // built, and it gets the same extras the intent carries.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test, rather than adding a checked exception
            // every caller must declare.
            throw new AssertionError(e);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmEntryListsTheStoredPrompts() {
        Activity alarms = fromDashboard(R.id.home_car_alarm_layout);
        ListView list = (ListView) alarms.findViewById(R.id.car_helper_alarm_listview);
        // When prompts exist, the data panel is visible and the empty view is not.
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.car_helper_alarm_data).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Asks the adapter for a fresh row rather than reading a laid-out child, so the check does
        // not depend on list layout having run.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("晋A12345", text(row, R.id.helper_alarm_item_number));
        assertEquals("车门未锁", text(row, R.id.helper_alarm_item_type));
        assertEquals("08:15:00", text(row, R.id.helper_alarm_item_time));
        // The content line repeats the plate, time and type shown in the three views above:
        // "晋A12345", "08:15:00" and "车门未锁".
        assertEquals("主人，您的晋A12345爱车,08:15:00,车门未锁,请注意爱车状况！", text(row, R.id.helper_alarm_item_content));
    }

    @Test
    public void noPromptsShowTheEmptyViewAndAFailedWarningQueryToastsItsMessage() {
        // Changing the logged-in car's serial number makes the server reject the warning query,
        // and its message is expected as a toast below.
        SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0).setSerialNumber("000000000000");
        // Clearing the prompts the application holds leaves the screen nothing to list, so the
        // empty view shows straight after setup.
        SrTpyApplication.getInstance().setPromptDomains(null);
        Activity alarms = Robolectric.buildActivity(CarAlarmActivity.class).setup().get();
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.car_helper_alarm_empty).getVisibility());
        assertEquals(View.GONE, alarms.findViewById(R.id.car_helper_alarm_data).getVisibility());
        // The toast follows the server's reply, so it is awaited rather than asserted at once.
        await(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachAlarmTabListsItsSwitchesAndATapFlipsOne() {
        Activity home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        // Reaches the switch screen through the life tab, the own-car entry (car settings for a
        // bound car) and then its alarm entry.
        home.findViewById(R.id.home_life_layout).performClick();
        home.findViewById(R.id.own_car_layout).performClick();
        Activity settings = open(shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.car_setting_alarm_layout).performClick();
        CarSettingAlarmActivity switches = (CarSettingAlarmActivity) open(shadowOf(settings).getNextStartedActivity());
        // The tabs are read only after all five fragments exist.
        await(() -> switches.getSupportFragmentManager().getFragments().size() == 5);
        String[] first = { "发动机故障", "非法开门", "急加速", "碰撞报警", "保养提醒" };
        List<Fragment> tabs = switches.getSupportFragmentManager().getFragments();
        // Each tab i lists two switches, and first[i] is the label of its top row.
        for (int i = 0; i < 5; i++) {
            ListView list = (ListView) tabs.get(i).getView().findViewById(R.id.own_hb_listview);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals(first[i], text(list.getAdapter().getView(0, null, list), R.id.car_alarm_item_textview));
        }
        ListView guzhang = (ListView) tabs.get(0).getView().findViewById(R.id.own_hb_listview);
        // The test watches this object, so the tap must update it in place: status is 1 before the
        // tap and 0 after it.
        Alarm1Domain engine = switches.getAlarmDomains().get(0).getCarSetlist().get(0);
        assertEquals(1, engine.getStatus());
        guzhang.getAdapter().getView(0, null, guzhang).findViewById(R.id.car_alarm_item_view).performClick();
        await(() -> engine.getStatus() == 0);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The change also reaches the server: switch 0 of group 0 now has status 0.
        assertEquals(0, car().getJSONArray("alarmGroups").getJSONObject(0).getJSONArray("carSetlist").getJSONObject(0).getIntValue("status"));

        // With a type id the server rejects, the tap gets "没有该警报" and the status stays at 0
        // instead of flipping to 1.
        engine.setSettTypeid("999");
        guzhang.getAdapter().getView(0, null, guzhang).findViewById(R.id.car_alarm_item_view).performClick();
        await(() -> "没有该警报".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, engine.getStatus());
    }

    @Test
    public void crashAlertSwitchAndContactAreStoredAndShownAgain() {
        Activity crash = fromDashboard(R.id.home_car_jlpz_layout);
        View toggle = crash.findViewById(R.id.car_crash_setting_imageview);
        // getCreatedFromResId gives the drawable resource the background was loaded from, which is
        // how the on and off states are told apart.
        assertEquals(R.mipmap.ic_car_setting_crash_close, shadowOf(toggle.getBackground()).getCreatedFromResId());
        // The tap sets derail to 1 on the server and swaps the background to the open image.
        toggle.performClick();
        await(() -> car().getIntValue("derail") == 1);
        await(() -> shadowOf(toggle.getBackground()).getCreatedFromResId() == R.mipmap.ic_car_setting_crash_open);

        ((EditText) crash.findViewById(R.id.car_crash_setting_user_text)).setText("张三");
        ((EditText) crash.findViewById(R.id.car_crash_setting_phone_text)).setText("13900001111");
        // The action bar's explain button acts as the save action on this screen.
        crash.findViewById(R.id.actionbar_explain).performClick();
        await(() -> "13900001111".equals(car().getString("urgentPhone")));
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // A newly built screen shows the stored switch state and contact, so these values must
        // come back from stored state and not from the first screen's views.
        Activity again = Robolectric.buildActivity(CarSettingCrashActivity.class).setup().get();
        assertEquals(R.mipmap.ic_car_setting_crash_open,
                shadowOf(again.findViewById(R.id.car_crash_setting_imageview).getBackground()).getCreatedFromResId());
        assertEquals("张三", ((EditText) again.findViewById(R.id.car_crash_setting_user_text)).getText().toString());
        assertEquals("13900001111", ((EditText) again.findViewById(R.id.car_crash_setting_phone_text)).getText().toString());
    }

    @Test
    public void crashContactIsValidatedAndANetworkFailureChangesNothing() {
        Activity crash = Robolectric.buildActivity(CarSettingCrashActivity.class).setup().get();
        EditText user = (EditText) crash.findViewById(R.id.car_crash_setting_user_text);
        EditText phone = (EditText) crash.findViewById(R.id.car_crash_setting_phone_text);
        user.setText("");
        phone.setText("");
        // With both fields empty, the save gets the fill-in toast.
        crash.findViewById(R.id.actionbar_explain).performClick();
        assertEquals("请填写联系人或者联系人电话", ShadowToast.getTextOfLatestToast());
        // A seven-digit number is rejected as a phone number, and urgentPhone on the server is
        // left as it was.
        phone.setText("1390000");
        crash.findViewById(R.id.actionbar_explain).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", car().getString("urgentPhone"));

        // With the server stopped, the toggle's request fails; once the latest dialog closes, the
        // background must still be the image it had before the tap.
        server.stop();
        View toggle = crash.findViewById(R.id.car_crash_setting_imageview);
        int before = shadowOf(toggle.getBackground()).getCreatedFromResId();
        toggle.performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }
}
