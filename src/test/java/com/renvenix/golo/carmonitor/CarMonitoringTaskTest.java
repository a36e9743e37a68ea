/*
 * Tests that CarMonitoringTask talks to the box loaded from stubs/box.properties and reports back
 * through its CarMonitorCallBack. Each test starts with a password query and waits for its cmd 4
 * reply, because the later car monitoring and disconnect checks rely on that connection. The
 * callback adds every bean to beans and every connect code to statuses, and first() polls beans
 * until a given command code shows up. The last test skips the network: it builds a Packet by hand
 * and passes it straight to CarMonitorDataCallback.
 */
package com.renvenix.golo.carmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.MainLooper.await;

import com.renvenix.golo.message.Packet;
import com.renvenix.golo.message.PacketHead;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BoxStandIn;

@RunWith(RobolectricTestRunner.class)
public class CarMonitoringTaskTest {
    private BoxStandIn box;
    private CarMonitoringTask task;
    /**
     * Copy-on-write lists are used because the callback can add from another thread while the test
     * thread streams over the list, and these lists never throw on concurrent iteration.
     */
    private final List<CarMonitorBean> beans = new CopyOnWriteArrayList<>();
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();

    @Before
    public void startBox() throws Exception {
        // Set before the box and the task are created, so both see the loopback host.
        System.setProperty("golo.box.host", "127.0.0.1");
        box = new BoxStandIn(new File("stubs/box.properties"));
        box.start();
        task = new CarMonitoringTask(new CarMonitorCallBack() {
            public void onConnectStatus(int errorCode, String msg) {
                statuses.add(errorCode);
            }

            public void onSuccess(CarMonitorBean bean) {
                beans.add(bean);
            }
        });
    }

    @After
    public void stopBox() {
        // The task is destroyed before the box stops, so its connection ends before the box goes
        // away.
        task.destroy();
        box.stop();
    }

    private CarMonitorBean first(int cmdCode) {
        // The get() on the next line is safe only because await has already returned, and await
        // returns only once a bean with this code is present.
        await(() -> beans.stream().anyMatch(b -> b.getCmdCode() == cmdCode));
        return beans.stream().filter(b -> b.getCmdCode() == cmdCode).findFirst().get();
    }

    @Test
    public void passwordQueryReportsItsStatus() {
        task.queryWiFiPassword(box.get("serial"));
        assertEquals(22, first(4).getErrorCode());
        // The first connect status reported for the query must be 0.
        assertEquals(Integer.valueOf(0), statuses.get(0));
        // a query after cancel() connects again
        task.cancel();
        // Clearing the list makes first(4) wait for the reply to the second query, not the one
        // already received.
        beans.clear();
        task.queryWiFiPassword(box.get("serial"));
        assertEquals(22, first(4).getErrorCode());
    }

    @Test
    public void pushedItemsBecomeAScaledBean() {
        task.queryWiFiPassword(box.get("serial"));
        first(4);
        task.startCarMonitoring();
        CarMonitorBean car = first(2);
        assertEquals("1", car.getLeftfrontdoor());
        assertEquals("0", car.getRightbackdoor());
        assertEquals("1", car.getDippedheadlamp());
        assertEquals("1", car.getSeatbelt());
        assertEquals("62.5", car.getCarspeed());
        assertEquals("12.6", car.getVoltage());
        assertEquals("12.4", car.getConnectorVoltage());
        assertEquals("12345.67", car.getOdometer());
        assertEquals("2100.0", car.getEnginespeed());
        assertEquals("88.0", car.getWatertemp());
        assertEquals(1001, car.getErrorCode());
    }

    @Test
    public void boxGoingAwayIsReported() {
        task.queryWiFiPassword(box.get("serial"));
        first(4);
        box.stop();
        // Waits for any nonzero status, then requires that -1 is among the statuses that arrived.
        await(() -> statuses.stream().anyMatch(s -> s != 0));
        assertTrue(statuses.contains(-1));
    }

    /** A body that announces more items than it holds is read as far as it goes; speed is capped at 220. */
    @Test
    public void shortCarDataBodyIsReadInPart() {
        byte[] body = { 0, 3, 0x03, 0x0b, 0, 0, (byte) 0x75, 0x30, 0x01, (byte) 0x80, 0, 0, 0, 1, 0x01 };
        PacketHead head = new PacketHead();
        head.setOption(new byte[] { 0x6f, 0x02 });
        Packet packet = new Packet();
        packet.setHead(head);
        packet.setBody(body);
        // No await follows, so onResponse delivers the bean to the task's callback on this thread
        // before it returns.
        new CarMonitorDataCallback(task).onResponse(packet);
        CarMonitorBean car = beans.get(0);
        assertEquals("220.0", car.getCarspeed());
        assertEquals("1", car.getLeftfrontdoor());
    }
}
