package example;

import static testsupport.MainLooper.await;

import com.renvenix.golo.carmonitor.CarMonitorBean;
import com.renvenix.golo.carmonitor.CarMonitorCallBack;
import com.renvenix.golo.carmonitor.CarMonitoringTask;
import com.renvenix.golo.inspection.interfaces.UnZipFileCallBack;
import com.renvenix.golo.inspection.main.UnZipFileUtils;
import com.renvenix.golo.settings.SettingsCallBack;
import com.renvenix.golo.settings.goloWiFiBean;
import com.renvenix.golo.settings.goloWifiSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BoxStandIn;
import testsupport.DiagPackage;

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
        await(() -> wifi.size() == 1);
        settings.queryWiFiPassword(sn);
        await(() -> wifi.size() == 2);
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
    }

    private void unpackDiagnosticPackage() throws Exception {
        File work = Files.createTempDirectory("diag").toFile();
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
        await(() -> events.size() == 1);
        UnZipFileUtils.unZipSingleFiles(zip.getPath(), work + "/single", "dpusys.ini", callBack);
        await(() -> events.size() == 2);
        events.forEach(System.out::println);

        HashMap<String, String> car = new HashMap<>();
        car.put("LSVAU033512345678", "968290000123");
        UnZipFileUtils.saveSerialNo(new ArrayList<>(Collections.singletonList(car)),
                RuntimeEnvironment.getApplication().getFilesDir() + "/serialNo.txt");
        System.out.println("serial number of LSVAU033512345678: "
                + UnZipFileUtils.getSNbyTuid(RuntimeEnvironment.getApplication(), "LSVAU033512345678"));
    }
}
