/*
 * Robolectric tests for the order lists and an order's detail screen, run against a ServerStandIn.
 * OrderListManagerActivity holds four tab fragments in pager order, and each lists its orders in
 * order_list_listview. A finished order's row opens OrderFinishServiceKcyActivity with the order
 * number as the orderNum extra. The detail screen fills itself from the server by that number, so
 * its fields are awaited, and rating an order writes a Score back to server.data. The device
 * location is set through the LocationManager shadow to check the distance shown on the map.
 */
package cn.selvolia.typ.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.adapter.NewTaskAdapter;
import cn.selvolia.typ.com.domain.OrderFormDetailEntity;
import cn.selvolia.typ.com.fragment.NewTaskFragment;
import cn.selvolia.typ.com.fragment.OrderALeradyFragment;
import cn.selvolia.typ.com.fragment.OrderFinishsFragment;
import cn.selvolia.typ.com.fragment.OrderMiddleFragment;
import cn.selvolia.typ.com.widget.CustomViewPager;

import com.baidu.mapapi.map.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.ServerStandIn;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private ServerStandIn server;

    @Before
    public void start() throws Exception {
        server = StandIns.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the life tab's order entry targets OrderListManagerActivity, then builds that
     * activity fresh instead of from the recorded intent.
     */
    private OrderListManagerActivity fromLifeTab() {
        Activity home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        home.findViewById(R.id.home_life_layout).performClick();
        home.findViewById(R.id.own_order_layout).performClick();
        assertEquals(OrderListManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(OrderListManagerActivity.class).setup().get();
    }

    @Test
    public void eachTabListsItsOrders() {
        OrderListManagerActivity orders = fromLifeTab();
        List<Fragment> tabs = orders.getSupportFragmentManager().getFragments();
        Class<?>[] types = { NewTaskFragment.class, OrderMiddleFragment.class, OrderFinishsFragment.class, OrderALeradyFragment.class };
        // Tab i lists exactly one order, and its number is numbers[i].
        String[] numbers = { "R20261201001", "R20261202002", "R20261203003", "R20261204004" };
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], tabs.get(i).getClass());
            ListView list = (ListView) tabs.get(i).getView().findViewById(R.id.order_list_listview);
            // Each list gets its adapter once its orders have loaded.
            await(() -> list.getAdapter() != null);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(numbers[i], text(list.getAdapter().getView(0, null, list), R.id.txt_order_form_num));
        }
        CustomViewPager pager = (CustomViewPager) orders.findViewById(R.id.order_home_manager_pager);
        // On this screen home_life_layout is the third tab, so tapping it moves the pager to index
        // 2 and selects the tab.
        orders.findViewById(R.id.home_life_layout).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(orders.findViewById(R.id.home_life_layout).isSelected());
        // The assigned tab is index 3.
        orders.findViewById(R.id.home_alerdyfenpei_layout).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    /** A null order in a list: its row is empty, whatever the recycled view showed, and a tap on it opens nothing. */
    @Test
    public void nullOrderShowsAnEmptyRowThatOpensNothing() {
        OrderListManagerActivity orders = Robolectric.buildActivity(OrderListManagerActivity.class).setup().get();
        ListView list = (ListView) orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list_listview);
        await(() -> list.getAdapter() != null);
        // Wraps the first real order and a null in a new NewTaskAdapter, so the null sits at
        // position 1.
        NewTaskAdapter adapter = new NewTaskAdapter(Arrays.asList((OrderFormDetailEntity) list.getAdapter().getItem(0), null), orders);
        View row = adapter.getView(0, null, list);
        // Passing row back as the convert view for position 1 reuses the view that showed order 0,
        // and the assertions then read that same view.
        adapter.getView(1, row, list);
        assertEquals("", text(row, R.id.txt_order_form_num));
        row.findViewById(R.id.line_parent_intent).performClick();
        // No started intent means the tap on the null row launched nothing.
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    private Activity detailOfFinishedOrder() {
        OrderListManagerActivity orders = Robolectric.buildActivity(OrderListManagerActivity.class).setup().get();
        // Fragment 2 is the finished-orders tab, whose only order is R20261203003.
        ListView list = (ListView) orders.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.order_list_listview);
        await(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(R.id.line_parent_intent).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        // getSerializableExtra can read the order number here because String is Serializable.
        assertEquals("R20261203003", intent.getSerializableExtra("orderNum"));
        // The detail screen is built from the row's intent, so it receives that order number.
        return Robolectric.buildActivity(OrderFinishServiceKcyActivity.class, intent).setup().get();
    }

    @Test
    public void rowOpensTheDetailWithItsPlaceAndTheDistanceFromTheDevice() {
        // Places the device at 39.9042, 116.4074 with a fix time of now and the GPS provider
        // enabled, so the screen can read a current location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);

        Activity detail = detailOfFinishedOrder();
        await(() -> text(detail, R.id.txt_order_num).equals("R20261203003"));
        assertEquals("救援服务", text(detail, R.id.txt_order_type));
        assertEquals("王伟", text(detail, R.id.txt_order_name));
        assertEquals("13700000003", text(detail, R.id.txt_order_phone));
        MapView map = (MapView) detail.findViewById(R.id.bmapView);
        // 王府井 to 南三环西路: 4.35 km north-south and 2.46 km east-west
        await(() -> map.getChildCount() > 0 && ((TextView) map.getChildAt(0)).getText().toString().startsWith("据离您"));
        // Traced: sqrt(4.35² + 2.46²) = sqrt(18.92 + 6.05) ≈ 4.997 km, which is shown with one
        // decimal as 5.0.
        assertEquals("据离您5.0km!", ((TextView) map.getChildAt(0)).getText().toString());
    }

    @Test
    public void ratingAFinishedOrderStoresTheScore() {
        Activity detail = detailOfFinishedOrder();
        await(() -> text(detail, R.id.txt_order_num).length() > 0);
        detail.findViewById(R.id.actionbar_score).performClick();
        // The score action opens an AlertDialog that holds the rb_score RatingBar.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.rb_score)).setRating(5);
        // The positive button submits the rating.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "评分成功！".equals(ShadowToast.getTextOfLatestToast()));
        // rescueOrders[2] is the finished order, and the rating is stored there as the string "5".
        assertEquals("5", server.data.getJSONArray("rescueOrders").getJSONObject(2).getString("Score"));
    }

    @Test
    public void replyOtherThanOneToastsItsMessage() {
        // With an order number that is not in the data, the detail query fails and the screen
        // toasts "订单不存在".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFinishServiceKcyActivity.class).putExtra("orderNum", "R0");
        Robolectric.buildActivity(OrderFinishServiceKcyActivity.class, intent).setup();
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myOrderTabsSwitchThePages() {
        Activity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        CustomViewPager pager = (CustomViewPager) mine.findViewById(R.id.home_manager_pager);
        // MyOrderActivity uses the same tab ids, so home_life_layout again selects page 2.
        mine.findViewById(R.id.home_life_layout).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(mine.findViewById(R.id.home_life_layout).isSelected());
    }
}
