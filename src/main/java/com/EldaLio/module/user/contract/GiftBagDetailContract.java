/*
 * Splits the gift-bag detail page into a view and a presenter. The presenter loads a bag's
 * details, the server list and one server's roles, and claims the bag. Each request ends in a
 * matching success or fail callback on the view. Claiming takes a server and a role of the same
 * types that the list callbacks return.
 */
package com.EldaLio.module.user.contract;

import android.app.Activity;

import com.EldaLio.net.dao.GameServerDao;
import com.EldaLio.net.dao.GiftBagDetail;
import com.EldaLio.net.dao.RoleDao;

import java.util.List;

/**
 * 礼包详情：详情（Gift/ShowGift）、区服（Gift/GetServerList）、角色（Gift/GetServerRole）、领取（Gift/GetGift）
 */
public interface GiftBagDetailContract {

    interface View {
        void setPresenter(Presenter presenter);

        void loadGiftBagDetailByIdSuccess(GiftBagDetail giftBagDetail);

        void loadGiftBagDetailByIdFail(String err);

        void getServerListSuccess(List<GameServerDao> gameServerList);

        void getServerListFail(String failMsg);

        void getServerRoleListSuccess(List<RoleDao> serverRoleList);

        void getServerRoleListFail(String failMsg);

        /**
         * code 0: received, 1: received before (the code again), 2: not available, 3: none left.
         */
        void getGiftBagSuccess(int code, String giftBagCode, String msg);

        void getGiftBagFail(String failMsg);
    }

    interface Presenter {
        void loadGiftBagDetailById(Activity activity, String giftBagId);

        void getServerList(Activity activity);

        /**
         * serverId chooses the server whose roles are listed.
         */
        void getServerRoleList(Activity activity, String serverId);

        /**
         * The outcome arrives through getGiftBagSuccess, with a result code, or through
         * getGiftBagFail.
         */
        void getGiftBag(Activity activity, String giftBagId, GameServerDao server, RoleDao role);
    }
}
