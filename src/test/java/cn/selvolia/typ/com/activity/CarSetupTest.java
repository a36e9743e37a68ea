/*
 * Robolectric tests for binding a car's devices and editing its settings, run against a
 * ServerStandIn. carLink goes through the life tab's car entry, which opens box activation for a
 * car with no serial number and car settings for a bound car. commitAndExpect taps a commit button
 * and waits for a given toast. pickIn works through list pickers that are started for a result,
 * and hands each result back to the caller by hand because Robolectric does not deliver it. Each
 * step is also checked against server.data, where the app's writes land.
 */
package cn.selvolia.typ.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;

import com.alibaba.fastjson.JSONArray;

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
public class CarSetupTest {
    private ServerStandIn server;

    @Before
    public void start() throws Exception {
        server = StandIns.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Activity carLink() {
        Activity home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        home.findViewById(R.id.home_life_layout).performClick();
        home.findViewById(R.id.own_car_layout).performClick();
        // The car entry's started intent is built, so the returned screen's class shows which flow
        // the account was given.
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void commitAndExpect(Activity activity, int commit, String toast) {
        activity.findViewById(commit).performClick();
        // Waits for the exact toast text, so the outcome of each step is told apart by its
        // message.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unboundAccountActivatesBoxThenDashCamThenUnbindsTheBoxFromCarSettings() {
        // With the first car's serial number cleared, the car entry opens ActivateOBDBoxActivity.
        SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0).setSerialNumber("");
        Activity box = carLink();
        assertEquals(ActivateOBDBoxActivity.class, box.getClass());
        // Each commit checks one condition in turn: the serial, then the password, then the
        // server's check of the pair.
        commitAndExpect(box, R.id.obd_box_commit_view, "请输入OBD盒子序列号！");
        type(box, R.id.obd_box_num_text, "968290000456");
        commitAndExpect(box, R.id.obd_box_commit_view, "请输入密码！");
        type(box, R.id.obd_box_pass_text, "000000");
        commitAndExpect(box, R.id.obd_box_commit_view, "序列号或密码错误");
        type(box, R.id.obd_box_pass_text, "654321");
        // A successful activation stores the serial both on the logged-in car and in server.data.
        commitAndExpect(box, R.id.obd_box_commit_view, "激活成功");
        assertEquals("968290000456", SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0).getSerialNumber());
        assertEquals("968290000456", server.data.getJSONArray("cars").getJSONObject(0).getString("serialnum"));

        // After the box, the flow moves on to ActivateDriverRecordActivity.
        Activity camera = open(shadowOf(box).getNextStartedActivity());
        assertEquals(ActivateDriverRecordActivity.class, camera.getClass());
        // An empty device field gets the same toast text as the box screen's serial check.
        commitAndExpect(camera, R.id.driver_record_commit_view, "请输入OBD盒子序列号！");
        type(camera, R.id.driver_record_text, "861111111111111");
        commitAndExpect(camera, R.id.driver_record_commit_view, "绑定成功");
        assertEquals("861111111111111", server.data.getJSONArray("cars").getJSONObject(0).getString("imei"));
        // Binding the camera sends the user back to HomeManagerActivity.
        assertEquals(HomeManagerActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        // Now that the car is bound, the same car entry opens CarSettingActivity.
        Activity settings = carLink();
        assertEquals(CarSettingActivity.class, settings.getClass());
        settings.findViewById(R.id.car_setting_jiebang_layout).performClick();
        Activity unbind = open(shadowOf(settings).getNextStartedActivity());
        type(unbind, R.id.obd_jiebang_text, "968290000456");
        commitAndExpect(unbind, R.id.obd_jiebang_commit_view, "解绑成功!");
        // Unbinding removes serialnum from the first car, so getString returns null.
        assertNull(server.data.getJSONArray("cars").getJSONObject(0).getString("serialnum"));
        // Clears earlier toasts, so only the reply to the second tap can satisfy the wait.
        ShadowToast.reset();
        // A second unbind of the same serial is refused.
        commitAndExpect(unbind, R.id.obd_jiebang_commit_view, "解绑失败，请重试!");
    }

    @Test
    public void boundAccountOpensCarSettingsAndEachEntryItsScreen() {
        Activity settings = carLink();
        assertEquals(CarSettingActivity.class, settings.getClass());
        // Parallel arrays: tapping entries[i] should start screens[i].
        int[] entries = { R.id.car_setting_report_layout, R.id.car_setting_jiebang_layout, R.id.car_setting_brand_layout };
        Class<?>[] screens = { CarSettingReportActivity.class, OBDJieBangActivity.class, CarAddBrandActivity.class };
        for (int i = 0; i < 3; i++) {
            settings.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass checks the
            // intent from its own tap.
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Picks the row with this text in a picker opened for a result, and hands its result back to the caller. */
    private void pickIn(Activity caller, String row) {
        // The caller's pending for-result intent is kept, because receiveResult matches the reply
        // to that same request.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity picker = open(intent);
        ListView list = (ListView) picker.findViewById(R.id.car_add_brand_listview);
        await(() -> list.getAdapter() != null);
        int position = -1;
        // Scans every row's label for the wanted text and keeps the position of the match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (((TextView) view.findViewById(R.id.car_add_brand_item_textview)).getText().toString().equals(row)) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        // Picking a row finishes the picker with a result.
        assertTrue(picker.isFinishing());
        // Robolectric does not route the result by itself, so it is handed to the caller's
        // onActivityResult with the picker's result code and data.
        shadowOf(caller).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void brandPickerGoesBrandModelYearAndReturnsThePicks() {
        Activity settings = Robolectric.buildActivity(CarSettingActivity.class).setup().get();
        settings.findViewById(R.id.car_setting_brand_layout).performClick();
        // Each pick makes the settings screen start the next picker for a result, in the order
        // brand, model, year.
        pickIn(settings, "大众");
        pickIn(settings, "帕萨特");
        pickIn(settings, "2018款 2.0T");
        assertEquals("大众", ((TextView) settings.findViewById(R.id.car_setting_brand_view)).getText().toString());
        assertEquals("帕萨特", ((TextView) settings.findViewById(R.id.car_setting_model_view)).getText().toString());
        assertEquals("2018款 2.0T", ((TextView) settings.findViewById(R.id.car_setting_year_view)).getText().toString());
    }

    /** A brand the server knows no models of: the model picker stays empty. */
    @Test
    public void brandWithoutModelsGivesAnEmptyModelPicker() {
        // Removing the models list from the first car type leaves the chosen brand with nothing to
        // list.
        server.data.getJSONArray("carTypes").getJSONObject(0).remove("models");
        Activity settings = Robolectric.buildActivity(CarSettingActivity.class).setup().get();
        settings.findViewById(R.id.car_setting_brand_layout).performClick();
        pickIn(settings, "大众");
        Activity models = open(shadowOf(settings).getNextStartedActivityForResult().intent);
        // No event marks an empty answer, so the test waits a fixed 2000 ms of wall time and then
        // expects the list still to have no adapter.
        long answered = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals(null, ((ListView) models.findViewById(R.id.car_add_brand_listview)).getAdapter());
    }

    @Test
    public void tripReportSettingMarksTheChosenWay() {
        Activity report = Robolectric.buildActivity(CarSettingReportActivity.class).setup().get();
        View day = report.findViewById(R.id.car_report_setting_day_view);
        View segment = report.findViewById(R.id.car_report_setting_duan_view);
        // The two options behave as a pair: the tapped view gets the focus mark and the other gets
        // the unfocus mark.
        segment.performClick();
        assertEquals(R.mipmap.ic_login_remeber_focus, shadowOf(segment.getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_login_remeber_unfocus, shadowOf(day.getBackground()).getCreatedFromResId());
        day.performClick();
        assertEquals(R.mipmap.ic_login_remeber_focus, shadowOf(day.getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_login_remeber_unfocus, shadowOf(segment.getBackground()).getCreatedFromResId());
    }

    /** The open API's activation: register, then save the car config; a refused config is reported, and back closes the screen. */
    @Test
    public void openApiActivationRegistersThenSavesTheConfig() {
        FragmentActivity manager = Robolectric.buildActivity(ActivateManagerActivity.class).setup().get();
        // Fragment 1 of the activation manager is the box page.
        View boxPage = manager.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) boxPage.findViewById(R.id.obd_box_num_text)).setText("968290000456");
        ((EditText) boxPage.findViewById(R.id.obd_box_pass_text)).setText("1");
        // With the password "1", activation is refused and reported as "激活失败，请重试!".
        boxPage.findViewById(R.id.obd_box_commit_view).performClick();
        await(() -> "激活失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) boxPage.findViewById(R.id.obd_box_pass_text)).setText("654321");
        boxPage.findViewById(R.id.obd_box_commit_view).performClick();
        await(() -> "激活成功!".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray cars = server.data.getJSONArray("cars");
        // Registration appends a new car to the end of cars, with plate "晋123456" and the box
        // serial.
        assertEquals("晋123456", cars.getJSONObject(cars.size() - 1).getString("plate"));
        assertEquals("968290000456", cars.getJSONObject(cars.size() - 1).getString("serialnum"));
        // Back finishes the manager.
        manager.findViewById(R.id.actionbar_back).performClick();
        assertTrue(manager.isFinishing());
    }
}
