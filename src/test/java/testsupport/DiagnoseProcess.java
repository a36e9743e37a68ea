package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.renvenix.golo.bluetooth.manager.BluetoothAdapterHelper;
import com.renvenix.golo.bluetooth.manager.DeviceScanner;
import com.renvenix.golo.inspection.DiagnoseCallBackService;
import com.renvenix.golo.inspection.DiagnoseServiceManager;
import com.renvenix.golo.inspection.diag.DiagLinkService;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.main.DiagEnter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;

/**
 * The host's part for the diagnose process, which Robolectric does not run by itself: a fresh
 * process state (its singletons new), the service started from the intent the app sent, and the callback service bound.
 * The diagnose process ends itself with System.exit; here that exit ends only the thread that calls it,
 * for as long as the JVM runs; at its end the process's threads are stopped, as the process's death would.
 */
public final class DiagnoseProcess {

    public static void fresh() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                for (Class<?> caller : getClassContext()) {
                    if (caller.getName().startsWith("com.renvenix.golo.")) {
                        throw new SecurityException("the diagnose process exits");
                    }
                }
            }
        });
        DiagnoseServiceManager.getInstance(RuntimeEnvironment.getApplication()).unbind();
        reset(BluetoothAdapterHelper.class, "instance", null);
        reset(DeviceScanner.class, "instance", null);
        reset(DiagnoseService.class, "downloadBinUpgrade", -1);
        reset(DiagnoseService.class, "serialNumber", null);
        reset(DiagnoseService.class, "filePath", null);
        DiagLinkService.instance = null;
        DiagLinkService.sendMode = 7;
        DiagLinkService.sequence = 0;
        DiagLinkService.retryCount = 0;
        DiagEnter.getInstance().setInstanceNull();
        DiagEnter.setCanStartDiag(true);
        DiagEnter.getInstance().setUserCancel(false);
        DiagEnter.getInstance().setStopTag(false);
        DiagEnter.isDelay = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DiagnoseCallBackService.class),
                Robolectric.buildService(DiagnoseCallBackService.class).create().get().onBind(null));
    }

    private static void reset(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the diagnose service from the next intent the app sent for it, as Android would. */
    public static ServiceController<DiagnoseService> startService() {
        Intent[] started = new Intent[1];
        MainLooper.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (next != null && !next.getComponent().getClassName().equals(DiagnoseService.class.getName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            started[0] = next;
            return next != null;
        });
        Intent intent = started[0];
        ServiceController<DiagnoseService> service = Robolectric.buildService(DiagnoseService.class, intent).create();
        try {
            service.startCommand(0, 1);
        } catch (SecurityException exit) {
            // the diagnose process ended itself (System.exit) on a failure
        }
        return service;
    }

    /** The end of the diagnose process: its link to the box and its threads go with it. */
    @SuppressWarnings("deprecation")
    public static void end() throws InterruptedException {
        if (DiagLinkService.instance != null) {
            try {
                DiagLinkService.instance.closeConnections();
            } catch (IOException ignored) {
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && runsDiagnoseCode(thread)) {
                thread.stop();
                thread.join(1000);
            }
        }
    }

    private static boolean runsDiagnoseCode(Thread thread) {
        for (StackTraceElement frame : thread.getStackTrace()) {
            String name = frame.getClassName();
            if (name.startsWith("com.renvenix.golo.inspection.") || name.startsWith("com.renvenix.golo.diag.")
                    || name.startsWith("com.mibevik.")) {
                return true;
            }
        }
        return false;
    }
}
