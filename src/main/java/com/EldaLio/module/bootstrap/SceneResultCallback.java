/*
 * Acts on the server result of a role report from RoleSubmitter, choosing by the scene id in
 * ExtraDataInfo. Both outcomes log a label for the three known scenes. On success, a role creation
 * can schedule the ten-minute OverTimeReporter. Creation and level-up are also forwarded to
 * GameReportHelper and TurboAgent when their SdkConfig flags are set.
 */
package com.EldaLio.module.bootstrap;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;

class SceneResultCallback implements GenericResultHandler<String> {
    final RoleSubmitter owner;
    final ExtraDataInfo extraData;

    SceneResultCallback(RoleSubmitter owner, ExtraDataInfo extraData) {
        this.owner = owner;
        this.extraData = extraData;
    }

    @Override
    public void onFailure(String msg) {
        String sceneId = extraData.getScene_Id();
        String sceneName = "";
        // An unknown scene id leaves the label empty, so nothing is logged.
        switch (sceneId) {
            case "createRole":
                sceneName = "创角失败";
                break;
            case "levelUp":
                sceneName = "角色升级失败";
                break;
            case "enterServer":
                sceneName = "进入服务器失败";
                break;
        }
        if (!TextUtils.isEmpty(sceneName)) {
            Log.e("$$$$", sceneName + ":" + msg);
        }
    }

    @Override
    public void onSuccess(String result) {
        String sceneId = extraData.getScene_Id();
        String sceneName = "";
        switch (sceneId) {
            case "createRole":
                sceneName = "创角成功";
                if (SdkConfig.isAppLogEnabled) {
                    RoleSubmitter.DelayHandler handler = new RoleSubmitter.DelayHandler();
                    // 10 * 60 * 1000 = 600000 ms, which is ten minutes. The handler is created
                    // here, so it uses the Looper of the thread running this callback.
                    handler.postDelayed(new OverTimeReporter(this), 10 * 60 * 1000);
                }
                break;
            case "levelUp":
                sceneName = "角色升级成功";
                break;
            case "enterServer":
                sceneName = "进入服务器成功";
                break;
        }
        if (!TextUtils.isEmpty(sceneName)) {
            Log.e("$$$$", sceneName);
        }

        // A level string that is not an integer makes Integer.valueOf throw. That exception is
        // swallowed here so the TurboAgent block below still runs.
        if (SdkConfig.isAppLogEnabled && extraData.getScene_Id().equals("levelUp")) {
            try {
                GameReportHelper.onEventUpdateLevel(Integer.valueOf(extraData.getLevel()));
            } catch (Exception e) {
            }
        }
        // Only NumberFormatException is caught, for example for a level of "abc". A level of "12"
        // is sent as the integer 12.
        try {
            if (SdkConfig.isKsEnabled) {
                if (extraData.getScene_Id().equals("createRole")) {
                    TurboAgent.onGameCreateRole(extraData.getRoleName());
                } else if (extraData.getScene_Id().equals("levelUp")) {
                    TurboAgent.onGameUpgradeRole(Integer.valueOf(extraData.getLevel()));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
