/*
 * Sends the four gift-bag detail requests: the detail, the server list, one server's roles and the
 * claim. Each request reads the current uid, builds its parameters, signs them through sign, and
 * routes the reply to its own callback class. Those callbacks then report back through the view
 * field. The claim needs a server and a role, which come from the server-list and role-list calls
 * made first.
 */
package com.EldaLio.module.user.presenter;

import android.app.Activity;

import com.EldaLio.c.c.network.ApiClient;
import com.EldaLio.c.c.network.HttpUtil;
import com.EldaLio.c.c.subscriber.LoadingSubscriber;
import com.EldaLio.config.SdkConfig;
import com.EldaLio.module.user.contract.GiftBagDetailContract;
import com.EldaLio.net.dao.GameServerDao;
import com.EldaLio.net.dao.RoleDao;
import com.EldaLio.request.params.RequestParams;
import com.EldaLio.user.UserManager;

import java.util.HashMap;

/**
 * 礼包详情的 Presenter：详情、区服、角色和领取
 */
public class GiftBagDetailPresenter implements GiftBagDetailContract.Presenter {

    GiftBagDetailContract.View view;

    public GiftBagDetailPresenter(GiftBagDetailContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Every request here is signed with sessionId + appKey, the key that the logged-in pages use.
     */
    private static String sign(HashMap<String, Object> params) {
        return HttpUtil.signParams(params, SdkConfig.sessionId + SdkConfig.appKey);
    }

    @Override
    public void loadGiftBagDetailById(Activity activity, String giftBagId) {
        String uid = UserManager.getInstance().getUser().getUid();
        // buildGiftParams puts its second argument under "giftId" and its third under "userCode".
        ApiClient.getInstance().showGift(sign(RequestParams.buildGiftParams(activity, giftBagId, uid)), uid,
                new LoadingSubscriber(true, activity, new GiftDetailCallback(this)));
    }

    @Override
    public void getServerList(Activity activity) {
        String uid = UserManager.getInstance().getUser().getUid();
        // The server-list reply goes to ServerListCallback, and the detail page can open the
        // selection dialog once it arrives.
        ApiClient.getInstance().getServerList(sign(RequestParams.buildUserQueryParams(activity, uid)), uid,
                new LoadingSubscriber(false, activity, new ServerListCallback(this)));
    }

    @Override
    public void getServerRoleList(Activity activity, String serverId) {
        String uid = UserManager.getInstance().getUser().getUid();
        // The serverId is placed beside the uid in the signed parameters, so roles come back only
        // for that server.
        ApiClient.getInstance().getServerRole(sign(RequestParams.buildServerParams(activity, uid, serverId)), uid,
                new LoadingSubscriber(true, activity, new RoleListCallback(this)));
    }

    @Override
    public void getGiftBag(Activity activity, String giftBagId, GameServerDao server, RoleDao role) {
        String uid = UserManager.getInstance().getUser().getUid();
        // Both the ID and the name of the server and of the role are sent. A null server or role
        // would throw before any request is made.
        ApiClient.getInstance().getGift(sign(RequestParams.buildGiftRoleParams(activity, giftBagId, uid,
                        server.getId(), server.getName(), role.getId(), role.getName())), uid,
                new LoadingSubscriber(true, activity, new GetGiftCallback(this)));
    }
}
