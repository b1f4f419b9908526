/*
 * Reports the user's online time to the server on a repeating schedule once role information has
 * been saved, and keeps the role details that each report's parameters are built from. One shared
 * instance owns a Timer whose task calls sendOnLineTime. saveOnLineRoleInfo starts that task at
 * most once while the saved flag is set, and resetAlreadySave or shutDown cancel it and clear the
 * flag. Each report's subscription is collected so shutDown can drop pending requests, and the
 * result callback reads the context set through setContext.
 */
package com.EldaLio.user;

import android.content.Context;
import android.support.annotation.NonNull;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.request.params.RequestParams;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 在线时长接口，按服务器下发的间隔（分钟）定时发起请求
 * 收到错误码为1后，走注销流程
 */

public class OnLineUser {
    /**
     * Created lazily with double-checked locking in getInstance.
     */
    private static OnLineUser onLineUser = null;
    Context context;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String userName;

    private CompositeSubscription subscriptions = null;

    /**
     * Also gates sendOnLineTime, so a tick arriving after a reset sends nothing.
     */
    private boolean isAlreadySave = false; //是否已已经保存好角色信息

    public static OnLineUser getInstance() {
        if (onLineUser == null) {
            synchronized (OnLineUser.class) {
                if (onLineUser == null) {
                    onLineUser = new OnLineUser();
                }
            }
        }
        return onLineUser;
    }

    private OnLineUser() {
        subscriptions = new CompositeSubscription();
        // Built up front so the first save can schedule at once. They are rebuilt on a later save
        // after being nulled, because a cancelled Timer or TimerTask cannot be scheduled again.
        timer = new Timer();
        alarmTask = new AlarmTask();
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserName() {
        return userName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 提供外界接口，传递角色信息
     */
    public void saveOnLineRoleInfo(@NonNull String serverId, @NonNull String serverName,
                                   @NonNull String roleId, @NonNull String roleName, @NonNull String userName) {
        try {
            this.serverId = serverId;
            this.serverName = serverName;
            this.roleId = roleId;
            this.roleName = roleName;
            this.userName = userName;

            // The same value serves as the first delay and the period, in minutes. For example,
            // lastErrorCode 5 gives 5 * 60 * 1000 = 300000 ms, so the first report goes out five
            // minutes after the save. A value of 0 or less starts no timer.
            if (!isAlreadySave && SdkConfig.lastErrorCode > 0) { //首次开启定时，服务器会告知定时器间隔，单位（分钟）
                if (timer == null || alarmTask == null){
                    timer = new Timer();
                    alarmTask = new AlarmTask();
                }
                timer.schedule(alarmTask, SdkConfig.lastErrorCode * 60 * 1000, SdkConfig.lastErrorCode * 60 * 1000);
            }
            // Set even when no timer was started, so later saves only refresh the role fields
            // until the flag is reset. This also keeps the same task from being scheduled twice,
            // which Timer rejects.
            isAlreadySave = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAlreadySave() {
        return isAlreadySave;
    }

    public void resetAlreadySave() {
        isAlreadySave = false;
        // Both fields are nulled so the next save builds a fresh pair. Unlike shutDown, pending
        // requests are left running.
        if (timer != null || alarmTask != null) {
            timer.cancel();
            timer = null;

            alarmTask.cancel();
            alarmTask = null;
        }
    }

    /**
     * 关闭定时器并取消请求
     */
    public void shutDown() {
        isAlreadySave = false;
        if (timer != null || alarmTask != null) {
            timer.cancel();
            timer = null;

            alarmTask.cancel();
            alarmTask = null;

            subscriptions.clear();
        }
    }

    private Timer timer;// 定义一个Timer计时器
    private AlarmTask alarmTask;

    /**
     * Runs on the Timer's own background thread, not the main thread.
     */
    private class AlarmTask extends TimerTask {

        @Override
        public void run() {
            sendOnLineTime();
        }
    }

    public void sendOnLineTime() {
        try {

            // Parameters come from this instance's role fields and the current user's uid, and are
            // signed with the session id joined to the app key. The uid is sent alongside the
            // signature.
            if (isAlreadySave) {
                String uid = UserManager.getInstance().getUser().getUid();
                Map<String, Object> temp = RequestParams.buildOnlineUserParams(OnLineUser.getInstance(), uid);
                String sign = HttpUtil.signParams(temp, SdkConfig.sessionId + SdkConfig.appKey);

                Subscription subscription = ApiClient.getInstance().onlineReport(sign, uid, new LoadingSubscriber<String>(false, context, new OnLineUserCallback(this)));
                // Collected so shutDown can clear it along with any others still pending.
                subscriptions.add(subscription);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
