package com.renvenix.golo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.MainLooper.await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BoxStandIn;

@RunWith(RobolectricTestRunner.class)
public class GoloWifiSettingsTest {
    private BoxStandIn box;
    private goloWifiSettings settings;
    private final List<goloWiFiBean> replies = new CopyOnWriteArrayList<>();
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();

    @Before
    public void startBox() throws Exception {
        System.setProperty("golo.box.host", "127.0.0.1");
        box = new BoxStandIn(new File("stubs/box.properties"));
        box.start();
        settings = new goloWifiSettings(new SettingsCallBack() {
            public void onConnectStatus(int status, String message) {
                statuses.add(status);
            }

            public void onSuccess(goloWiFiBean bean) {
                replies.add(bean);
            }
        });
    }

    @After
    public void stopBox() {
        // The client is destroyed before the box it talks to is stopped.
        settings.destroy();
        box.stop();
    }

    private goloWiFiBean next() {
        // Counts the replies already in before waiting, so it returns the first reply added after
        // that count; with 2 replies held, it waits for a third and returns index 2.
        int seen = replies.size();
        await(() -> replies.size() > seen);
        return replies.get(seen);
    }

    private void check(goloWiFiBean bean, int cmd, int error, String value) {
        assertEquals(cmd, bean.getCmdCode());
        assertEquals(error, bean.getErrorCode());
        assertEquals(value, bean.getValue());
    }

    @Test
    public void settingsAreQueriedAndSetOnTheBox() {
        String sn = box.get("serial");
        settings.queryWiFiPassword(sn);
        // Queries come back with code 22 and the value, sets with code 20 and no value; cmd echoes
        // the request, 4 for a password query and 3 for a password set.
        check(next(), 4, 22, "12345678");
        assertEquals(Integer.valueOf(0), statuses.get(0));

        settings.setWiFiPassword(sn, "abcdefgh");
        check(next(), 3, 20, null);
        // the password sent is not written to the log
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.toLowerCase().contains("6162636465666768")));
        settings.queryWiFiPassword(sn);
        check(next(), 4, 22, "abcdefgh");

        settings.queryWiFiSSID(sn);
        check(next(), 8, 22, "golo-968290000123");
        settings.setWiFiSSID(sn, "car-net");
        check(next(), 9, 20, null);
        // Setting both at once changes the SSID, read back by the next query, and the password,
        // read straight from the box's state below.
        settings.setWiFiSSIDAndPassword(sn, "car-net2", "pass2");
        check(next(), 10, 20, null);
        settings.queryWiFiSSID(sn);
        check(next(), 8, 22, "car-net2");
        assertEquals("pass2", box.get("password"));

        settings.queryWiFiSleepTime(sn);
        check(next(), 6, 22, "30");
        settings.setWiFiSleepTime(sn, 90);
        check(next(), 5, 20, null);
        settings.queryWiFiSleepTime(sn);
        check(next(), 6, 22, "90");

        settings.setWiFiOpenModel(sn);
        check(next(), 1, 20, null);
        // Opening the Wi-Fi changes the box's own wifi entry, which is checked directly.
        assertEquals("open", box.get("wifi"));
    }

    @Test
    public void wrongSerialNumberReportsItsCode() {
        settings.queryWiFiPassword("000000000000");
        // An all-zero serial gets its own reply, cmd 43 with code 25 and no value.
        check(next(), 43, 25, null);
    }

    @Test(expected = IllegalArgumentException.class)
    public void blankSerialNumberIsRefused() {
        // A serial of only whitespace counts as blank and is refused with a throw.
        settings.setWiFiSSID(" ", "x");
    }
}
