package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.PayChannel;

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
 * and prints what the SDK's callbacks return. After the login the game pays once; the runner
 * prints the recharge page that opens (the stand-in leaves every order unpaid).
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
            String login = waitFor(game, "loginSuccess");
            if (login != null) {
                pay(game, login.split(" ")[1]);
            }
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** The game pays 6.00 for product gold60 as the logged-in user; prints the recharge page. */
    private static void pay(ExampleGameActivity game, String userCode) {
        PaymentInfo info = new PaymentInfo();
        info.setUserCode(userCode);
        info.setBillNo("example-bill-1");
        info.setProductId("gold60");
        info.setRoleId("1");
        info.setRoleName("hero");
        info.setServerId("1");
        info.setServerName("server 1");
        info.setLevel("1");
        info.setVip("0");
        info.setCurrency("0");
        info.setBalance("0");
        game.pay(info);
        BaseAccountActivity page = GameHost.launchStarted(BaseAccountActivity.class);
        StringBuilder channels = new StringBuilder();
        ListView list = page.findViewById(ResourceHelper.getIdRes(page, "typeLV"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            channels.append(i == 0 ? "" : ", ").append(((PayChannel) list.getAdapter().getItem(i)).getName());
        }
        System.out.println("[example] recharge page: " + text(page, "amountTV") + " " + text(page, "productNameTV")
                + ", channels: " + channels + " (the order stays unpaid)");
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ResourceHelper.getIdRes(activity, id))).getText().toString();
    }

    /** Runs the main looper until the game has printed an event that starts with the prefix; returns it. */
    private static String waitFor(ExampleGameActivity game, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : game.events) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        System.out.println("[example] no '" + prefix + "' event within 30 s");
        return null;
    }
}
