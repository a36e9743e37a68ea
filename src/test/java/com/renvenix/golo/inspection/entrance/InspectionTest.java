/*
 * Runs the WiFi inspection through InspectionManager and DiagEnter against a started box.
 * inspect() starts a run, starts the diagnose service and returns the first "success"/"failed"
 * line that the callback records. The tests read the JSON after the mode prefix for the full (0),
 * fast (1) and one-key-clear (2) modes, and check the failure codes for a missing context, a
 * missing config file, an unreachable box and a serial mismatch. The last test checks that cancel
 * stops a run and leaves the box back in stream mode.
 */
package com.renvenix.golo.inspection.entrance;

import static org.junit.Assert.assertEquals;
import static testsupport.MainLooper.await;

import android.content.Context;

import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.main.DiagEnter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BoxStandIn;
import testsupport.DiagnoseProcess;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class InspectionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BoxStandIn box;
    private File config;
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Results are recorded as "success <mode> <json>" or "failed <code> <msg>", so the JSON always
     * starts at index 10 for a one-digit mode.
     */
    private final DiagCallBack callBack = new DiagCallBack() {
        public void diagProgress(int percent, String title, String content, int layerNumber) {
        }

        public void diagSuccess(int mode, String msg) {
            results.add("success " + mode + " " + msg);
        }

        public void diagFailed(String msg, int code) {
            results.add("failed " + code + " " + msg);
        }

        public void diagBackPressed() {
        }

        public void diagDialogShow(String msg, int layerNumber) {
        }

        public void diagDialogDismiss() {
        }
    };

    @Before
    public void start() throws Exception {
        // Stops the shared StandIns server before this test's own box is started.
        StandIns.server().stop();
        box = new BoxStandIn(new File("stubs/box.properties"));
        box.start();
        // The config file sits in a CR_VII/VEHICLES/AUDI/V10.20 tree created under the temp
        // folder.
        config = new File(tmp.newFolder("CR_VII", "VEHICLES", "AUDI", "V10.20"), "AUDI.DAT");
        config.createNewFile();
        DiagnoseProcess.fresh();
        // Resets the singleton's registration flag so each run registers its receiver again.
        InspectionManager.getInstance().receiverRegistered = false;
    }

    @After
    public void stop() throws Exception {
        box.stop();
        DiagnoseProcess.end();
    }

    private String inspect(String serial, String path, int mode) {
        Context context = RuntimeEnvironment.getApplication();
        InspectionManager.getInstance().startDiag(serial, path, callBack, context, mode, 0);
        DiagnoseProcess.startService();
        // Waits for the first terminal result; progress and dialog calls are not recorded.
        await(() -> results.stream().anyMatch(r -> r.startsWith("success") || r.startsWith("failed")));
        return results.stream().filter(r -> r.startsWith("success") || r.startsWith("failed")).findFirst().get();
    }

    private String inspect(int mode) {
        return inspect(box.get("serial"), config.getPath(), mode);
    }

    @Test
    public void fullInspectionListsTheFaultsBySystemAndTheDataStreams() throws Exception {
        String result = inspect(0);
        assertEquals("success 0", result.substring(0, 9));
        // Index 10 skips "success 0 " (9 characters plus the space) to reach the JSON.
        JSONObject json = new JSONObject(result.substring(10));
        JSONArray faults = json.getJSONArray("faults");
        // The faults array has seven entries, and entry 1 holds the misfire P0301 with its content
        // and state.
        assertEquals(7, faults.length());
        assertEquals("点火", faults.getJSONObject(1).getString("system"));
        JSONObject misfire = faults.getJSONObject(1).getJSONArray("sysFaults").getJSONObject(0);
        assertEquals("P0301", misfire.getString("code"));
        assertEquals("Cylinder 1 misfire detected", misfire.getString("content"));
        assertEquals("当前故障", misfire.getString("state"));
        assertEquals("P0420", faults.getJSONObject(2).getJSONArray("sysFaults").getJSONObject(0).getString("code"));
        JSONArray datas = json.getJSONArray("datas");
        // Data streams come back as name/value pairs; the first is engine speed 2100.
        assertEquals(3, datas.length());
        assertEquals("Engine speed", datas.getJSONObject(0).getString("name"));
        assertEquals("2100", datas.getJSONObject(0).getString("value"));
        // the run ends by switching the box back to its stream mode
        await(() -> "stream".equals(box.get("mode")));
    }

    @Test
    public void fastInspectionReadsTheFaultsAlone() throws Exception {
        JSONObject json = new JSONObject(inspect(1).substring(10));
        assertEquals(1, json.getInt("mode"));
        // Fast mode reports two faults in fSize and no data streams.
        assertEquals(2, json.getInt("fSize"));
        assertEquals(0, json.getJSONArray("datas").length());
    }

    @Test
    public void oneKeyClearReportsTheClearedFaultsAndTheBoxForgetsThem() throws Exception {
        String result = inspect(2);
        assertEquals("success 2", result.substring(0, 9));
        JSONObject cleared = new JSONObject(result.substring(10)).getJSONArray("faults").getJSONObject(1);
        assertEquals("点火", cleared.getString("system"));
        assertEquals("P0301", cleared.getJSONArray("sysFaults").getJSONObject(0).getString("code"));
        assertEquals("1", cleared.getJSONArray("sysFaults").getJSONObject(0).getString("clearState"));
        // After the clear, the box no longer has a fault.1 entry.
        assertEquals(null, box.get("fault.1"));
    }

    /** A vehicle system's faults are cleared and listed as its own group. */
    @Test
    public void oneKeyClearListsAVehicleSystemsFaults() throws Exception {
        box.stop();
        File data = tmp.newFile("box.properties");
        // Adds a third fault line to a copy of the stub properties, so this box has a fault in
        // another system.
        Files.write(data.toPath(), (new String(Files.readAllBytes(new File("stubs/box.properties").toPath()), StandardCharsets.UTF_8)
                + "fault.3=00001234:00000500:00000003:B1234\n").getBytes(StandardCharsets.UTF_8));
        box = new BoxStandIn(data);
        box.start();
        // beside a vehicle system the OBD system is left out of the clear's list
        JSONArray faults = new JSONObject(inspect(2).substring(10)).getJSONArray("faults");
        // The clear then lists only one group, the one holding B1234.
        assertEquals(1, faults.length());
        assertEquals("B1234", faults.getJSONObject(0).getJSONArray("sysFaults").getJSONObject(0).getString("code"));
    }

    /** Without a context the failure still reaches the callback, without its text. */
    @Test
    public void missingContextGivesCode17() {
        // DiagEnter is called directly with a null context, and the failure is recorded before the
        // call returns, so no await is needed.
        DiagEnter.getInstance().startDiag(box.get("serial"), config.getPath(), callBack, null, 0);
        assertEquals("failed 17 null", results.get(0));
    }

    @Test
    public void missingConfigFileGivesCode15() {
        assertEquals("failed 15 诊断配置文件不存在", inspect(box.get("serial"), config.getPath() + ".none", 0));
    }

    @Test
    public void boxNotListeningGivesCode21() {
        box.stop();
        // The box is stopped before the run, so the connection fails with 21.
        assertEquals("failed 21 连接golo盒子WiFi失败", inspect(0));
    }

    @Test
    public void serialMismatchGivesCode16() {
        // A serial other than the box's own gives 16.
        assertEquals("failed 16 接头序列号不一致", inspect("968290000999", config.getPath(), 0));
    }

    @Test
    public void cancelStopsTheRunAndSwitchesTheBoxBack() {
        InspectionManager.getInstance().startDiag(box.get("serial"), config.getPath(), callBack, RuntimeEnvironment.getApplication(), 0, 0);
        DiagnoseProcess.startService();
        // The cancel waits until the box has switched into diag mode, so it lands while the run is
        // in progress.
        await(() -> "diag".equals(box.get("mode")));
        InspectionManager.getInstance().diagCancel();
        // Both InspectionManager and DiagEnter are cancelled.
        DiagEnter.getInstance().diagCancel();
        await(() -> "stream".equals(box.get("mode")));
        // After the cancel, a new run can be started again.
        assertEquals(true, InspectionManager.getInstance().isCanStartDiag());
        // the mode switch's reply is still being handled (it waits 3 s); the cancelled run must not go on
        long settled = System.currentTimeMillis() + 4000;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(results.toString(), 0, results.size());
    }
}
