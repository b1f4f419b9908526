/*
 * Collects a bank card to bind: card number, holder name, ID card number, expiry, phone, and a
 * card type picked with a radio group. submitCard trims each field and stops at the first one that
 * stringIsEmpty rejects, giving it the message for that field. Otherwise it builds a BindInfo and
 * passes it to the presenter's bindCard. The outcome returns through showSuccess, which shows a
 * toast and pops the back stack, or through showError, which only shows a toast. setPresenter must
 * run before onResume, since onResume and onDestroy call the presenter without a null check.
 */
package com.EldaLio.module.payment2;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.EldaLio.dialog.ResourceHelper;
import com.EldaLio.module.BackStackFragment;
import com.EldaLio.module.payment.contract.BindCardContract.BindCardPresenterContract;
import com.EldaLio.module.payment.contract.BindCardContract.BindCardViewContract;
import com.EldaLio.module.account.presenter.BindCardPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.net.dao.BindInfo;

public class UnionCardFragment extends BackStackFragment implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener,
        BindCardViewContract {

    private RadioGroup typeGroup;
    private RadioButton cardRadio;
    private EditText cardNumberEdit;
    private EditText holderNameEdit;
    private EditText idCardEdit;
    private EditText expiryEdit;
    private EditText phoneEdit;

    private Button addButton;

    private BindCardPresenterContract presenter;
    @Override
    public void setPresenter(Object presenter) {

        // A presenter that is not a BindCardPresenterContract makes this cast throw
        // ClassCastException.
        bindPresenter((BindCardPresenterContract) presenter);
    }

    /**
     * The presenter field is filled only by setPresenter; the BindCardPresenter built here is not
     * stored.
     */
    public UnionCardFragment() {

        new BindCardPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "l_frg_unioncard", "layout"), container, false);

        typeGroup = view.findViewById(ResourceHelper.getResourceId(getActivity(), "typeRG", "id"));

        cardRadio = view.findViewById(ResourceHelper.getResourceId(getActivity(),"cardRB","id"));

        cardNumberEdit = view.findViewById(ResourceHelper.getResourceId(getActivity(),"unioncardET","id"));

        holderNameEdit = view.findViewById(ResourceHelper.getResourceId(getActivity(),"userNameET","id"));

        idCardEdit = view.findViewById(ResourceHelper.getResourceId(getActivity(),"idcardET","id"));

        expiryEdit = view.findViewById(ResourceHelper.getResourceId(getActivity(),"timeET","id"));

        phoneEdit = view.findViewById(ResourceHelper.getResourceId(getActivity(),"phoneET","id"));

        addButton = view.findViewById(ResourceHelper.getResourceId(getActivity(),"AddBtn","id"));

        // Both listeners are attached before check() below, so the initial selection goes through
        // onCheckedChanged.
        addButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(this);

        // check() can fire onCheckedChanged, which sets cardType from the checked button.
        typeGroup.check(cardRadio.getId());
        // Setting the value here as well makes type 1 the starting value whether or not a change
        // event fired.
        cardType = 1;

        ((BaseAccountActivity)getActivity()).setTitleText("验证银行卡信息");
        ((BaseAccountActivity)getActivity()).setBackButtonVisible(true);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getResourceId(getActivity(),"AddBtn","id")) {

            submitCard();
        }
    }

    /**
     * onCreateView and onCheckedChanged write this field; only submitCard reads it, when it builds
     * the BindInfo.
     */
    private int cardType;
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The card option (cardRB) is type 1, a debit card; the other option is 2, a credit card.
        cardType = checkedId == cardRadio.getId() ? 1 : 2;
    }

    private void submitCard() {

        // Because each field is trimmed, a field holding only spaces counts as empty.
        String cardNumber = cardNumberEdit.getText().toString().trim();
        String holderName = holderNameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        String expiry = expiryEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();

        // Fields are checked in screen order and the first failure returns; for example, with the
        // name and phone both empty, only the name message is passed.
        if (stringIsEmpty(cardNumber,"银行卡不能为空")) {
            return;
        }

        if (stringIsEmpty(holderName,"持卡人姓名不能为空")) {
            return;
        }

        if (stringIsEmpty(idCard,"身份证不能为空")) {
            return;
        }

        if (stringIsEmpty(expiry,"有效期不能为空")) {
            return;
        }

        if (stringIsEmpty(phone,"手机号码不能为空")) {
            return;
        }

        BindInfo bindInfo = new BindInfo();

        bindInfo.setCardNumber(cardNumber);
        bindInfo.setHolderName(holderName);
        bindInfo.setIdCard(idCard);
        bindInfo.setExpiry(expiry);
        bindInfo.setPhone(phone);
        bindInfo.setCardType(cardType);

        // bindCard returns nothing here; success or failure arrives later through showSuccess or
        // showError.
        presenter.bindCard(getActivity(),bindInfo);

    }

    public void bindPresenter(BindCardPresenterContract presenter){
        this.presenter = presenter;
    }

    @Override
    public void showSuccess(String body) {

        Toast.makeText(getActivity(), body, Toast.LENGTH_SHORT).show();
        // After a successful bind, popping the back stack leaves this form.
        getFragmentManager().popBackStack();

    }

    @Override
    public void showError(String errorMsg) {
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // No null check here: the fragment throws on resume if setPresenter never ran.
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
