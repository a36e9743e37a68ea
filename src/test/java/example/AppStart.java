package example;

import static testsupport.MainLooper.await;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.activity.HomeManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.ServerStandIn;
import testsupport.StandIns;

/**
 * Starts the app from its launcher under Robolectric against the stand-ins, prints what the first
 * screen shows and writes a screenshot to target/home.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        ServerStandIn server = StandIns.server();
        Activity home = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        TextView score = (TextView) home.findViewById(R.id.home_car_chekuang_view);
        // Waits until the score view is non-empty and no longer shows 100; the next wait needs
        // only some text in the status time view.
        await(() -> !"100".equals(score.getText().toString()) && score.getText().length() > 0);
        await(() -> ((TextView) home.findViewById(R.id.car_status_time_textview)).getText().length() > 0);
        // Starts from the root of the window that holds the car picture layout, so every text on
        // the screen is printed.
        print(home.findViewById(R.id.home_car_pic_layout).getRootView(), "");

        View root = home.getWindow().getDecorView();
        // The view tree is measured with exact specs and laid out before drawing, because a view
        // must have a size before it draws; both match the bitmap's 720 by 1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /** The texts of the visible views, in layout order. */
    private static void print(View view, String indent) {
        // Any view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list in depth-first order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
