package example;

import static testsupport.MainLooper.await;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.renvenix.golo.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo.bluetooth.manager.BluetoothAdapterHelper;
import com.renvenix.golo.carmonitor.CarMonitorBean;
import com.renvenix.golo.carmonitor.CarMonitorCallBack;
import com.renvenix.golo.carmonitor.CarMonitoringTask;
import com.renvenix.golo.inspection.entrance.InspectionManager;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.interfaces.UnZipFileCallBack;
import com.renvenix.golo.inspection.main.UnZipFileUtils;
import com.renvenix.golo.settings.SettingsCallBack;
import com.renvenix.golo.settings.goloWiFiBean;
import com.renvenix.golo.settings.goloWifiSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BoxStandIn;
import testsupport.BluetoothBox;
import testsupport.DiagPackage;
import testsupport.DiagnoseProcess;

/**
 * The library's short example: its public calls against the stand-ins, printing what comes back.
 * Run: mvn -B test -Dtest=LibraryExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        System.setProperty("golo.box.host", "127.0.0.1");
        BoxStandIn box = new BoxStandIn(new File("stubs/box.properties"));
        box.start();
        String sn = box.get("serial");

        // Copy-on-write lists are used because the callbacks may add from threads other than the
        // waiting one.
        List<goloWiFiBean> wifi = new CopyOnWriteArrayList<>();
        goloWifiSettings settings = new goloWifiSettings(new SettingsCallBack() {
            public void onConnectStatus(int status, String message) {
                System.out.println("Wi-Fi settings link status: " + status);
            }

            public void onSuccess(goloWiFiBean bean) {
                System.out.println("Wi-Fi settings reply: cmd " + bean.getCmdCode() + " code " + bean.getErrorCode() + " value " + bean.getValue());
                wifi.add(bean);
            }
        });
        settings.queryWiFiSSID(sn);
        // Waiting for a count of 1 and then 2 lets each query's reply arrive before the next query
        // is sent.
        await(() -> wifi.size() == 1);
        settings.queryWiFiPassword(sn);
        await(() -> wifi.size() == 2);
        // The settings client is destroyed before the monitor is created for the same box.
        settings.destroy();

        List<CarMonitorBean> car = new CopyOnWriteArrayList<>();
        CarMonitoringTask monitor = new CarMonitoringTask(new CarMonitorCallBack() {
            public void onConnectStatus(int errorCode, String msg) {
                System.out.println("car data link status: " + errorCode);
            }

            public void onSuccess(CarMonitorBean bean) {
                car.add(bean);
            }
        });
        // The monitor's first reply answers the password query; monitoring starts only after it,
        // and its first data reply becomes entry 1, read below.
        monitor.queryWiFiPassword(sn);
        await(() -> car.size() == 1);
        System.out.println("car data password query: code " + car.get(0).getErrorCode());
        monitor.startCarMonitoring();
        await(() -> car.size() == 2);
        CarMonitorBean c = car.get(1);
        System.out.println("car data: speed " + c.getCarspeed() + " km/h, engine " + c.getEnginespeed() + " rpm, battery "
                + c.getVoltage() + " V, odometer " + c.getOdometer() + " km, left front door " + c.getLeftfrontdoor()
                + ", seat belt " + c.getSeatbelt());
        monitor.destroy();
        box.stop();

        unpackDiagnosticPackage();
        // An empty file at the same relative path as the vehicle data inside the package; both
        // diagnosis steps are given its path.
        File config = new File(Files.createTempDirectory("vehicles").toFile(), "CR_VII/VEHICLES/AUDI/V10.20/AUDI.DAT");
        config.getParentFile().mkdirs();
        config.createNewFile();
        inspect(config);
        readFirmwareVersion(config);
    }

    /** The box's firmware version over Bluetooth: the app's device picker, a tap on the box, the version it reports. */
    private void readFirmwareVersion(File config) throws Exception {
        // Resets the diagnose process state that the inspection left behind.
        DiagnoseProcess.fresh();
        File data = Files.createTempFile("box", ".properties").toFile();
        // The copy differs only in its serial, 966890000123, which matches the bonded device's
        // name and the serial passed to the version read below.
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/box.properties").toPath()), StandardCharsets.UTF_8)
                .replace("serial=968290000123", "serial=966890000123").getBytes(StandardCharsets.UTF_8));
        // start is not called on this box; it answers only through the Bluetooth link attached
        // below.
        BoxStandIn box = new BoxStandIn(data);
        BluetoothAdapter adapter = BluetoothAdapterHelper.getInstance().getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice golo = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(golo).setName("golo 966890000123");
        // The one bonded device set here is the entry the picker is clicked at, position 0.
        shadowOf(adapter).setBondedDevices(Collections.singleton(golo));
        List<String> version = new CopyOnWriteArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One broadcast carrying the reported version in its dpu_version extra ends the
                // wait below.
                version.add(intent.getStringExtra("dpu_version"));
            }
        }, new IntentFilter("com.golo3.action.DPU_Version"));

        InspectionManager.getInstance().readDPUVersionInfo(RuntimeEnvironment.getApplication(), "966890000123", config.getPath(), 0);
        // The version read opens the device picker; the intent it started is taken and the
        // activity is built from it, as Android would do.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ((ListView) picker.findViewById(com.renvenix.golo.inspection.R.id.bluetooth_device_list)).performItemClick(null, 0, 0);
        // Attached after the pick; the helper keeps polling until the link service has its socket
        // and input stream, then serves frames on them.
        BluetoothBox.attachWhenConnected(box);
        // The diagnose service runs only once it is started from the intent the app sent.
        DiagnoseProcess.startService();
        await(() -> version.size() == 1);
        System.out.println("firmware version: " + version.get(0));
        // Stops the diagnose process's threads and drops its queued work, so nothing of it keeps
        // running after the example.
        DiagnoseProcess.end();
    }

    /** A full inspection against the box stand-in and the native engine's stand-in. */
    private void inspect(File config) throws Exception {
        BoxStandIn box = new BoxStandIn(new File("stubs/box.properties"));
        box.start();
        DiagnoseProcess.fresh();
        List<String> result = new CopyOnWriteArrayList<>();
        // The callback records either the success message or the failure with its code, so the
        // wait below ends on either outcome.
        InspectionManager.getInstance().startDiag(box.get("serial"), config.getPath(), new DiagCallBack() {
            public void diagProgress(int percent, String title, String content, int layerNumber) {
            }

            public void diagSuccess(int mode, String msg) {
                result.add(msg);
            }

            public void diagFailed(String msg, int code) {
                result.add("failed " + code + " " + msg);
            }

            public void diagBackPressed() {
            }

            public void diagDialogShow(String msg, int layerNumber) {
                System.out.println("inspection: " + msg);
            }

            public void diagDialogDismiss() {
            }
        }, RuntimeEnvironment.getApplication(), InspectionManager.DIAG_ALL_INSPECTION, 0);
        // Started after startDiag, because startService waits for the intent that startDiag sends.
        DiagnoseProcess.startService();
        await(() -> result.size() == 1);
        System.out.println("inspection result: " + result.get(0));
        DiagnoseProcess.end();
        box.stop();
    }

    private void unpackDiagnosticPackage() throws Exception {
        File work = Files.createTempDirectory("diag").toFile();
        // The package is built under work/download; unZipFiles is given separate target
        // directories for vehicle and EOBD data.
        File zip = DiagPackage.make(new File(work, "download"));
        List<String> events = new CopyOnWriteArrayList<>();
        UnZipFileCallBack callBack = new UnZipFileCallBack() {
            public void onUnZipFileFinish(String filePath, String srcDirectory) {
                events.add("unpacked " + filePath + " into " + srcDirectory);
            }

            public void onUnZipFileFailed(Exception... es) {
                events.add("unpacking failed: " + es[0]);
            }

            public void onUnZipFileing() {
            }
        };
        UnZipFileUtils.unZipFiles(zip.getPath(), work + "/vehicles/", work + "/eobd/", RuntimeEnvironment.getApplication(), callBack);
        // Each unpacking reports once through the shared callback, so the waits are for one event
        // and then two.
        await(() -> events.size() == 1);
        // Extracts only dpusys.ini, into work/single.
        UnZipFileUtils.unZipSingleFiles(zip.getPath(), work + "/single", "dpusys.ini", callBack);
        await(() -> events.size() == 2);
        events.forEach(System.out::println);

        HashMap<String, String> car = new HashMap<>();
        // One entry keyed by LSVAU033512345678 with serial 968290000123 is saved to serialNo.txt
        // in the app's files directory, and getSNbyTuid is then asked for the serial under that
        // key.
        car.put("LSVAU033512345678", "968290000123");
        UnZipFileUtils.saveSerialNo(new ArrayList<>(Collections.singletonList(car)),
                RuntimeEnvironment.getApplication().getFilesDir() + "/serialNo.txt");
        System.out.println("serial number of LSVAU033512345678: "
                + UnZipFileUtils.getSNbyTuid(RuntimeEnvironment.getApplication(), "LSVAU033512345678"));
    }
}
