/*
 * Collects a bank card's number, holder name, ID number, mobile, expiry, CVV and SMS code, then
 * sends a card-bind request. onCreatePage loads the pay context for activity.sessionKey, builds
 * the views and wires text watchers and clicks. As the card number changes, refreshCardState looks
 * up the bank for the first ten digits, and showCardDetails shows only the rows the bank's flag
 * string asks for. updateSubmitButton and updateSmsButton decide whether each button is enabled,
 * run directly or through uiHandler messages 1 and 2. submitBindRequest starts the stepLoader
 * countdown and sends the fields in a fixed order, and onDestroyPage cancels the pending lookup
 * and closes open dialogs.
 */
package app.bank.pay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.widget.InputSmsEditText;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.bank.dialog.BankListDialog2;
import app.bank.dialog.DatePickerDialog2;
import app.bank.dialog.DialogUtil;
import app.bank.dialog.LoadingDialog;
import app.bank.dialog.PendingRequest;
import app.bank.dialog.CountdownTimer;
import app.bank.util.CardValidator;
import app.bank.util.SessionManager;
import app.bank.util.StringUtils;

public class BankCardFragment extends BasePage implements View.OnClickListener {

    private TextView agreementLink;
    TextView tipText;
    private TextView hintText;
    TextView expiryDateText;
    private TextView bankNameText;
    private ImageView helpIcon1;
    private ImageView helpIcon2;
    private ImageView helpIcon3;
    private ImageView helpIcon4;
    EditText cardNumberEdit;
    EditText nameEdit;
    EditText idEdit;
    EditText mobileEdit;
    EditText cvv2Edit;
    InputSmsEditText smsCodeEdit;
    Button submitButton;
    private Button smsButton;
    LoadingDialog currentPopup;
    private TextView helpLink;
    private View bankSelectRow;
    private TextView bankSelectLabel;

    private ImageView creditTimeIcon;
    private ImageView cvv2Icon;

    private View detailsContent;

    View expiryRow;
    View cvvRow;

    /**
     * The bank lookup in flight, if any. queryBankInfo cancels and replaces it, and onDestroyPage
     * cancels it so no result arrives after the page is gone.
     */
    com.zenbevio.secure.request.CardNoCheck smsRequest = null;

    Handler uiHandler = new UiHandler(this);

    private LinearLayout footerContainer;

    /**
     * Read once in bindViews to prefill the expiry text with the current month and year.
     */
    final Calendar calendar = Calendar.getInstance();

    private com.zenbevio.secure.model.CardAuthResult bindStatus;

    /**
     * Unmasked stored values behind the masked text shown in nameEdit and idEdit. validateInput
     * swaps them back in while the field still holds exactly the masked form.
     */
    private String cachedName = "";
    private String cachedId = "";

    /**
     * "0" makes validateInput check the ID number. submitBindRequest also copies this value into
     * bankItem.idType.
     */
    String cardType = "0";

    /**
     * Focusability is set before requestFocus, because a view that cannot take focus ignores the
     * request.
     */
    void focusView(final View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
    }

    /**
     * Positions 0, 1, 3 and 4 of flags switch on help icons 1 to 4, and position 2 is not read, so
     * flags needs at least five characters. For example, "10010" shows icons 1 and 3. The help
     * link is shown for any non-empty flags.
     */
    void showHelpHints(String flags) {
        if (StringUtils.isEmpty(flags)) {
            return;
        }

        // One drawable is looked up once and shared by every icon that is switched on.
        Drawable d = StringUtils.getDrawable(activity, "ll_help_hint");

        if (flags.charAt(0) == '1') {
            helpIcon1.setVisibility(View.VISIBLE);
            helpIcon1.setImageDrawable(d);
        }

        if (flags.charAt(1) == '1') {
            helpIcon2.setVisibility(View.VISIBLE);
            helpIcon2.setImageDrawable(d);
        }

        if (flags.charAt(3) == '1') {
            helpIcon3.setVisibility(View.VISIBLE);
            helpIcon3.setImageDrawable(d);
        }

        if (flags.charAt(4) == '1') {
            helpIcon4.setVisibility(View.VISIBLE);
            helpIcon4.setImageDrawable(d);
            helpIcon4.setOnClickListener(this);
        }

        helpLink.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreatePage(final Bundle savedInstanceState) {
        // bankInfo, cardInfo and bindStatus are read once here, and later methods rely on them
        // without fetching them again.
        session = SessionManager.getPayContext(activity.sessionKey);
        bankInfo = session.getBindInfo();
        cardInfo = session.getUserInfo();
        bindStatus = session.getCardAuthResult();

        // 层的加载
        setPageView(new com.zenbevio.secure.ui.InputFormView(activity));

        bindViews();
        bindListeners();

        // The countdown listener is cleared again in onDestroyPage. updateSubmitButton keeps the
        // submit button disabled while this timer is running.
        stepLoader = com.zenbevio.secure.widget.CodeTimerManager.getInstance(4);
        stepLoader.setListener(countdownListener);
    }

    /**
     * This field initializer runs when the object is constructed, so the listener already exists
     * when onCreatePage hands it to stepLoader.
     */
    com.zenbevio.secure.widget.CountdownListener countdownListener = new CountdownListener3(this);

    private void bindViews() {

        // the view bind.
        detailsContent = findView(com.zenbevio.secure.ui.ViewIds.viewId100106);
        fieldContainer = (LinearLayout) findView(com.zenbevio.secure.ui.ViewIds.viewId100109);
        footerContainer = (LinearLayout) findView(com.zenbevio.secure.ui.ViewIds.viewId100127);
        nameRow = findView(com.zenbevio.secure.ui.ViewIds.viewId100110);

        expiryRow = findView(com.zenbevio.secure.ui.ViewIds.viewId100117);
        cvvRow = findView(com.zenbevio.secure.ui.ViewIds.viewId100119);
        spacerViewA = findView(com.zenbevio.secure.ui.ViewIds.viewId100129);
        spacerViewB = findView(com.zenbevio.secure.ui.ViewIds.viewId100130);
        agreementLink = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId100122);
        hintText = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId100128);

        // The span colors from index 2 to the end, so the first two characters of the agreement
        // text keep the default color.
        SpannableString ss = new SpannableString(cardInfo.flagPayProduct.equals("1") ? com.zenbevio.secure.ui.BankCardStrings.agreePaymentAgreement
                : com.zenbevio.secure.ui.BankCardStrings.agreeServiceAgreement);
        ss.setSpan(new ForegroundColorSpan(StringUtils.getColor(activity, "ll_stand_blue_color")), 2, ss.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementLink.setText(ss);

        expiryDateText = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId100118);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. The month is zero-padded to two digits, for
        // example 3 becomes "03". showExpiryPicker and submitBindRequest later read these two
        // characters back from the start of the text.
        int month = calendar.get(Calendar.MONTH) + 1;

        String m = month < 10 ? "0" + month : month + "";
        String y = year + "";

        expiryDateText.setText(String.format(Locale.getDefault(), com.zenbevio.secure.ui.BankCardStrings.expiryFormat, m, y));

        bankNameText = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId100104);
        helpIcon1 = (ImageView) findView(com.zenbevio.secure.ui.ViewIds.viewId100105);
        helpIcon2 = (ImageView) findView(com.zenbevio.secure.ui.ViewIds.viewId100112);
        helpIcon3 = (ImageView) findView(com.zenbevio.secure.ui.ViewIds.viewId100115);
        helpIcon4 = (ImageView) findView(com.zenbevio.secure.ui.ViewIds.viewId101606);

        cardNumberEdit = (EditText) findView(com.zenbevio.secure.ui.ViewIds.viewId100103);
        nameEdit = (EditText) findView(com.zenbevio.secure.ui.ViewIds.viewId100111);

        idEdit = (EditText) findView(com.zenbevio.secure.ui.ViewIds.viewId100114);
        cvv2Edit = (EditText) findView(com.zenbevio.secure.ui.ViewIds.viewId100120);
        mobileEdit = (EditText) findView(com.zenbevio.secure.ui.ViewIds.viewId100116);
        smsCodeEdit = (InputSmsEditText) findView(com.zenbevio.secure.ui.ViewIds.smsEditTextId);

        // submitButton sends the request with an empty SMS code and shows the countdown. smsButton
        // sends it again with the code the user entered.
        submitButton = (Button) findView(com.zenbevio.secure.ui.ViewIds.smsButtonId);
        smsButton = (Button) findView(com.zenbevio.secure.ui.ViewIds.buttonNextId);

        helpLink = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId101607);

        bankSelectRow = findView(com.zenbevio.secure.ui.ViewIds.viewId100131);

        tipText = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId100132);
        bankSelectLabel = (TextView) findView(com.zenbevio.secure.ui.ViewIds.viewId100134);

        creditTimeIcon = (ImageView) findView(com.zenbevio.secure.ui.ViewIds.viewId100135);
        cvv2Icon = (ImageView) findView(com.zenbevio.secure.ui.ViewIds.viewId100136);

    }

    private void bindListeners() {
        cardNumberEdit.addTextChangedListener(new CardNumberWatcher2(this));
        nameEdit.addTextChangedListener(new InputWatcher(this));
        idEdit.addTextChangedListener(new CardNoWatcher(this));
        expiryDateText.setOnFocusChangeListener(new OwnerFocusListener(this));
        expiryDateText.addTextChangedListener(new FieldAdvanceWatcher(this));
        cvv2Edit.addTextChangedListener(new ShortCodeWatcher(this));
        mobileEdit.addTextChangedListener(new CardNumberFormatWatcher(this));
        smsCodeEdit.addTextChangedListener(new SmsCodeWatcher(this));

        agreementLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        expiryDateText.setOnClickListener(this);
        helpIcon1.setOnClickListener(this);
        helpIcon2.setOnClickListener(this);
        helpIcon3.setOnClickListener(this);
        helpIcon4.setOnClickListener(this);
        helpLink.setOnClickListener(this);
        bankSelectRow.setOnClickListener(this);

        creditTimeIcon.setOnClickListener(this);
        cvv2Icon.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    /**
     * stepFlag goes back to "0", so refreshCardState stops showing the bindStatus details until
     * the flag is set again.
     */
    private void resetFields() {
        detailsContent.setVisibility(View.GONE);
        nameRow.setVisibility(View.GONE);

        fieldContainer.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
        cvv2Edit.setText("");
        hintText.setText("");
        hintText.setVisibility(View.GONE);
        stepFlag = "0";
    }

    /**
     * Puts the container's children back in a fixed order: name, spacer, expiry, CVV, spacer,
     * hint. It then hides the three optional rows, so showCardDetails can switch on only the ones
     * the new bank needs.
     */
    private void restoreFieldViews() {
        if (fieldContainer != null) {
            fieldContainer.removeAllViews();

            fieldContainer.addView(nameRow);
            fieldContainer.addView(spacerViewA);
            fieldContainer.addView(expiryRow);
            fieldContainer.addView(cvvRow);
            fieldContainer.addView(spacerViewB);
            fieldContainer.addView(hintText);

        }

        nameRow.setVisibility(View.GONE);
        expiryRow.setVisibility(View.GONE);
        cvvRow.setVisibility(View.GONE);

        hintText.setVisibility(View.GONE);

    }

    /**
     * 卡bin
     */
    final String getCardBin() {
        // A stored card number wins over the typed one. The result is at most ten characters: a
        // 16-digit number gives its first 10 digits, and "12345" is returned whole.
        String cardNo = StringUtils.isEmpty(cardInfo.cardNo) ? cardNumberEdit.getText().toString().replace(" ", "") : cardInfo.cardNo;
        return cardNo.length() >= 10 ? cardNo.substring(0, 10) : cardNo;
    }

    /**
     * index must be in 0..6, because only strings of seven or more characters reach charAt.
     * bankItem must be set whenever fieldFlags is non-null.
     */
    final boolean hasHelpFlag(final int index) {
        Map o = bankInfo.fieldFlags;
        if (o == null) {
            return false;
        }

        // The flags are keyed by bankItem.bankCode followed by bankItem.cardType. A missing map, a missing key
        // or a string shorter than seven characters all give false.
        String flags = (String) o.get(bankItem.bankCode + bankItem.cardType);
        return flags != null && flags.length() >= 7 && flags.charAt(index) == '1';
    }

    void showMessage(final JSONObject resp) {
        // The previous message dialog is closed first, so at most one is open. A response without
        // ret_msg shows an empty message.
        StringUtils.dismissDialog(messageDialog);

        String msg = resp.optString("ret_msg", "");

        messageDialog = DialogUtil.showDialog(activity, //
                msg, //
                new CancelClickListener(this, resp), //
                new CloseClickListener(this));
    }

    /**
     * Checks the fields in this order: name, CVV, card number length, ID, mobile. The first
     * failure shows a toast and returns false. As a side effect it clears the name or CVV field
     * when its row is hidden, so hidden values are never sent.
     */
    private boolean validateInput() {
        String cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
        // If the field still shows the masked stored name, the real stored name is checked instead
        // of the mask.
        String name = StringUtils.maskName(cachedName).equals(nameEdit.getText().toString().replace(" ", "")) ? cachedName : nameEdit.getText().toString().replace(" ", "");
        String id = StringUtils.maskIdNo(cachedId).equalsIgnoreCase(idEdit.getText().toString().replace(" ", "")) ? cachedId : idEdit.getText().toString().replace(" ", "");

        String mobile = mobileEdit.getText().toString().replace(" ", "");
        String cvv = cvv2Edit.getText().toString().replace(" ", "");

        // 姓名栏显示时判断合法性
        if (nameRow.getVisibility() == View.VISIBLE) {
            if (!CardValidator.isValidName(name)) {
                toast(
                        com.zenbevio.secure.ui.BankCardStrings.hintInvalidName);
                return false;
            }
        } else {
            nameEdit.setText("");
        }

        // cvv显示、判断合法性、不显示置未空
        if (cvvRow.getVisibility() == View.VISIBLE) {
            // An empty CVV fails without a toast. A CVV of any other length than 3 fails with one.
            if (StringUtils.isEmpty(cvv)) {

                return false;
            }

            if (cvv.length() != 3) {
                toast(com.zenbevio.secure.ui.BankCardStrings.hintInvalidCvv);

                return false;
            }
        } else {
            cvv2Edit.setText("");
        }

        // The card number must have 14 to 19 digits. Unless skipLengthCheck is set, a non-empty
        // expectedCardLength must also match exactly: with "16", a 19-digit number is rejected.
        if (skipLengthCheck ? (cardNumber.length() < 14 || cardNumber.length() > 19)
                : (cardNumber.length() < 14 || cardNumber.length() > 19 || (StringUtils.isEmpty(expectedCardLength) ? false : cardNumber.length() != Integer.valueOf(expectedCardLength).intValue()))) {

            toast(com.zenbevio.secure.ui.BankCardStrings.hintInvalidCardNumber);

            return false;
        }

        // The ID number is checked only when cardType is "0". Other ID types pass unchecked.
        if (cardType.equals("0") && !CardValidator.isValidIdNo(id)) {
            toast(com.zenbevio.secure.ui.BankCardStrings.hintInvalidIdNumber);

            return false;
        }

        if (!CardValidator.isValidPhone(mobile)) {
            toast(com.zenbevio.secure.ui.BankCardStrings.hintInvalidPhone);

            return false;
        }

        return true;
    }

    /**
     * The button is enabled only when the whole form passes validateInput and an SMS code has been
     * typed.
     */
    final void updateSmsButton() {

        String code = smsCodeEdit.getText().toString().replace(" ", "");
        // Checked without toasts: this runs on every keystroke of the SMS code. validateInput
        // still clears the hidden name and CVV fields.
        quietCheck = true;
        boolean valid = validateInput();
        quietCheck = false;
        smsButton.setEnabled(valid && !StringUtils.isEmpty(code));
    }

    /** While set, validateInput shows no toasts. */
    private boolean quietCheck;

    /** A refusal of validateInput, shown unless the check is a quiet one. */
    private void toast(String text) {
        if (!quietCheck) {
            StringUtils.showToast(activity, text, 0);
        }
    }

    /**
     * Enables the submit button only when the countdown has finished and every field required by
     * the visible rows is non-empty. For example, a visible name row with the CVV row gone needs
     * name, ID and mobile. The expiry is not part of this check.
     */
    final void updateSubmitButton() {
        String name = nameEdit.getText().toString().replace(" ", "");
        String id = idEdit.getText().toString().replace(" ", "");
        String mobile = mobileEdit.getText().toString().replace(" ", "");
        String cvv = cvv2Edit.getText().toString().replace(" ", "");

        // only while the countdown is not running
        if (stepLoader.isFinished()) {
            if (nameRow.getVisibility() == View.VISIBLE && cvvRow.getVisibility() == View.VISIBLE) {

                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(id) && !StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(cvv)) {
                    submitButton.setEnabled(true);
                    return;
                }
            } else if (nameRow.getVisibility() == View.VISIBLE && cvvRow.getVisibility() == View.GONE) {

                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(id) && !StringUtils.isEmpty(mobile)) {
                    submitButton.setEnabled(true);
                    return;
                }
            } else if (nameRow.getVisibility() == View.GONE && cvvRow.getVisibility() == View.VISIBLE) {
                if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(cvv)) {
                    submitButton.setEnabled(true);
                    return;
                }
            } else {
                // A row left INVISIBLE, rather than VISIBLE or GONE, ends up here and returns
                // without changing the button's state.
                if (nameRow.getVisibility() != View.GONE || cvvRow.getVisibility() != View.GONE) {
                    return;
                }

                if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(mobile)) {
                    submitButton.setEnabled(true);
                    return;
                }
            }
        }

        // This line is reached when the countdown is running or a required field is empty.
        submitButton.setEnabled(false);

    }

    public void queryBankInfo(String cardNo) {
        // A BIN that is already being looked up, or was the last one requested, does not start a
        // second lookup.
        if ((smsRequest != null && smsRequest.cardNo.equals(cardNo)) || lastRequestedCard.equals(cardNo)) {
            return;
        }

        if (smsRequest != null) {
            smsRequest.cancel(true);
            smsRequest = null;
        }

        // The BIN and "1" are passed as the request's two arguments.
        smsRequest = new BankSelectCallback(this, activity, session, 0);
        smsRequest.execute(new String[] { cardNo, "1" });

    }

    protected void refreshCardState() {
        // For example, a typed "6222 0212 3456" becomes "622202123456" (12 digits), and its BIN is
        // "6222021234".
        String cardNo = !StringUtils.isEmpty(cardInfo.cardNo) ? cardInfo.cardNo : cardNumberEdit.getText().toString().replace(" ", "");

        if (cardNo.length() >= 10) {
            String bin = cardNo.substring(0, 10);
            queryBankInfo(bin);

            if (stepFlag.equals("1")) {
                if (bindStatus != null && bindStatus.idTypes != null) {
                    showCardDetails(bindStatus.cardType, bindStatus.bankPara, bindStatus.bankName, (HashMap) bindStatus.idTypes);
                }
            }

        } else {
            // Clearing the last requested BIN lets the same BIN be looked up again once ten digits
            // are typed back in.
            lastRequestedCard = "";
            resetFields();
        }

        // Any edit to the card number stops a running countdown, so the submit button can be used
        // again for the new card.
        if (!stepLoader.isFinished()) {
            stepLoader.reset();
        }
    }

    /**
     * The month comes from the first two characters of the text. The year comes from the four
     * characters just before the last character. The text is parsed even when a picker is already
     * open, and in that case no second picker is shown.
     */
    public void showExpiryPicker() {

        String expir = expiryDateText.getText().toString().trim();

        int year = Integer.parseInt(expir.substring(expir.length() - 5, expir.length() - 1));
        int month = Integer.parseInt(expir.substring(0, 2));

        if (datePickerDialog != null && datePickerDialog.isShowing()) {

            return;
        }

        datePickerDialog = DatePickerDialog2.show(activity, year, month, new ExpiryDateListener3(this));

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return false;
    }

    @Override
    public void onSaveState(final Bundle savedInstanceState) {
        // 原卡绑卡信息代入、回显
        if (!StringUtils.isEmpty(cardInfo.cardNo)) {
            cardNumberEdit.setText(StringUtils.maskCardNo(cardInfo.cardNo));
            // 禁止编辑
            cardNumberEdit.setOnKeyListener(null);
            cardNumberEdit.setFocusable(false);
        }
    }

    @Override
    public void onResumePage() {

    }

    @Override
    public void onPausePage() {

    }

    @Override
    public void onDestroyPage() {
        // Dialogs are closed and the lookup is cancelled here. Clearing the countdown listener
        // stops later ticks from updating this page's views.
        StringUtils.dismissDialog(currentPopup);
        if (pollTask != null && pollTask.isShowing()) {
            pollTask.dismiss();
        }
        if (pendingTask != null && pendingTask.isShowing()) {
            pendingTask.dismiss();
        }
        if (smsRequest != null) {
            smsRequest.cancel(true);
            smsRequest = null;
        }
        if (stepLoader != null) {
            stepLoader.setListener(null);
        }
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }

    }

    /**
     * The countdown starts before the request is built, so the submit button is locked at once,
     * even if the request fails.
     */
    private void submitBindRequest(final String sms, final String tag) {

        stepLoader.start();

        String expirationDate = expiryDateText.getText().toString().replace(" ", "");

        // expiry date as YYMM
        expirationDate = expirationDate.substring(expirationDate.length() - 3, expirationDate.length() - 1) + expirationDate.substring(0, 2);

        if (bankItem != null) {
            // Stored cardInfo values win over the typed ones. When bankItem is null, nothing is
            // copied and it is passed to the callback as null.
            bankItem.acctName = StringUtils.isEmpty(cardInfo.acctName) ? nameEdit.getText().toString().trim() : cardInfo.acctName;
            bankItem.idNo = StringUtils.isEmpty(cardInfo.idNo) ? idEdit.getText().toString().trim() : cardInfo.idNo;
            bankItem.cardNo = StringUtils.isEmpty(cardInfo.cardNo) ? cardNumberEdit.getText().toString().replace(" ", "").trim() : cardInfo.cardNo;
            bankItem.idType = cardType;
        }

        String mobile = mobileEdit.getText().toString().replace(" ", "");
        String cvv = cvv2Edit.getText().toString().replace(" ", "");

        SignCardCallback c = new SignCardCallback(this, activity, session, tag, bankItem, sms);
        // The server call takes its arguments in this order: SMS code, mobile, expiry, CVV,
        // bindStatus.oidUserno.
        c.execute(new String[] { sms, mobile, expirationDate, cvv, bindStatus.oidUserno });

    }

    @Override
    public void onClick(final View view) {
        // Branches that open another page only fill in i, and the single startPage call at the end
        // launches it.
        Intent i = null;

        if (view == agreementLink) {
            i = new Intent(activity, BaseActivity.class);
            i.putExtra("activity_proxy", "Agreement");

        } else if (view == submitButton) {
            // Only submitButton runs the full validation first. smsButton sends as soon as an SMS
            // code is present.
            if (validateInput()) {
                submitBindRequest("", "");
            }

        } else if (view == smsButton) {
            String sms = smsCodeEdit.getText().toString().replace(" ", "");
            if (sms.length() > 0) {
                submitBindRequest(sms, com.zenbevio.secure.ui.BankCardStrings.loading);
            }

        } else if (view == helpIcon1 || view == helpLink) {
            i = new Intent(activity, BaseActivity.class);
            i.putExtra("activity_proxy", "PayIntro");
            i.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);

        } else if (view == helpIcon2 || view == helpIcon3) {
            StringUtils.dismissDialog(currentPopup);

            currentPopup = DialogUtil.showHint(activity, String.format(Locale.getDefault(), com.zenbevio.secure.ui.BankCardStrings.bindOwnCardWarning, bindStatus.servicePhone), null, new ClearFieldListener(this));
            currentPopup.setDialogTitle(com.zenbevio.secure.ui.BankCardStrings.cardholderNote);

        } else if (view == helpIcon4) {
            i = new Intent(activity, BaseActivity.class);
            i.putExtra("activity_proxy", "PayIntro");
            i.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);

        } else if (view == expiryDateText) {
            showExpiryPicker();

        } else if (view == bankSelectRow) {
            // bankItem and its idTypes must be set here. Each key and its value become one
            // two-column row, listed in the HashMap's own iteration order.
            HashMap banks = bankItem.idTypes;
            Iterator iter = banks.keySet().iterator();

            String[][] bankItems = new String[banks.size()][2];

            for (int j = 0; j < banks.size(); j++) {
                bankItems[j][0] = (String) iter.next();
                bankItems[j][1] = (String) banks.get(bankItems[j][0]);
            }

            BankListDialog2 dialog = new BankListDialog2();
            dialog.setItems(bankItems);
            dialog.show(activity, new BankInfoCallback(this));

        } else if (view == creditTimeIcon) {
            StringUtils.dismissDialog(currentPopup);

            currentPopup = DialogUtil.showHintWithImage(activity,
                    String.format(Locale.getDefault(), com.zenbevio.secure.ui.BankCardStrings.expiryDetailTip, bindStatus.servicePhone),
                    null, new ClearAmountListener(this),
                    StringUtils.getDrawable(activity, "ll_credit_time"));

            currentPopup.setDialogTitle(com.zenbevio.secure.ui.BankCardStrings.expiryNoteTitle);

        } else if (view == cvv2Icon) {
            StringUtils.dismissDialog(currentPopup);

            currentPopup = DialogUtil.showHintWithImage(activity,
                    String.format(Locale.getDefault(), com.zenbevio.secure.ui.BankCardStrings.cvv2DetailTip, bindStatus.servicePhone),
                    null, new ClearPhoneListener(this),
                    StringUtils.getDrawable(activity, "ll_credit_cvv2"));

            currentPopup.setDialogTitle(com.zenbevio.secure.ui.BankCardStrings.cvv2NoteTitle);

        }

        if (i != null) {
            startPage(i);
        }
    }

    /**
     * Each position in messageFlag switches on one row: 1 for name, 5 for CVV, 6 for expiry. The
     * name row is also shown whenever a stored name exists in cardInfo.acctName.
     */
    final void showCardDetails(final String credit, final String messageFlag, final String bankName, final HashMap bankItems) {
        // The stepFlag test comes first, so the rows are rebuilt before the new bank's visibility
        // flags are applied.
        if (stepFlag.equals("1")) {
            restoreFieldViews();
            stepFlag = "0";
        }

        smsCodeEdit.setText("");

        detailsContent.setVisibility(View.VISIBLE);

        String cardTypeText = credit.equals("1") ? com.zenbevio.secure.ui.BankCardStrings.creditCard : com.zenbevio.secure.ui.BankCardStrings.debitCard;

        bankNameText.setText(bankName + "  " + cardTypeText);
        fieldContainer.setVisibility(View.VISIBLE);

        footerContainer.setVisibility(View.VISIBLE);

        // The ID-type selector appears when the ID types are unknown or more than one, and no ID
        // number is stored. The label is then widened by 20 pixels beyond labelWidth.
        if ((bankItems == null || bankItems.size() > 1) && StringUtils.isEmpty(cardInfo.idNo)) {
            bankSelectRow.setVisibility(View.VISIBLE);

            bankSelectLabel.setText(com.zenbevio.secure.ui.BankCardStrings.idNumber);

            ViewGroup.LayoutParams lp = bankSelectLabel.getLayoutParams();
            lp.width = StringUtils.dipToPx(activity, com.zenbevio.secure.ui.Dimens.labelWidth) + 20;
            bankSelectLabel.setLayoutParams(lp);

        } else {
            bankSelectRow.setVisibility(View.GONE);

            bankSelectLabel.setText(com.zenbevio.secure.ui.BankCardStrings.idCard);

        }

        // 姓名
        if ((messageFlag != null && messageFlag.length() >= 2 && messageFlag.charAt(1) == '1') //
                || !StringUtils.isEmpty(cardInfo.acctName)) {
            nameRow.setVisibility(View.VISIBLE);
        } else {
            nameRow.setVisibility(View.GONE);
        }


        // CVV
        if (messageFlag != null && messageFlag.length() >= 6 && messageFlag.charAt(5) == '1') {
            cvvRow.setVisibility(View.VISIBLE);
        } else {
            cvvRow.setVisibility(View.GONE);
        }

        // 信用卡有效期
        if (!(messageFlag == null) && messageFlag.length() >= 7 && messageFlag.charAt(6) == '1') {
            expiryRow.setVisibility(View.VISIBLE);
        } else {
            expiryRow.setVisibility(View.GONE);
        }

        if (cardInfo != null) {
            // cachedName is updated only when the name row is visible, because the assignment sits
            // after the && test. cachedId is updated on every call.
            if (nameRow.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(cachedName = cardInfo.acctName)) {
                nameEdit.setText(StringUtils.maskName(cachedName));

                nameRow.setOnKeyListener(null);
                nameRow.setFocusable(false);
                nameEdit.setOnKeyListener(null);
                nameEdit.setFocusable(false);
            }

            if (!StringUtils.isEmpty(cachedId = cardInfo.idNo)) {
                idEdit.setText(StringUtils.maskIdNo(cachedId));

                idEdit.setOnKeyListener(null);
                idEdit.setFocusable(false);
            }
        }

        // The message is queued on uiHandler, so updateSubmitButton runs after this pass and sees
        // the new row visibility.
        uiHandler.obtainMessage(1).sendToTarget();

    }

    com.zenbevio.secure.model.PayContext session;
    private com.zenbevio.secure.model.UserBindInfo bankInfo;
    private com.zenbevio.secure.model.UserInfo2 cardInfo;
    private View nameRow;
    private LinearLayout fieldContainer;
    private View spacerViewA;
    private View spacerViewB;
    Dialog messageDialog = null;
    BankItem bankItem;

    /**
     * Both fields feed the card length rule in validateInput. An empty expectedCardLength adds no
     * exact-length check.
     */
    String expectedCardLength;
    boolean skipLengthCheck = false;
    String lastRequestedCard = "";

    com.zenbevio.secure.widget.CodeTimerManager stepLoader = null;
    /**
     * "1" makes refreshCardState redisplay the bindStatus details and showCardDetails rebuild the
     * field rows. resetFields and showCardDetails set it back to "0".
     */
    private String stepFlag = "0";

    private Dialog datePickerDialog;
    private PendingRequest pendingTask = null;
    private CountdownTimer pollTask = null;
}
