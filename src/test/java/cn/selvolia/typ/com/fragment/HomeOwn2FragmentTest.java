package cn.selvolia.typ.com.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.activity.ActivateOBDBoxActivity;
import cn.selvolia.typ.com.activity.AppVersionActivity;
import cn.selvolia.typ.com.activity.CarDriverRecordManagerActivity;
import cn.selvolia.typ.com.activity.CarSettingActivity;
import cn.selvolia.typ.com.activity.HbZfbTxActivity;
import cn.selvolia.typ.com.activity.HomeManagerActivity;
import cn.selvolia.typ.com.activity.OrderListManagerActivity;
import cn.selvolia.typ.com.activity.OwnAppSettingActivity;
import cn.selvolia.typ.com.activity.OwnInfomactionActivity;
import cn.selvolia.typ.com.activity.WithDrawCashActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HomeOwn2FragmentTest {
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

    private JSONObject account() {
        return server.data.getJSONObject("redPacket").getJSONArray("accounts").getJSONObject(0);
    }

    private void openLifeTab() {
        home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        home.findViewById(R.id.home_life_layout).performClick();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsTheRedPacketTotalsAndStoresTheAccountId() {
        openLifeTab();
        // The total is 20.00 withdrawn plus 100.50 available, so 120.50; the other values and the
        // stored id come from the same reply, and the two spaces in the third text are part of
        // what is checked.
        await(() -> text(R.id.own_hb_view).equals("120.50 元"));
        assertEquals("20.00 元", text(R.id.own_hbtx_view));
        assertEquals("100.50  元", text(R.id.own_hbktx_view));
        assertEquals("501", SrTpyApplication.getInstance().getmLoginDomain().getId());
    }

    /** A pager shows its first page before that page has its view: the accounts load once the view is there. */
    @Test
    public void pageShownBeforeItsViewLoadsTheAccounts() {
        HomeOwn2Fragment page = new HomeOwn2Fragment();
        // Setting the visible hint before the fragment is added gives the case where the page is
        // marked visible before onCreateView, and commitNow creates the view at once.
        page.setUserVisibleHint(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(() -> ((TextView) page.getView().findViewById(R.id.own_hb_view)).getText().toString().equals("120.50 元"));
    }

    @Test
    public void serverErrorCodeIsReported() {
        // An account whose customerId no longer matches makes the reply carry an error code, so
        // the page toasts and keeps its zero totals.
        account().put("customerId", "other");
        openLifeTab();
        await(() -> "红包服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00 元", text(R.id.own_hb_view));
    }


    /**
     * Turns the intent's component name back into a class so the assertions compare classes; a
     * name that does not load fails the test as an AssertionError.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getNextStartedActivity pops the intent this click recorded, so each call reads the screen
     * that click opened.
     */
    private Class<?> click(int id) {
        home.findViewById(id).performClick();
        return classOf(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void eachLinkOpensItsScreen() {
        openLifeTab();
        assertEquals(OwnInfomactionActivity.class, click(R.id.own_infomaction_layout));
        assertEquals(OrderListManagerActivity.class, click(R.id.own_order_layout));
        assertEquals(CarDriverRecordManagerActivity.class, click(R.id.own_report_layout));
        assertEquals(CarSettingActivity.class, click(R.id.own_car_layout));
        assertEquals(OwnAppSettingActivity.class, click(R.id.own_setting_layout));
        assertEquals(AppVersionActivity.class, click(R.id.own_setting_version));
        assertEquals(WithDrawCashActivity.class, click(R.id.btn_withdrawcash));
        // The available amount must have loaded before this click, because HbZfbTxActivity takes
        // that amount from its hbktx extra, as the withdrawal test passes it.
        await(() -> text(R.id.own_hbktx_view).startsWith("100.50"));
        assertEquals(HbZfbTxActivity.class, click(R.id.btn_hbtx));
        // After the first car's serial is changed, the same car link is expected to open the
        // activation screen instead of the car settings.
        SrTpyApplication.getInstance().getmLoginDomain().getCarlist().get(0).setSerialNumber("");
        assertEquals(ActivateOBDBoxActivity.class, click(R.id.own_car_layout));
    }

    @Test
    public void withdrawalIsPostedAndListed() {
        // The post is made under the id the account reply stores, 501.
        SrTpyApplication.getInstance().getmLoginDomain().setId("501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HbZfbTxActivity.class).putExtra("hbktx", "100.50");
        Activity tx = Robolectric.buildActivity(HbZfbTxActivity.class, intent).setup().get();
        assertEquals("100.50 元", ((TextView) tx.findViewById(R.id.hb_zfb_ktx_view)).getText().toString());
        EditText amount = (EditText) tx.findViewById(R.id.hb_zfb_input_money);
        // Both the empty amount and 0 are expected to get the same refusal toast.
        for (String refused : new String[] { "", "0" }) {
            amount.setText(refused);
            tx.findViewById(R.id.hb_zfb_submit).performClick();
            assertEquals("提现金额大于1元！", ShadowToast.getTextOfLatestToast());
        }
        amount.setText("30");
        tx.findViewById(R.id.hb_zfb_submit).performClick();
        await(tx::isFinishing);
        assertEquals("红包提现成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("50.00", account().getString("extractTotal"));

        Activity list = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        ListView withdrawals = (ListView) list.findViewById(R.id.withdrawcash_listview);
        await(() -> withdrawals.getAdapter() != null);
        // The list has the fixture's withdrawal plus the new one; the new one is row 1 and shows
        // its amount negated to two decimals.
        assertEquals(2, withdrawals.getAdapter().getCount());
        TextView second = (TextView) withdrawals.getAdapter().getView(1, null, withdrawals).findViewById(R.id.check_report_item_time_view);
        assertEquals("-30.00", second.getText().toString());
    }

    @Test
    public void emptyWithdrawalListShowsTheEmptyView() {
        server.data.getJSONObject("redPacket").getJSONArray("withdrawals").clear();
        Activity list = Robolectric.buildActivity(WithDrawCashActivity.class).setup().get();
        ListView withdrawals = (ListView) list.findViewById(R.id.withdrawcash_listview);
        await(() -> withdrawals.getAdapter() != null);
        assertEquals(0, withdrawals.getAdapter().getCount());
        // An empty reply still sets an adapter, so the await ends, and the list uses the layout's
        // empty view.
        assertEquals(list.findViewById(R.id.withdrawcash_empty), withdrawals.getEmptyView());
    }
}
