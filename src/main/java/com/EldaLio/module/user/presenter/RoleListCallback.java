/*
 * Parses the role-list reply into RoleDao objects for the detail view. A null result, which Gson
 * returns for an empty body, becomes an empty list, so the view never receives null.
 */
package com.EldaLio.module.user.presenter;

import com.EldaLio.c.c.subscriber.GenericResultHandler;
import com.EldaLio.net.dao.RoleDao;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Result of Gift/GetServerRole: a JSON array of the user's roles on the chosen server.
 */
class RoleListCallback implements GenericResultHandler<String> {

    final GiftBagDetailPresenter presenter;

    RoleListCallback(GiftBagDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        RoleDao[] roles = new Gson().fromJson(result, RoleDao[].class);
        // Copying into an ArrayList gives the view a list it can change, unlike the fixed-size
        // list that Arrays.asList returns.
        presenter.view.getServerRoleListSuccess(roles == null ? new ArrayList<RoleDao>() : new ArrayList<>(Arrays.asList(roles)));
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.getServerRoleListFail(msg);
    }
}
