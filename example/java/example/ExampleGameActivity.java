/*
 * Embeds the SDK in a game activity. onCreate forwards creation to Lgame, registers the logout and
 * payment listeners, and only then starts init with APP_ID and APP_KEY. login, pay and exit are
 * public so a host can trigger them after init has reported. Every SDK callback goes through
 * print, so events holds a readable log that another thread can poll for a prefix such as "init"
 * or "loginSuccess". Each life-cycle and result override forwards to the matching Lgame method.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.UserApiListenerInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A game's activity that embeds the SDK the way a game does: it forwards its life cycle to Lgame,
 * sets the user listener, starts init, and offers the public calls. It prints what the SDK's
 * callbacks return.
 */
public class ExampleGameActivity extends Activity {
    public static final String APP_ID = "1001";
    /** With SdkConfig.secretKey it makes the 24-byte 3DES key. */
    public static final String APP_KEY = "example-app-key-0001";

    /**
     * Written from SDK callbacks and read by a polling thread. A CopyOnWriteArrayList lets that
     * thread iterate a snapshot while new entries arrive. Entries keep arrival order, and nothing
     * in this class removes them.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Every callback result lands here, so one place feeds both the events log and standard
     * output, each entry prefixed "[game] ".
     */
    private void print(String event) {
        events.add(event);
        System.out.println("[game] " + event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation is forwarded before any listener or init call. The init outcome arrives only
        // later, through the InitListener, not as a return value.
        Lgame.onCreate(this);
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                print("onLogout: " + obj);
            }
        });
        Lgame.setPaymentCallback(new IPaymentCallback() {
            @Override
            public void paySuccess(String billNo) {
                print("paySuccess: " + billNo);
            }
        });
        Lgame.init(this, APP_ID, APP_KEY, new InitListener() {
            @Override
            public void initSuccess(String result) {
                print("initSuccess: " + result);
            }

            @Override
            public void fail(String msg) {
                print("init fail: " + msg);
            }
        });
    }

    public void login() {
        Lgame.login(this, new LoginListener() {
            @Override
            public void loginSuccess(Object loginInfo) {
                // The cast relies on loginSuccess delivering a LoginMessageInfo. Any other object
                // throws ClassCastException inside the callback, and no event is printed.
                LoginMessageInfo info = (LoginMessageInfo) loginInfo;
                print("loginSuccess: " + info.getUserCode() + " " + info.getUserName());
            }

            @Override
            public void fail(String msg) {
                print("login fail: " + msg);
            }
        });
    }

    public void pay(PaymentInfo paymentInfo) {
        // Only starts the payment. Success is reported later through the IPaymentCallback set in
        // onCreate, which prints the bill number.
        Lgame.payment(this, paymentInfo);
    }

    public void exit() {
        Lgame.exit(this, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                print("ExitSuccess: " + msg);
            }

            @Override
            public void fail(String msg) {
                print("exit fail: " + msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Lgame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lgame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Lgame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lgame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Lgame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // The order here is the reverse of the other forwards: Lgame sees the destroy before
        // super.onDestroy runs.
        Lgame.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike most forwards, only the intent is passed, not the activity.
        Lgame.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Lgame.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are passed through unchanged, so the SDK can match results of
        // activities it started.
        Lgame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Lgame.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
