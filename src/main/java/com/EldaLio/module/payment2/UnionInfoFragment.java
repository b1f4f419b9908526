/*
 * Lists the user's bound bank cards for one order and lets the user add a card, delete one, or pay
 * with one. The order id comes from the fragment arguments. The card list starts empty and is
 * filled only when the presenter's showCards delivers a non-empty list. A delete saves the row
 * index in deletingIndex and removes the row only when onDeleteSuccess arrives; a delete error
 * just resets the index. Choosing a card opens a WebPayFragment whose URL is built from the user's
 * uid, the card number and the order id.
 */
package com.EldaLio.module.payment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.payment.adapter.UnionCardAdapter;
import com.EldaLio.module.payment.contract.CardListContract.CardListPresenterContract;
import com.EldaLio.module.payment.contract.CardListContract.CardListViewContract;
import com.EldaLio.module.account.presenter.BankCardPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.BindInfo;
import com.EldaLio.net.dao.UnionCardList;
import com.EldaLio.user.UserManager;

import java.util.ArrayList;

public class UnionInfoFragment extends BackStackFragment implements View.OnClickListener, UnionCardAdapter.UnionActionListener,CardListViewContract{

    private ListView cardList;
    private UnionCardAdapter cardAdapter;

    private CardListPresenterContract presenter;

    private String orderId;
    private ArrayList<BindInfo> cards;

    private RelativeLayout addCardLayout;

    /**
     * -1 means no delete is pending; any other value is the row waiting for the server's answer.
     */
    private int deletingIndex = -1;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((CardListPresenterContract) presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_unioninfo", "layout"), container, false);

        cardList = view.findViewById(ResourceHelper.getResourceId(getActivity(),"unionInfoLV","id"));
        addCardLayout = view.findViewById(ResourceHelper.getResourceId(getActivity(),"addCardRlLayout","id"));
        addCardLayout.setOnClickListener(this);
        cards = new ArrayList<>();
        cardAdapter = new UnionCardAdapter(cards);
        cardList.setAdapter(cardAdapter);
        cardAdapter.setListener(this);
        // Runs after the adapter is attached so that showCards can fill the list; the presenter
        // must already be set, since loadCards calls it.
        loadCards();

        ((BaseAccountActivity)getActivity()).setTitleText("银行卡");

        ((BaseAccountActivity)getActivity()).setBackButtonVisible(false);

        return view;
    }

    /**
     * The presenter arrives through setPresenter; the BankCardPresenter built here is not stored.
     */
    public UnionInfoFragment() {
        new BankCardPresenter(this);
    }
    private void loadCards() {
        Bundle bundle = getArguments();
        // The arguments must include orderId; RechargeFragment.openUnionInfo puts it there.
        orderId = bundle.getString("orderId");
        presenter.requestCards(getActivity());
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceHelper.getResourceId(getActivity(), "addCardRlLayout", "id")) {

            replaceFragmentToAccountActivity(new UnionCardFragment(), true);

        }
    }

    public void bindPresenter(CardListPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCards(UnionCardList data) {
        // A null or empty list leaves the rows already shown unchanged.
        if (data.getCards() != null && data.getCards().size() > 0) {
            cardList.setVisibility(View.VISIBLE);
            // The list handed to the adapter at creation is refilled in place rather than
            // replaced, and then the adapter is notified.
            cards.clear();
            cards.addAll(data.getCards());
            cardAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onDeleteSuccess(String body) {
        if (deletingIndex != -1) {
            Toast.makeText(getActivity(), body, Toast.LENGTH_SHORT).show();
            // The row is removed by the position saved in onDelete; for example, deleting the
            // second of three cards removes index 1 and leaves two rows.
            cards.remove(deletingIndex);
            cardAdapter.notifyDataSetChanged();
            // Resetting the index keeps a later success callback from removing another row.
            deletingIndex = -1;
        }

    }

    @Override
    public void onFatalError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        // finish() closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void onDeleteError(String error) {
        if (deletingIndex != -1) {
            deletingIndex = -1;
        }
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void onDelete(int position) {
        // The success callback receives only a message string, so the row to remove is remembered
        // here before the request goes out.
        deletingIndex = position;
        String cardNumber = cards.get(position).getCardNumber();
        presenter.deleteCard(getActivity(),cardNumber);
    }

    @Override
    public void onSelect(int position){

        String userCode = UserManager.getInstance().getUser().getUid();
        String cardNumber = cards.get(position).getCardNumber();
        Bundle bundle = new Bundle();
        // The URL path carries the userCode, card and orderId segments in that order, with the raw
        // values appended.
        bundle.putString("url","https://apisdk.paysdk.example/Api/Pay/UnionPayNative/userCode/"+userCode+"/card/"+cardNumber+"/orderId/"+orderId);
        bundle.putString("orderId", orderId);

        popStack();

        WebPayFragment payFragment = new WebPayFragment();
        payFragment.setArguments(bundle);
        replaceFragmentToAccountActivity(payFragment,true);
    }
}
