package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper's posted work until a condition holds, as the app's main thread would, and
 * destroys a diagnose service that the app has stopped (see DiagnoseProcess). A System.exit of the
 * diagnose process ends the message that called it and the process's other threads.
 */
public final class MainLooper {

    public static void await(BooleanSupplier done) {
        // Gives up after 30 s of wall-clock time, so a condition that never holds fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException exit) {
                // the diagnose process ended itself (System.exit) while handling a message
            }
            DiagnoseProcess.honourStop();
            try {
                // The pause lets other threads, such as downloads, post their work before the
                // looper is idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
