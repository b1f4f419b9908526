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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.login.AccountPhoneActivity;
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
        prepareDevice();
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
    }

    /** The player's "allow" on the permission prompts, and the device's phone id (the login page offers the quick game only with one). */
    public static void prepareDevice() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    public static GameHost start() throws Exception {
        return start(Collections.<String, Object>emptyMap());
    }

    /** initSettings: the stand-in's Init answer, keys as InitDao's JSON names. */
    public static GameHost start(Map<String, ?> initSettings) throws Exception {
        return new GameHost(StandinServer.start(APP_ID, APP_KEY, initSettings));
    }

    /** Lgame.init from the game's activity, waiting for its result; the user listener adds "onLogout:<obj>". */
    public void init() {
        startInit();
        waitFor("init");
    }

    /** Lgame.init from the game's activity; its result arrives in events. */
    public void startInit() {
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                events.add("onLogout:" + obj);
            }
        });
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
    }

    /** The view with that id name in the dialog shown last. */
    public <T extends View> T inDialog(String idName) {
        return ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getIdRes(game, idName));
    }

    /**
     * Lgame.login from the game's activity; its listener adds "loginSuccess:<userCode> <userName>"
     * or "loginFail:<msg>" (earlier login events are forgotten).
     */
    public void startLogin() {
        events.removeIf(event -> event.startsWith("login"));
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

    /** The floating icon that the SDK puts on the game's window after a login, or null. */
    public ImageView floatingIcon() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof ImageView ? (ImageView) last : null;
    }

    /** Taps the floating icon, then that item of its menu (e.g. "l_float_menu_img_account"), and launches the page it opens. */
    public BaseAccountActivity openFromFloatMenu(String item) {
        return openFromFloatMenuController(item).get();
    }

    /** The same, for a test that drives the page's life cycle. */
    public ActivityController<BaseAccountActivity> openFromFloatMenuController(String item) {
        floatingIcon().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog(item);
        return launchStartedController(BaseAccountActivity.class);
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

    /** The screens of login() without waiting for loginSuccess (a real-name gate may come first). */
    public void quickGame() {
        startLogin();
        playQuickGame();
    }

    /** The player's part of the quick game after Lgame.login: the login page's button and the two dialogs. */
    public static void playQuickGame() {
        click(launchStarted(LoginActivity.class), "k_frg_login_first_fast_game");
        clickInDialog("l_dialog_tip_ensure");
        waitUntil(() -> dialogShowing("l_dialog_tip_cancel"));
        clickInDialog("l_dialog_tip_cancel");
    }

    /** Logs the account in through the account page: "账号登录", account and password, "登录". Returns the loginSuccess event. */
    public String login(String account, String password) {
        startLogin();
        click(launchStarted(LoginActivity.class), "k_frg_login_first_account_login");
        View form = page(launchStarted(AccountPhoneActivity.class), "kAccountPwdLogin");
        type(form, "k_frg_login_account_account", account);
        type(form, "k_frg_login_account_password", password);
        click(form, "k_frg_login_account_login");
        return waitFor("loginSuccess");
    }

    /** A row of the drop-down list that an account field showed last. */
    public static View popupRow(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(ResourceHelper.getIdRes(popup.getContentView().getContext(), "popup_recycler"));
        return list.getAdapter().getView(position, null, list);
    }

    /** The view of the fragment with that tag: the login activities add their pages over each other. */
    public static View page(Activity activity, String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Lgame.setPaymentCallback (adds "paySuccess:<billNo>") and Lgame.payment from the game's activity. */
    public void pay(PaymentInfo info) {
        Lgame.setPaymentCallback(new IPaymentCallback() {
            @Override
            public void paySuccess(String billNo) {
                events.add("paySuccess:" + billNo);
            }
        });
        Lgame.payment(game, info);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, String id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Clicks the view of that id name under root. */
    public static void click(View root, String id) {
        View view = root.findViewById(ResourceHelper.getIdRes(root.getContext(), id));
        if (view == null) {
            fail("no view " + id);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field of that id name in the activity. */
    public static void type(Activity activity, String id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** Types the text into the view of that id name under root (into its input when it is a record field). */
    public static void type(View root, String id, String text) {
        View view = root.findViewById(ResourceHelper.getIdRes(root.getContext(), id));
        if (!(view instanceof TextView)) {
            view = view.findViewById(ResourceHelper.getIdRes(root.getContext(), "l_view_record_input"));
        }
        ((TextView) view).setText(text);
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
    public static void waitUntil(BooleanSupplier done) {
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

    /** Launches the next activity that the SDK started, waiting for it (startActivity only records the intent). */
    public static <T extends Activity> T launchStarted(Class<T> type) {
        return launchStartedController(type).get();
    }

    /** The same, for a test that drives the activity's life cycle. */
    public static <T extends Activity> ActivityController<T> launchStartedController(Class<T> type) {
        waitUntil(GameHost::hasStartedActivity);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Override
    public void close() {
        server.stop();
        gameController.pause().stop().destroy();
    }
}
