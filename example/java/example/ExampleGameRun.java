package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.EldaLio.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandinServer;

/**
 * Runs the example game under Robolectric, the Android host, against the stand-in server. It does
 * the host's part: the player's "allow" on the permission prompts, launching the activities,
 * the player's taps of a quick-game login (GameHost.playQuickGame) and running the main looper,
 * and prints what the SDK's callbacks return.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        StandinServer server = StandinServer.start(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        try {
            GameHost.prepareDevice();
            ActivityController<ExampleGameActivity> controller =
                    Robolectric.buildActivity(ExampleGameActivity.class).setup();
            ExampleGameActivity game = controller.get();
            waitFor(game, "init");
            game.login();
            GameHost.playQuickGame();
            waitFor(game, "loginSuccess");
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the game has printed an event that starts with the prefix. */
    private static void waitFor(ExampleGameActivity game, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : game.events) {
                if (event.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        System.out.println("[example] no '" + prefix + "' event within 30 s");
    }
}
