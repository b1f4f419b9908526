/*
 * Drives the floating icon through one hosted game session and checks its visibility at each step.
 * The icon shows after login, hides on pause and on stop, and comes back on resume. Its menu
 * closes, a cancelled hide request leaves it visible, and a confirmed hide keeps it gone across a
 * pause and resume. A shake brings it back, and onDestroy detaches it. An accelerometer is
 * registered with the shadow SensorManager before Lgame.onCreate runs, and the shake helper later
 * feeds its readings to the registered listeners.
 */
package com.EldaLio.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;

import com.EldaLio.GameHost;
import com.EldaLio.common.Lgame;
import com.EldaLio.dialog.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class FloatPointTest {

    @Test
    public void floatingIconFollowsTheGameItsMenuTheHideDialogAndAShake() throws Exception {
        try (GameHost host = GameHost.start()) {
            SensorManager sensors = (SensorManager) host.game.getSystemService(Context.SENSOR_SERVICE);
            // Robolectric's SensorManager returns only the sensors added to its shadow, so
            // getDefaultSensor in shake depends on this line.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            Lgame.onCreate(host.game);
            host.init();
            host.login();
            ImageView icon = host.floatingIcon();
            assertEquals(View.VISIBLE, icon.getVisibility());
            Lgame.onPause(host.game);
            assertEquals(View.GONE, icon.getVisibility());
            Lgame.onResume(host.game);
            assertEquals(View.VISIBLE, icon.getVisibility());
            Lgame.onStop(host.game);
            assertEquals(View.GONE, icon.getVisibility());
            // The icon was hidden by onStop just above, so resuming again makes it visible before
            // it is clicked to open the menu.
            Lgame.onResume(host.game);

            icon.performClick();
            GameHost.clickInDialog("l_float_menu_close");
            assertFalse(DialogManager.isMenuShowing());

            icon.performClick();
            GameHost.clickInDialog("l_float_menu_img_exit");
            // Cancelling the hide dialog closes it, and the pause and resume below show that the
            // icon was not marked as hidden.
            GameHost.clickInDialog("l_dialog_hide_float_cancel");
            assertFalse(DialogManager.isHideFloatShowing());
            Lgame.onPause(host.game);
            Lgame.onResume(host.game);
            assertEquals(View.VISIBLE, icon.getVisibility());

            icon.performClick();
            GameHost.clickInDialog("l_float_menu_img_exit");
            // Unlike the cancel path, confirming hides the icon at once, and the pause and resume
            // that follow do not bring it back.
            GameHost.clickInDialog("l_dialog_hide_float_ensure");
            assertEquals(View.GONE, icon.getVisibility());
            Lgame.onPause(host.game);
            Lgame.onResume(host.game);
            assertEquals(View.GONE, icon.getVisibility());

            // The shake is the step in this test that brings the hidden icon back, and its effect
            // is polled for rather than asserted at once.
            shake(sensors);
            host.waitUntil(() -> icon.getVisibility() == View.VISIBLE);

            Lgame.onDestroy(host.game);
            // After onDestroy the icon view has no parent, so it was removed from whatever held
            // it.
            assertNull(icon.getParent());
        }
    }

    /** Two accelerometer readings 150 ms apart, far enough apart to count as a shake. */
    private static void shake(SensorManager sensors) throws InterruptedException {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The two readings differ by 100 along the x axis, the only axis that changes between the
        // events.
        for (float x : new float[]{0f, 100f}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0f, 0f}).build());
            // Each event is followed by a real 150 ms sleep, so the second reading arrives after
            // the first with that gap in wall-clock time.
            Thread.sleep(150);
        }
    }
}
