/*
 * Handles a tap on one share target. It matches the tapped view's id against the five share ids,
 * calls the matching ShareListener method, then closes the share dialog.
 */
package com.EldaLio.dialog;

import android.app.Dialog;
import android.view.View;

final class ShareItemClick implements View.OnClickListener {
    /**
     * The same view this listener is set on, used here only for its Context.
     */
    private final View view;
    private final DialogManager.ShareListener listener;
    private final Dialog dialog;

    public ShareItemClick(View view, DialogManager.ShareListener listener, Dialog dialog) {
        this.view = view;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name on every tap. An id matching none of the five still closes the
        // dialog, with no callback.
        if (id == ResourceHelper.getResourceId(view.getContext(), "id_share_to_qq", "id")) {
            if (listener != null) {
                listener.onQqShare();
            }
        } else if (id == ResourceHelper.getResourceId(view.getContext(), "id_share_to_qqZone", "id")) {
            if (listener != null) {
                listener.onQqZoneShare();
            }
        } else if (id == ResourceHelper.getResourceId(view.getContext(), "id_share_to_weChat", "id")) {
            if (listener != null) {
                listener.onWeChatShare();
            }
        } else if (id == ResourceHelper.getResourceId(view.getContext(), "id_share_to_moments", "id")) {
            if (listener != null) {
                listener.onMomentsShare();
            }
        } else if (id == ResourceHelper.getResourceId(view.getContext(), "id_share_to_weiBo", "id")) {
            if (listener != null) {
                listener.onWeiBoShare();
            }
        }
        // Nulling the view before dismissing makes the next showShareDialog rebuild even if the
        // dismiss listener has not run yet.
        if (DialogManager.shareView != null) {
            DialogManager.shareView = null;
        }
        // Dismisses the dialog captured at build time, which ShareDismissListener then clears.
        dialog.dismiss();
    }
}
