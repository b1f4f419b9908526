package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.GameHost;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.PayChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.StandinServer;

/**
 * Runs the example game under Robolectric, the Android host, against the stand-in server. It does
 * the host's part: the player's "allow" on the permission prompts, launching the activity and
 * running the main looper, and prints what the SDK's callbacks return. After init the player logs in
 * with the quick game and the game pays once; the runner prints the recharge page that opens (the
 * stand-in leaves every order unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        StandinServer server = StandinServer.start(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The device's phone id: the login page offers the quick game only on a device that has one.
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                    .setDeviceId("860000000000002");
            ActivityController<ExampleGameActivity> controller =
                    Robolectric.buildActivity(ExampleGameActivity.class).setup();
            ExampleGameActivity game = controller.get();
            waitFor(game, "init");
            // The player logs in with the quick game ("确定" on the tourist notice, "快速游戏" on the bind reminder).
            game.login();
            idleUntil(GameHost::hasStartedActivity);
            GameHost.click(launchStarted(LoginActivity.class), "k_frg_login_first_fast_game");
            GameHost.clickInDialog("l_dialog_tip_ensure");
            idleUntil(() -> GameHost.dialogShowing("l_dialog_tip_cancel"));
            GameHost.clickInDialog("l_dialog_tip_cancel");
            waitFor(game, "loginSuccess");
            pay(game);
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** The game pays 6.00 for product gold60 as the logged-in user; prints the recharge page. */
    private static void pay(ExampleGameActivity game) throws InterruptedException {
        String login = game.events.stream().filter(e -> e.startsWith("loginSuccess")).findFirst().orElse(null);
        if (login == null) {
            return;
        }
        PaymentInfo info = new PaymentInfo();
        info.setUserCode(login.split(" ")[1]);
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
        idleUntil(GameHost::hasStartedActivity);
        BaseAccountActivity page = launchStarted(BaseAccountActivity.class);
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

    private static <T extends Activity> T launchStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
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
