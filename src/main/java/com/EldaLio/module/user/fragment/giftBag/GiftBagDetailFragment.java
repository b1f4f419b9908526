/*
 * Shows one gift bag and lets the user claim it. The bag id comes from the arguments under
 * GIFT_BAG_ID. With a non-empty id the presenter is asked for the detail and the server list
 * together, and its callbacks fill in the name, remaining count, remaining time and a content list
 * parsed from the detail. The claim result code decides whether the code row is revealed, a
 * message dialog is shown or the claim button is disabled. Server and role lists are cached in
 * fields so the role-select dialog can be built from them and updated while it is open.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.dialog.DialogManager;
import com.EldaLio.dialog.LLogger;
import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.dialog.ToastUtil;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.user.adapter.GiftBagShowDetailAdapter;
import com.EldaLio.module.user.contract.GiftBagDetailContract;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.GiftBagDetailPresenter;
import com.EldaLio.net.dao.GameServerDao;
import com.EldaLio.net.dao.GiftBagDetail;
import com.EldaLio.net.dao.GiftBagShowDetailDao;
import com.EldaLio.net.dao.RoleDao;
import com.EldaLio.wight.GiftBagRoleSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：礼包详情
 */
public class GiftBagDetailFragment extends BackStackFragment implements GiftBagDetailContract.View {


    private TextView mTvName;
    private TextView mTvLeaveCount;
    private TextView mTvLeaveTime;
    private TextView mTvOperate;
    private LinearLayout mLlShowCode;
    private TextView mTvCode;
    private TextView mTvCopy;
    private ListView mLvShowDetail;

    private GiftBagShowDetailAdapter mGiftBagShowDetailAdapter;
    private List<GiftBagShowDetailDao> mGiftBagShowDetailDaoList;

    /**
     * Argument key under which callers pass the bag id; onCreateView reads it with an empty
     * default.
     */
    public static String GIFT_BAG_ID = "giftBagId";
    String mGiftBagId;
    GiftBagDetailContract.Presenter mPresenter;
    /**
     * When true, the next server-list callback either opens the role dialog (success) or shows a
     * toast (failure), and clears the flag. When false, the success callback only caches the list.
     */
    boolean toGetServerList;
    private List<RoleDao> mRoleDaoList;
    List<GameServerDao> mGameServerList;
    GameServerDao mSelectedServer;
    RoleDao mSelectedRole;
    private GiftBagRoleSelectDialog mGiftBagRoleSelectDialog;

    /**
     * Creates the presenter with this view; mPresenter is filled in only by setPresenter.
     */
    public GiftBagDetailFragment() {
        new GiftBagDetailPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_gift_bag_detail_k", "layout"), container, false);
        mTvName = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "k_item_gift_bag_detail_name", "id"));
        mTvLeaveCount = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "k_item_gift_bag_detail_leaveCount", "id"));
        mTvLeaveTime = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "k_item_gift_bag_detail_leaveTime", "id"));
        mTvOperate = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "k_item_gift_bag_detail_operate", "id"));
        mTvCode = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "k_item_gift_bag_detail_code", "id"));
        mTvCopy = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "k_item_gift_bag_detail_copy", "id"));
        mLlShowCode = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "k_item_gift_bag_detail_showCode_ll", "id"));
        mLvShowDetail = rootView.findViewById(ResourceHelper.getResourceId(getActivity(), "k_item_gift_bag_detail_listView", "id"));


        ((BaseAccountActivity) getActivity()).setTitleText("礼包详情");
        ((BaseAccountActivity) getActivity()).setBackButtonVisible(true);
        ((BaseAccountActivity) getActivity()).hideAccountNameLayout(true);
        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle. A missing key gives an empty id, and then nothing is loaded.
        mGiftBagId = getArguments().getString(GIFT_BAG_ID, "");

        mTvOperate.setOnClickListener(new OperateClickListener(this));
        if (!TextUtils.isEmpty(mGiftBagId)) {
            // Both requests are sent together, so their callbacks may arrive in either order.
            if (getActivity() != null) {
                mPresenter.loadGiftBagDetailById(getActivity(), mGiftBagId);
                mPresenter.getServerList(getActivity());
            }

        }
        return rootView;
    }


    final void showSelectDialog() {
        // A new dialog is built on each call from the cached servers, roles and current selection.
        // It is shown only while the activity exists and is not finishing, but it is kept in the
        // field either way so that role callbacks and onDestroy reach it.
        mGiftBagRoleSelectDialog = (new GiftBagRoleSelectDialog(getActivity(), new RoleSelectListener(this), mGameServerList, mRoleDaoList, mSelectedServer, mSelectedRole));

        if (getActivity() != null && !getActivity().isFinishing()) {
            mGiftBagRoleSelectDialog.show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LLogger.info("礼包详情   ： onDestroy");
        // Dismisses the dialog so it is not left attached to the window after the fragment is
        // gone.
        if (mGiftBagRoleSelectDialog != null) {
            mGiftBagRoleSelectDialog.dismiss();
            mGiftBagRoleSelectDialog = null;
        }
    }


    @Override
    public void setPresenter(GiftBagDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loadGiftBagDetailByIdSuccess(GiftBagDetail giftBagDetailData) {
        if (giftBagDetailData != null) {
            mTvName.setText(giftBagDetailData.getName());
            // A remaining count of 0 greys out the claim button, relabels it and disables it; a
            // non-zero count leaves the button as it is.
            if (giftBagDetailData.getLeaveCount() == 0) {
                mTvOperate.setBackgroundResource(ResourceHelper.getDrawableRes(getActivity(), "l_grey_bg"));
                mTvOperate.setText("已领取完");
                mTvOperate.setClickable(false);
            }
            // The count is shown as a percentage; for example, 35 is shown as 35%.
            mTvLeaveCount.setText(giftBagDetailData.getLeaveCount() + "%");
            mTvLeaveTime.setText(giftBagDetailData.getLeaveTime());
            Object content = giftBagDetailData.getContent();
            LLogger.info("礼包详情数据  -------> " + content);
            // The parser receives the content object's string form, so that string must follow the
            // {key=value,...} shape.
            parseGiftBagSummary(content.toString());
        }
    }


    /**
     * 解析形如 {key=value,key=value} 的礼包内容
     */
    private void parseGiftBagSummary(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Braces are removed everywhere in the string, and the rest is split into pairs on
            // commas. Example: "{gold=100, gem=5,note=}" becomes "gold=100", " gem=5" and "note=",
            // which gives two rows, (gold,100) and (gem,5); note is dropped because its value is
            // empty.
            content = content.replace("{", "").replace("}", "");

            String[] split = content.split(",");
            if (mGiftBagShowDetailDaoList == null) {
                mGiftBagShowDetailDaoList = new ArrayList<>();
            }
            // Clearing the list instead of replacing it keeps the same list object that the
            // adapter holds.
            mGiftBagShowDetailDaoList.clear();

            for (int i = 0; i < split.length; i++) {

                String s = split[i];
                if (s.contains("=")) {
                    // Splitting on every '=' keeps only the text between the first and second '='
                    // as the value; for example, "a=b=c" gives key a and value b.
                    String[] pair = s.split("=");
                    String key = pair[0].trim();
                    String value = pair.length > 1 ? pair[1].trim() : "";
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        mGiftBagShowDetailDaoList.add(new GiftBagShowDetailDao(key, value));
                    }

                }

            }
            // The adapter is created once over this list object. Later parses refill the same
            // list.
            if (mGiftBagShowDetailAdapter == null) {
                mGiftBagShowDetailAdapter = new GiftBagShowDetailAdapter(mGiftBagShowDetailDaoList);
                mLvShowDetail.setAdapter(mGiftBagShowDetailAdapter);
            } else {
                mGiftBagShowDetailAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void loadGiftBagDetailByIdFail(String err) {
        ToastUtil.showToast(getActivity(), err);
    }


    @Override
    public void getServerListSuccess(List<GameServerDao> gameServerList) {
        // The list is cached even when no dialog is pending, so that showSelectDialog can use it
        // later.
        mGameServerList = gameServerList;
        if (toGetServerList) {

            // The flag is cleared before the dialog is shown, so a later server-list load does not
            // open the dialog again.
            toGetServerList = false;

            showSelectDialog();
        }
    }

    @Override
    public void getServerListFail(String failMsg) {
        if (toGetServerList) {

            toGetServerList = false;
            ToastUtil.showToast(getActivity(), "无法获取区服列表");
        }
    }

    @Override
    public void getServerRoleListSuccess(List<RoleDao> serverRoleList) {
        mRoleDaoList = serverRoleList;
        // The open dialog, if there is one, gets the new roles; the list is also cached for the
        // next dialog that is built.
        if (mGiftBagRoleSelectDialog != null) {
            mGiftBagRoleSelectDialog.setRoleList(serverRoleList);
        }

    }

    @Override
    public void getServerRoleListFail(String failMsg) {
        if (mGiftBagRoleSelectDialog != null) {
            // On failure the open dialog is given null, while mRoleDaoList keeps its previous
            // value.
            mGiftBagRoleSelectDialog.setRoleList(null);
        }
    }

    @Override
    public void getGiftBagSuccess(int code, String giftBagCode, String msg) {
        // Result codes: 0 reveals the code and reloads the detail so the remaining count
        // refreshes; 1 shows the message and also the code; 2 shows only the message; 3 disables
        // the claim button without changing its text; any other code shows the message.
        if (code == 0) {
            showGiftBagCodeLayout(giftBagCode, msg);
            mPresenter.loadGiftBagDetailById(getActivity(), mGiftBagId);
        } else if (code == 1) {
            showEnsureDialog(msg);
            showGiftBagCodeLayout(giftBagCode, msg);
        } else if (code == 2) {
            showEnsureDialog(msg);
        } else if (code == 3) {
            mTvOperate.setBackgroundResource(ResourceHelper.getDrawableRes(getActivity(), "l_grey_bg"));
            mTvOperate.setClickable(false);
        } else {
            showEnsureDialog(msg);
        }
    }


    private void showEnsureDialog(String msg) {
        // An empty message shows no dialog at all.
        if (!TextUtils.isEmpty(msg)) {
            DialogManager.showConfirmTip(getActivity(), msg, null, "确定");
        }

    }

    private void showGiftBagCodeLayout(String code, String msg) {
        // With a code, the code row is shown, the copy action is bound to this code, and the claim
        // button is greyed out, relabelled and disabled. Without a code, the message dialog is
        // shown instead.
        if (!TextUtils.isEmpty(code)) {
            mLlShowCode.setVisibility(View.VISIBLE);
            mTvCode.setText(code);
            mTvCopy.setOnClickListener(new CopyCodeClickListener(this, code));
            mTvOperate.setBackgroundResource(ResourceHelper.getDrawableRes(getActivity(), "l_grey_bg"));
            mTvOperate.setText("已领取");
            mTvOperate.setClickable(false);
        } else {
            showEnsureDialog(msg);
        }
    }


    @Override
    public void getGiftBagFail(String failMsg) {
        ToastUtil.showToast(getActivity(), failMsg);
    }

}
