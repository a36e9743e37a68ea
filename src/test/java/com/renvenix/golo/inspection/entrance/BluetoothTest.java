/*
 * Runs the Bluetooth path of InspectionManager end to end. The box is loaded from a temp copy of
 * stubs/box.properties whose serial matches the name of the paired device. Each run starts an
 * operation (inspection, version read or firmware upgrade), which opens DeviceListActivity.
 * picker() builds that activity, and connect() taps the first entry, attaches the box and starts
 * the diagnose service. Results come back two ways: DiagCallBack adds "success"/"failed" entries
 * to events, and a broadcast receiver adds one entry per golo3 action. DiagnoseProcess.fresh() and
 * end() reset the process between runs in the same test.
 */
package com.renvenix.golo.inspection.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.await;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.ListView;

import com.renvenix.golo.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo.bluetooth.manager.BluetoothAdapterHelper;
import com.renvenix.golo.bluetooth.manager.DeviceScanner;
import com.renvenix.golo.broadcast.PreferenceStore;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BoxStandIn;
import testsupport.BluetoothBox;
import testsupport.DiagnoseProcess;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * Must be the serial in the paired device's name ("golo " + SERIAL) and the serial the box
     * reports, or the run would see a mismatch.
     */
    private static final String SERIAL = "966890000123";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BoxStandIn box;
    private BluetoothAdapter adapter;
    private BluetoothDevice paired;
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Only the success and failure calls are recorded. Their text is checked by prefix, so
     * "success {\"mode\":0" means mode 0 with a JSON body.
     */
    private final DiagCallBack callBack = new DiagCallBack() {
        public void diagProgress(int percent, String title, String content, int layerNumber) {
        }

        public void diagSuccess(int mode, String msg) {
            events.add("success " + msg);
        }

        public void diagFailed(String msg, int code) {
            events.add("failed " + code);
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
        File data = tmp.newFile("box.properties");
        // Copies the stub properties with the serial line swapped for SERIAL. The box here is not
        // started, because it answers through BluetoothBox after a connection.
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/box.properties").toPath()), StandardCharsets.UTF_8)
                .replace("serial=968290000123", "serial=" + SERIAL).getBytes(StandardCharsets.UTF_8));
        box = new BoxStandIn(data);
        DiagnoseProcess.fresh();
        // Clearing the singleton's flag lets this run register its receiver again, after an
        // earlier test may have left it set.
        InspectionManager.getInstance().receiverRegistered = false;
        adapter = BluetoothAdapterHelper.getInstance().getAdapter();
        shadowOf(adapter).setEnabled(true);
        paired = device("00:11:22:33:44:55", "golo " + SERIAL);
        // Two bonded devices: the box, and a headset whose name must keep it out of the picker.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(paired, device("00:11:22:33:44:66", "Headset"))));
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each event is the action name without its prefix, then the dpu_version extra
                // ("null" when absent), then the first int extra found: upgrade error code, else
                // progress, else error_code, else 0. For example "DownloadBin_Upgrade_Progress
                // null 40".
                events.add(intent.getAction().replace("com.golo3.action.", "") + " " + intent.getStringExtra("dpu_version") + " "
                        + intent.getIntExtra("downloadbin_upgrade_error_code", intent.getIntExtra("downloadbin_upgrade_progress",
                        intent.getIntExtra("error_code", 0))));
            }
        }, filter("DPU_Version", "DownloadBin_Upgrade_Complete", "DownloadBin_Upgrade_Error", "DownloadBin_Upgrade_Progress", "Diagnose_Fail"));
    }

    @After
    public void stop() throws Exception {
        DiagnoseProcess.end();
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction("com.golo3.action." + action);
        }
        return filter;
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    private DeviceListActivity picker() {
        // Takes the next started activity from the application. So each operation must launch
        // exactly one picker, or the class check fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its list is filled
        // before the test reads it.
        return Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
    }

    /** Taps the paired box in the picker and plays the host: starts the service, lets the box answer on the socket. */
    private void connect(DeviceListActivity picker) {
        ListView list = (ListView) picker.findViewById(com.renvenix.golo.inspection.R.id.bluetooth_device_list);
        // Position 0 must be the paired box, and the next line checks that its address was saved
        // as bt_address.
        list.performItemClick(null, 0, 0);
        assertEquals(paired.getAddress(), PreferenceStore.getString("bt_address"));
        // The box is attached before the service is started.
        BluetoothBox.attachWhenConnected(box);
        DiagnoseProcess.startService();
    }

    @Test
    public void pickerListsMatchingDevicesAndATapRunsTheBluetoothInspection() throws Exception {
        File config = new File(tmp.newFolder("AUDI"), "AUDI.DAT");
        config.createNewFile();
        InspectionManager.getInstance().startDiag(SERIAL, config.getPath(), callBack, RuntimeEnvironment.getApplication(), 0, 0);
        DeviceListActivity picker = picker();
        ListView list = (ListView) picker.findViewById(com.renvenix.golo.inspection.R.id.bluetooth_device_list);
        // Of the two bonded devices only the golo one is listed.
        assertEquals(1, list.getAdapter().getCount());
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:11:22:33:44:77", "GOLO box"));
        RuntimeEnvironment.getApplication().sendBroadcast(found);
        // The device from the broadcast is added only after it is delivered, so the count is
        // awaited.
        await(() -> list.getAdapter().getCount() == 2);

        picker.findViewById(com.renvenix.golo.inspection.R.id.bluetooth_title_search).performClick();
        assertTrue(adapter.isDiscovering());
        // Starting a search turns on discovery and empties the list.
        assertEquals(0, list.getAdapter().getCount());
        picker.findViewById(com.renvenix.golo.inspection.R.id.bluetooth_title_reset).performClick();
        // Reset first turns the adapter off and then back on, and both states are awaited in that
        // order.
        await(() -> !adapter.isEnabled());
        await(() -> adapter.isEnabled());

        // The search emptied the list, so the bonded devices are loaded again so that connect()
        // finds the box at position 0.
        DeviceScanner.getInstance().loadBondedDevices();
        connect(picker);
        await(() -> events.stream().anyMatch(e -> e.startsWith("success") || e.startsWith("failed")));
        String result = events.stream().filter(e -> e.startsWith("success") || e.startsWith("failed")).findFirst().get();
        // The result must be a mode 0 success whose JSON contains the misfire code P0301 from the
        // box.
        assertTrue(result, result.startsWith("success {\"mode\":0"));
        assertTrue(result, result.contains("\"code\":\"P0301\""));
    }

    @Test
    public void versionReadReturnsTheBoxsVersion() throws Exception {
        InspectionManager.getInstance().readDPUVersionInfo(RuntimeEnvironment.getApplication(), SERIAL, tmp.newFile("AUDI.DAT").getPath(), 0);
        connect(picker());
        await(() -> events.stream().anyMatch(e -> e.startsWith("DPU_Version")));
        // The version broadcast carries the box's version string and code 0.
        assertTrue(events.contains("DPU_Version DPU V1.02 0"));

        // an inspection after the version read gets its result too
        DiagnoseProcess.end();
        // The process is ended and reset, so the next operation starts with a fresh picker and
        // service.
        DiagnoseProcess.fresh();
        File config = new File(tmp.newFolder("AUDI"), "AUDI.DAT");
        config.createNewFile();
        InspectionManager.getInstance().startDiag(SERIAL, config.getPath(), callBack, RuntimeEnvironment.getApplication(), 1, 0);
        connect(picker());
        await(() -> events.stream().anyMatch(e -> e.startsWith("success") || e.startsWith("failed")));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("success {\"mode\":1")));

        // a version read after a one-key clear clears nothing: the box keeps its faults
        DiagnoseProcess.end();
        DiagnoseProcess.fresh();
        InspectionManager.getInstance().startDiag(SERIAL, config.getPath(), callBack, RuntimeEnvironment.getApplication(), 2, 0);
        connect(picker());
        await(() -> events.stream().anyMatch(e -> e.startsWith("success {\"mode\":2")));
        DiagnoseProcess.end();
        DiagnoseProcess.fresh();
        // A new box object is loaded from the same temp properties file before the version read,
        // and the final assertion reads fault.1 from it.
        box = new BoxStandIn(new File(tmp.getRoot(), "box.properties"));
        events.clear();
        InspectionManager.getInstance().readDPUVersionInfo(RuntimeEnvironment.getApplication(), SERIAL, config.getPath(), 0);
        connect(picker());
        await(() -> events.stream().anyMatch(e -> e.startsWith("success")));
        // fault.1 must still hold its full entry: system, fault, status and code P0301.
        assertEquals(events.toString(), "FFFFFFFF:00000301:00000007:P0301", box.get("fault.1"));
    }

    /** A device without Bluetooth: the picker's search and its bonded list find nothing, and nothing fails. */
    @Test
    public void noBluetoothFindsNoDevices() {
        // With no Bluetooth, discovery and the bonded lookup must return without throwing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        DiagnoseProcess.fresh();
        BluetoothAdapterHelper.getInstance().startDiscovery();
        DeviceScanner.getInstance().loadBondedDevices();
        assertEquals(0, DeviceScanner.getInstance().getDevices().size());
    }

    @Test
    public void firmwareUpgradeSendsTheFileInBlocksAndReportsCompletion() throws Exception {
        File bin = tmp.newFile("DOWNLOAD.BIN");
        // 10000 bytes fill a little over two 4096-byte blocks, so the upgrade needs three blocks.
        byte[] firmware = new byte[10000];
        Arrays.fill(firmware, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(bin)) {
            out.write(firmware);
        }
        InspectionManager.getInstance().updateDownLoadBin(RuntimeEnvironment.getApplication(), SERIAL, bin.getPath(), 1);
        connect(picker());
        await(() -> events.contains("DownloadBin_Upgrade_Complete null 0"));
        // 10000 bytes go in blocks of 4096: 40%, 81%, 100%
        assertTrue(events.toString(), events.containsAll(Arrays.asList("DownloadBin_Upgrade_Progress null 40",
                "DownloadBin_Upgrade_Progress null 81", "DownloadBin_Upgrade_Progress null 100")));
        // The success toast is awaited separately, since it can follow the completion broadcast.
        await(() -> RuntimeEnvironment.getApplication().getString(com.renvenix.golo.inspection.R.string.DownloadUpgradeSuccess)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The box must have stored something under firmware once the upgrade completes.
        assertFalse(box.get("firmware") == null);
    }

    /** A missing file (the library's own check: no config file, 15), a block the box refuses (beyond its flash), and the back key of the picker. */
    @Test
    public void upgradeErrorsAreReported() throws Exception {
        // The file path does not exist, and the failure arrives as a Diagnose_Fail broadcast with
        // code 15.
        InspectionManager.getInstance().updateDownLoadBin(RuntimeEnvironment.getApplication(), SERIAL, tmp.getRoot() + "/NONE.BIN", 1);
        connect(picker());
        await(() -> events.contains("Diagnose_Fail null 15"));
        DiagnoseProcess.end();

        DiagnoseProcess.fresh();
        File bin = tmp.newFile("DOWNLOAD.BIN");
        try (FileOutputStream out = new FileOutputStream(bin)) {
            // 70000 bytes make a larger upgrade than the first test, and the box refuses one of
            // its blocks.
            out.write(new byte[70000]);
        }
        events.clear();
        String failed = RuntimeEnvironment.getApplication().getString(com.renvenix.golo.inspection.R.string.DownloadUpgradeFail);
        InspectionManager.getInstance().updateDownLoadBin(RuntimeEnvironment.getApplication(), SERIAL, bin.getPath(), 1);
        connect(picker());
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The refused block shows up both as the fail toast and as an upgrade error broadcast with
        // code 2.
        assertTrue(events.contains("DownloadBin_Upgrade_Error null 2"));

        InspectionManager.getInstance().readDPUVersionInfo(RuntimeEnvironment.getApplication(), SERIAL, bin.getPath(), 0);
        DeviceListActivity picker = picker();
        events.clear();
        // Pressing back in the picker without choosing a device must finish the activity.
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(picker.isFinishing());
        // Even when cancelled, the version read still sends its DPU_Version broadcast with code 0.
        await(() -> events.contains("DPU_Version  0"));
    }
}
