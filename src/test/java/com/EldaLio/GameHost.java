package com.EldaLio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandinServer;

/**
 * The host's part in the tests: the stand-in server, the player's "allow" on the permission
 * prompts, a game activity, launching the activities the SDK starts, and running the main looper.
 */
public class GameHost implements AutoCloseable {
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "test-app-key-000001";

    public final StandinServer server;
    public final Activity game;
    /** What reached the game's listeners, e.g. "initSuccess:success". */
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final ActivityController<Activity> gameController;

    private GameHost(StandinServer server) {
        this.server = server;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's phone id: the login page offers the quick game only on a device that has one.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
    }

    public static GameHost start() throws Exception {
        return start(Collections.<String, Object>emptyMap());
    }

    /** initSettings: the stand-in's Init answer, keys as InitDao's JSON names. */
    public static GameHost start(Map<String, ?> initSettings) throws Exception {
        return new GameHost(StandinServer.start(APP_ID, APP_KEY, initSettings));
    }

    /** Lgame.init from the game's activity, waiting for its result. */
    public void init() {
        Lgame.init(game, APP_ID, APP_KEY, new InitListener() {
            @Override
            public void initSuccess(String result) {
                events.add("initSuccess:" + result);
            }

            @Override
            public void fail(String msg) {
                events.add("initFail:" + msg);
            }
        });
        waitFor("init");
    }

    /** Lgame.login from the game's activity; its listener adds "loginSuccess:<userCode> <userName>" or "loginFail:<msg>". */
    public void startLogin() {
        Lgame.login(game, new LoginListener() {
            @Override
            public void loginSuccess(Object info) {
                LoginMessageInfo message = (LoginMessageInfo) info;
                events.add("loginSuccess:" + message.getUserCode() + " " + message.getUserName());
            }

            @Override
            public void fail(String msg) {
                events.add("loginFail:" + msg);
            }
        });
    }

    /**
     * The quickest login through the real screens: Lgame.login, the quick game on the login page,
     * "确定" on the tourist notice, "快速游戏" on the bind reminder. Returns the loginSuccess event.
     */
    public String login() {
        quickGame();
        return waitFor("loginSuccess");
    }

    /** init and login(); returns the logged-in user's code. */
    public String userLogin() {
        init();
        return login().substring("loginSuccess:".length()).split(" ")[0];
    }

    /** The screens of login() without waiting for loginSuccess (a real-name gate may come first). */
    public void quickGame() {
        startLogin();
        waitUntil(GameHost::hasStartedActivity);
        LoginActivity page = launchStarted(LoginActivity.class);
        click(page, "k_frg_login_first_fast_game");
        clickInDialog("l_dialog_tip_ensure");
        waitUntil(() -> dialogShowing("l_dialog_tip_cancel"));
        clickInDialog("l_dialog_tip_cancel");
    }

    /** The floating icon that the SDK puts on the game's window after a login, or null. */
    public ImageView floatingIcon() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof ImageView ? (ImageView) last : null;
    }

    /** Taps the floating icon, then that item of its menu (e.g. "l_float_menu_img_account"), and launches the page it opens. */
    public BaseAccountActivity openFromFloatMenu(String item) {
        floatingIcon().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog(item);
        return launchStarted(BaseAccountActivity.class);
    }

    /** Clicks the view of that id name in the activity. */
    public static void click(Activity activity, String id) {
        View view = activity.findViewById(ResourceHelper.getIdRes(activity, id));
        if (view == null) {
            fail("no view " + id + " in " + activity);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the view of that id name in the activity. */
    public static void type(Activity activity, String id, String text) {
        ((TextView) activity.findViewById(ResourceHelper.getIdRes(activity, id))).setText(text);
    }

    /** The text of the view of that id name in the activity. */
    public static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ResourceHelper.getIdRes(activity, id))).getText().toString();
    }

    /** The back key on the activity. */
    public static void backKey(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the latest toast says that. */
    public void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether the latest dialog is showing and holds a view of that id name. */
    public static boolean dialogShowing(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && dialog.findViewById(ResourceHelper.getIdRes(dialog.getContext(), id)) != null;
    }

    /** Clicks the view of that id name in the latest dialog, which must be showing. */
    public static void clickInDialog(String id) {
        if (!dialogShowing(id)) {
            fail("no showing dialog with " + id);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceHelper.getIdRes(dialog.getContext(), id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the SDK has started an activity that the host has not launched yet. */
    public static boolean hasStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** Runs the main looper until an event starting with the prefix arrived; returns it. */
    public String waitFor(String prefix) {
        String[] found = new String[1];
        waitUntil(() -> {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    found[0] = event;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper (requests answer on other threads, about 1 s late) until done. */
    public void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting on the main looper");
    }

    /** Launches the activity that the SDK started last (startActivity only records the intent). */
    public <T extends Activity> T launchStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Override
    public void close() {
        server.stop();
        gameController.pause().stop().destroy();
    }
}
