/*
 * Parses the server-list reply into GameServerDao objects for the detail view. A null result,
 * which Gson returns for an empty body, becomes an empty list, so the view never receives null.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.GameServerDao;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Result of Gift/GetServerList: a JSON array of servers.
 */
class ServerListCallback implements GenericResultHandler<String> {

    final GiftBagDetailPresenter presenter;

    ServerListCallback(GiftBagDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        GameServerDao[] servers = new Gson().fromJson(result, GameServerDao[].class);
        // An empty list is still passed through getServerListSuccess. The view, not this callback,
        // decides what having no servers means.
        presenter.view.getServerListSuccess(servers == null ? new ArrayList<GameServerDao>() : new ArrayList<>(Arrays.asList(servers)));
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.getServerListFail(msg);
    }
}
