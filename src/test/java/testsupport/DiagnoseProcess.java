package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the diagnose process, which Robolectric does not run by itself: a fresh
 * process state (its singletons new), the service started from the intent the app sent, the callback service bound,
 * and the service destroyed once the app's code stops it (stopService or stopSelf), as Android does.
 * The diagnose process ends itself with System.exit; here that exit ends the thread that calls it and
 * stops the process's other threads, its link to the box and its work still queued on the main looper, as the
 * process's death would; so does end().
 */
public final class DiagnoseProcess {
    /**
     * The service built by startService, or null when none runs.
     */
    private static ServiceController<DiagnoseService> running;

    public static void fresh() {
        // Setting a security manager needs a JVM that still allows it at run time. The empty
        // checkPermission lets every other action through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // An exit becomes an exception only when a class under com.renvenix.golo. is on
                // the call stack. Any other exit goes ahead.
                for (Class<?> caller : getClassContext()) {
                    if (caller.getName().startsWith("com.renvenix.golo.")) {
                        try {
                            // end() skips the calling thread, so the exiting thread lives on to
                            // throw below.
                            end();
                        } catch (InterruptedException ignored) {
                        }
                        // The exception unwinds the thread that called System.exit instead of
                        // ending the JVM.
                        throw new SecurityException("the diagnose process exits");
                    }
                }
            }
        });
        running = null;
        // Any binding left from an earlier run is dropped before the callback service is bound
        // anew.
        DiagnoseServiceManager.getInstance(RuntimeEnvironment.getApplication()).unbind();
        // These static fields are reset through reflection.
        reset(BluetoothAdapterHelper.class, "instance", null);
        reset(DeviceScanner.class, "instance", null);
        reset(DiagnoseService.class, "downloadBinUpgrade", -1);
        reset(DiagnoseService.class, "serialNumber", null);
        reset(DiagnoseService.class, "filePath", null);
        // Fields reachable from here are set directly, to the values a new process starts with.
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
        // A bind to DiagnoseCallBackService then returns the binder of a newly created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DiagnoseCallBackService.class),
                Robolectric.buildService(DiagnoseCallBackService.class).create().get().onBind(null));
    }

    private static void reset(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Static fields only, so the target object is null.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the run at once.
            throw new AssertionError(e);
        }
    }

    /** Starts the diagnose service from the next intent the app sent for it, as Android would. */
    public static void startService() {
        Intent[] started = new Intent[1];
        // Waits until the app has asked to start DiagnoseService. Starts of other services met on
        // the way are consumed and dropped.
        MainLooper.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (next != null && !next.getComponent().getClassName().equals(DiagnoseService.class.getName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            started[0] = next;
            return next != null;
        });
        Intent intent = started[0];
        // a stop sent while no diagnose service ran stops nothing
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
        }
        running = Robolectric.buildService(DiagnoseService.class, intent).create();
        try {
            // Flags 0, start id 1.
            running.startCommand(0, 1);
        } catch (SecurityException exit) {
            // the diagnose process ended itself (System.exit) on a failure
        }
        // The service may have stopped itself during its first command.
        honourStop();
    }

    /** Destroys the running diagnose service if the app's code has stopped it since; called on the main thread. */
    static void honourStop() {
        if (running == null) {
            return;
        }
        boolean stopped = shadowOf(running.get()).isStoppedBySelf();
        // Every queued stop is drained, and stops of other services are dropped.
        for (Intent stop; (stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            stopped |= stop.getComponent().getClassName().equals(DiagnoseService.class.getName());
        }
        if (stopped) {
            ServiceController<DiagnoseService> service = running;
            // Cleared before destroy, so an end() or honourStop reached during destroy finds no
            // running service.
            running = null;
            try {
                service.destroy();
            } catch (SecurityException exit) {
                // the diagnose process ended itself (System.exit) while destroying its service
            }
        }
    }

    /** The end of the diagnose process: its threads, its link to the box and its queued work go with it. */
    @SuppressWarnings("deprecation")
    public static void end() throws InterruptedException {
        running = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The calling thread and the main looper's thread are spared. Only threads with
            // diagnose code on their stack at this moment are stopped. Thread.stop needs a JVM
            // that still supports it.
            if (thread != Thread.currentThread() && thread != Looper.getMainLooper().getThread() && runsDiagnoseCode(thread)) {
                thread.stop();
                // Waits at most one second for each stopped thread.
                thread.join(1000);
            }
        }
        if (DiagLinkService.instance != null) {
            try {
                // Closed after the threads stop, so none of them is still using the link.
                DiagLinkService.instance.closeConnections();
            } catch (IOException ignored) {
            }
        }
        dropQueuedWork();
    }

    /** Removes the process's messages, posts and task results from the main looper, which dies with the process on a device. */
    private static void dropQueuedWork() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // The queue is locked while its chain is walked, so nothing is added or removed midway.
        synchronized (queue) {
            List<Message> queued = new ArrayList<>();
            for (Message message = ReflectionHelpers.getField(queue, "mMessages"); message != null;
                    message = ReflectionHelpers.getField(message, "next")) {
                // Copies are kept, since removal recycles the original messages and clears their
                // fields.
                queued.add(Message.obtain(message));
            }
            for (Message message : queued) {
                // An AsyncTask result goes to AsyncTask's own handler, so the task inside it tells
                // whether the work belongs to the process.
                Object task = message.obj != null && message.obj.getClass().getName().equals("android.os.AsyncTask$AsyncTaskResult")
                        ? ReflectionHelpers.getField(message.obj, "mTask") : null;
                if (isDiagnoseCode(message.getTarget())) {
                    // A handler of the process loses all its messages and posts.
                    message.getTarget().removeCallbacksAndMessages(null);
                } else if (isDiagnoseCode(message.getCallback())) {
                    // Only this post is removed, since the handler may belong to other code.
                    message.getTarget().removeCallbacks(message.getCallback());
                } else if (isDiagnoseCode(task)) {
                    // Only messages with this what and this result object are removed, leaving
                    // other tasks' results.
                    message.getTarget().removeMessages(message.what, message.obj);
                }
            }
        }
    }

    private static boolean runsDiagnoseCode(Thread thread) {
        // The stack is taken once, so a thread that enters diagnose code later is not counted.
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (isDiagnoseClass(frame.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDiagnoseCode(Object object) {
        return object != null && isDiagnoseClass(object.getClass().getName());
    }

    private static boolean isDiagnoseClass(String name) {
        // The same prefixes decide for threads, handlers, runnables and tasks.
        return name.startsWith("com.renvenix.golo.inspection.") || name.startsWith("com.renvenix.golo.diag.")
                || name.startsWith("com.mibevik.");
    }
}
