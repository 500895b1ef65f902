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

import app.bank.pay.dialog.BankListDialog2;
import app.bank.pay.dialog.DatePickerDialog2;
import app.bank.pay.dialog.DialogUtil;
import app.bank.pay.dialog.LoadingDialog;
import app.bank.pay.dialog.PendingPopup;
import app.bank.pay.dialog.ProgressPopup;
import app.bank.pay.util.CardValidator;
import app.bank.pay.util.IdCardUtil;
import app.bank.pay.util.SessionManager;
import app.bank.pay.util.StringUtils;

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

    com.zenbevio.secure.f.o smsRequest = null;

    Handler uiHandler = new UiHandler(this);

    private LinearLayout footerContainer;

    final Calendar calendar = Calendar.getInstance();

    private com.zenbevio.secure.model.g bindStatus;

    private String cachedName = "";
    private String cachedId = "";

    /**
     * With "0", validateInput also requires a valid ID number.
     */
    String cardType = "0";

    private void focusView(final View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
    }

    /**
     * Reads flag positions 0, 1, 3 and 4, never position 2, so any non-empty flags string must be
     * at least five characters long or charAt throws StringIndexOutOfBoundsException. The help
     * link is shown for any non-empty string, even when every checked position is '0'.
     */
    private void showHelpHints(String flags) {
        if (StringUtils.isEmpty(flags)) {
            return;
        }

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
        session = SessionManager.getSession(activity.c);
        bankInfo = session.b();
        cardInfo = session.d();
        bindStatus = session.a();

        // 层的加载
        setPageView(new com.zenbevio.secure.d.o(activity));

        // Listeners attach to the views found in bindViews, so that call must come first.
        bindViews();
        bindListeners();

        stepLoader = com.zenbevio.secure.widget.g.a(4);
        stepLoader.a(countdownListener);
    }

    com.zenbevio.secure.widget.f countdownListener = new CountdownListener3(this);

    private void bindViews() {

        // the view bind.
        detailsContent = findView(com.zenbevio.secure.d.l.i);
        fieldContainer = (LinearLayout) findView(com.zenbevio.secure.d.l.l);
        footerContainer = (LinearLayout) findView(com.zenbevio.secure.d.l.D);
        nameRow = findView(com.zenbevio.secure.d.l.m);

        expiryRow = findView(com.zenbevio.secure.d.l.t);
        cvvRow = findView(com.zenbevio.secure.d.l.v);
        spacerViewA = findView(com.zenbevio.secure.d.l.F);
        spacerViewB = findView(com.zenbevio.secure.d.l.G);
        agreementLink = (TextView) findView(com.zenbevio.secure.d.l.y);
        hintText = (TextView) findView(com.zenbevio.secure.d.l.E);

        SpannableString ss = new SpannableString(cardInfo.C.equals("1") ? com.zenbevio.secure.d.m.b
                : com.zenbevio.secure.d.m.a);
        // Only characters from index 2 onward are colored; the first two keep the default color.
        ss.setSpan(new ForegroundColorSpan(StringUtils.getColor(activity, "ll_stand_blue_color")), 2, ss.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementLink.setText(ss);

        expiryDateText = (TextView) findView(com.zenbevio.secure.d.l.u);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based. March gives 3, which is written as "03".
        int month = calendar.get(Calendar.MONTH) + 1;

        String m = month < 10 ? "0" + month : month + "";
        String y = year + "";

        expiryDateText.setText(String.format(Locale.getDefault(), com.zenbevio.secure.d.m.F, m, y));

        bankNameText = (TextView) findView(com.zenbevio.secure.d.l.g);
        helpIcon1 = (ImageView) findView(com.zenbevio.secure.d.l.h);
        helpIcon2 = (ImageView) findView(com.zenbevio.secure.d.l.o);
        helpIcon3 = (ImageView) findView(com.zenbevio.secure.d.l.r);
        helpIcon4 = (ImageView) findView(com.zenbevio.secure.d.l.I0);

        cardNumberEdit = (EditText) findView(com.zenbevio.secure.d.l.f);
        nameEdit = (EditText) findView(com.zenbevio.secure.d.l.n);

        idEdit = (EditText) findView(com.zenbevio.secure.d.l.q);
        cvv2Edit = (EditText) findView(com.zenbevio.secure.d.l.w);
        mobileEdit = (EditText) findView(com.zenbevio.secure.d.l.s);
        smsCodeEdit = (InputSmsEditText) findView(com.zenbevio.secure.d.l.x);

        submitButton = (Button) findView(com.zenbevio.secure.d.l.z);
        smsButton = (Button) findView(com.zenbevio.secure.d.l.A);

        helpLink = (TextView) findView(com.zenbevio.secure.d.l.J0);

        bankSelectRow = findView(com.zenbevio.secure.d.l.H);

        tipText = (TextView) findView(com.zenbevio.secure.d.l.I);
        bankSelectLabel = (TextView) findView(com.zenbevio.secure.d.l.K);

        creditTimeIcon = (ImageView) findView(com.zenbevio.secure.d.l.L);
        cvv2Icon = (ImageView) findView(com.zenbevio.secure.d.l.M);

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
     * Returns the page to step "0" with all details hidden and the CVV and hint cleared.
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
     * Re-adds the rows in a fixed display order, all hidden until showCardDetails decides which to
     * show.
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
        // The stored card number takes precedence over the typed one. Spaces are removed before
        // the first ten characters are taken: "6222 0212 3456 7890" gives "6222021234". Shorter
        // numbers are returned whole.
        String cardNo = StringUtils.isEmpty(cardInfo.w) ? cardNumberEdit.getText().toString().replace(" ", "") : cardInfo.w;
        return cardNo.length() >= 10 ? cardNo.substring(0, 10) : cardNo;
    }

    final boolean hasHelpFlag(final int index) {
        Map o = bankInfo.o;
        if (o == null) {
            return false;
        }

        // The flags are keyed by bankItem.c followed by bankItem.b. A missing map, a missing key
        // or a string shorter than seven characters all give false.
        String flags = (String) o.get(bankItem.c + bankItem.b);
        return flags != null && flags.length() >= 7 && flags.charAt(index) == '1';
    }

    private void showMessage(final JSONObject resp) {
        StringUtils.dismissDialog(messageDialog);

        String msg = resp.optString("ret_msg", "");

        messageDialog = DialogUtil.showDialog(activity, //
                msg, //
                new ResultOnClickListener(this, resp), //
                new CloseClickListener(this));
    }

    /**
     * Checks run in a fixed order (name, CVV, card length, ID, mobile), and the first failure
     * shows its toast and returns false. Hidden name and CVV fields are cleared as a side effect,
     * even when this is only called to refresh button state.
     */
    private boolean validateInput() {
        String cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
        // If the field still shows the masked prefill, the unmasked cached value is validated
        // instead. The ID comparison below ignores case.
        String name = StringUtils.maskName(cachedName).equals(nameEdit.getText().toString().replace(" ", "")) ? cachedName : nameEdit.getText().toString().replace(" ", "");
        String id = StringUtils.maskIdNumber(cachedId).equalsIgnoreCase(idEdit.getText().toString().replace(" ", "")) ? cachedId : idEdit.getText().toString().replace(" ", "");

        String mobile = mobileEdit.getText().toString().replace(" ", "");
        String cvv = cvv2Edit.getText().toString().replace(" ", "");

        // 姓名栏显示时判断合法性
        if (nameRow.getVisibility() == View.VISIBLE) {
            if (!CardValidator.isValidName(name)) {
                StringUtils.showToast(activity,
                        com.zenbevio.secure.d.m.P, 0);
                return false;
            }
        } else {
            nameEdit.setText("");
        }

        // cvv显示、判断合法性、不显示置未空
        if (cvvRow.getVisibility() == View.VISIBLE) {
            // An empty CVV fails without a toast. Any other length than 3 shows one.
            if (StringUtils.isEmpty(cvv)) {

                return false;
            }

            if (cvv.length() != 3) {
                StringUtils.showToast(activity, com.zenbevio.secure.d.m.L, 0);

                return false;
            }
        } else {
            cvv2Edit.setText("");
        }

        // Card numbers must be 14 to 19 digits. Unless skipLengthCheck is set and when
        // expectedCardLength is present, the length must also match it exactly, and
        // expectedCardLength must parse as an integer.
        if (skipLengthCheck ? (cardNumber.length() < 14 || cardNumber.length() > 19)
                : (cardNumber.length() < 14 || cardNumber.length() > 19 || (StringUtils.isEmpty(expectedCardLength) ? false : cardNumber.length() != Integer.valueOf(expectedCardLength).intValue()))) {

            StringUtils.showToast(activity, com.zenbevio.secure.d.m.K, 0);

            return false;
        }

        // The ID number is only checked when cardType is "0".
        if (cardType.equals("0") && !IdCardUtil.isValid(id)) {
            StringUtils.showToast(activity, com.zenbevio.secure.d.m.M, 0);

            return false;
        }

        if (!CardValidator.isValidMobile(mobile)) {
            StringUtils.showToast(activity, com.zenbevio.secure.d.m.N, 0);

            return false;
        }

        return true;
    }

    final void updateSmsButton() {

        String code = smsCodeEdit.getText().toString().replace(" ", "");
        // Runs the full validateInput, so a refresh can show toasts and clear hidden fields as
        // well as toggle the button.
        smsButton.setEnabled(validateInput() && !StringUtils.isEmpty(code));
    }

    /**
     * ID and mobile are always required; name and CVV only when their rows are visible. The expiry
     * date is never checked here.
     */
    final void updateSubmitButton() {
        String name = nameEdit.getText().toString().replace(" ", "");
        String id = idEdit.getText().toString().replace(" ", "");
        String mobile = mobileEdit.getText().toString().replace(" ", "");
        String cvv = cvv2Edit.getText().toString().replace(" ", "");

        // only while the countdown is not running
        if (stepLoader.b()) {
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
                // Reached when a row is INVISIBLE rather than GONE. The button then keeps its
                // current state instead of being disabled.
                if (nameRow.getVisibility() != View.GONE || cvvRow.getVisibility() != View.GONE) {
                    return;
                }

                if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(mobile)) {
                    submitButton.setEnabled(true);
                    return;
                }
            }
        }

        submitButton.setEnabled(false);

    }

    public void queryBankInfo(String cardNo) {
        // A lookup is skipped when the in-flight request or the last completed request already
        // used this card number.
        if ((smsRequest != null && smsRequest.q.equals(cardNo)) || lastRequestedCard.equals(cardNo)) {
            return;
        }

        // Only the newest request is kept in smsRequest.
        if (smsRequest != null) {
            smsRequest.a(true);
            smsRequest = null;
        }

        smsRequest = new BankSelectCallback(this, activity, session, 0);
        smsRequest.c(new String[] { cardNo, "1" });

    }

    protected void refreshCardState() {
        String cardNo = !StringUtils.isEmpty(cardInfo.w) ? cardInfo.w : cardNumberEdit.getText().toString().replace(" ", "");

        if (cardNo.length() >= 10) {
            String bin = cardNo.substring(0, 10);
            queryBankInfo(bin);

            // Step "1" redraws the details from the stored bind status after the field views are
            // restored.
            if (stepFlag.equals("1")) {
                if (bindStatus != null && bindStatus.m != null) {
                    showCardDetails(bindStatus.j, bindStatus.g, bindStatus.i, bindStatus.m);
                }
            }

        } else {
            // Clearing the last request lets the same BIN be looked up again once ten digits are
            // typed back in.
            lastRequestedCard = "";
            resetFields();
        }

        if (!stepLoader.b()) {
            stepLoader.a();
        }
    }

    /**
     * The text must start with a two-digit month and end with a four-digit year plus one trailing
     * character, as written in bindViews. For a text ending in "2027Y", the year is 2027. Other
     * shapes throw while parsing.
     */
    public void showExpiryPicker() {

        String expir = expiryDateText.getText().toString().trim();

        int year = Integer.parseInt(expir.substring(expir.length() - 5, expir.length() - 1));
        int month = Integer.parseInt(expir.substring(0, 2));

        // Parsing happens before this check, so a malformed date throws even while the picker is
        // open.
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
        if (!StringUtils.isEmpty(cardInfo.w)) {
            // A stored card number is shown masked and made unfocusable so it cannot be edited.
            cardNumberEdit.setText(StringUtils.maskCardNumber(cardInfo.w));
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

    /**
     * Dismisses the popup and closes still-active tasks so none outlive the page.
     */
    @Override
    public void onDestroyPage() {
        StringUtils.dismissDialog(currentPopup);
        if (pollTask != null && pollTask.isActive()) {
            pollTask.close();
        }
        if (pendingTask != null && pendingTask.isActive()) {
            pendingTask.close();
        }

    }

    private void submitBindRequest(final String sms, final String tag) {

        stepLoader.c();

        // For month "05" and a text ending in "2027Y", the value sent is "2705".
        String expirationDate = expiryDateText.getText().toString().replace(" ", "");

        // expiry date as YYMM
        expirationDate = expirationDate.substring(expirationDate.length() - 3, expirationDate.length() - 1) + expirationDate.substring(0, 2);

        // Stored values in cardInfo take precedence over typed ones for name, ID and card number.
        if (bankItem != null) {
            bankItem.k = StringUtils.isEmpty(cardInfo.t) ? nameEdit.getText().toString().trim() : cardInfo.t;
            bankItem.j = StringUtils.isEmpty(cardInfo.s) ? idEdit.getText().toString().trim() : cardInfo.s;
            bankItem.h = StringUtils.isEmpty(cardInfo.w) ? cardNumberEdit.getText().toString().replace(" ", "").trim() : cardInfo.w;
            bankItem.i = cardType;
        }

        String mobile = mobileEdit.getText().toString().replace(" ", "");
        String cvv = cvv2Edit.getText().toString().replace(" ", "");

        SignCardCallback c = new SignCardCallback(this, activity, session, tag, bankItem, sms);
        // The server call takes its arguments in this order: SMS code, mobile, expiry, CVV,
        // cardInfo.c.
        c.c(new String[] { sms, mobile, expirationDate, cvv, cardInfo.c });

    }

    @Override
    public void onClick(final View view) {
        Intent i = null;

        if (view == agreementLink) {
            i = new Intent(activity, BaseActivity.class);
            i.putExtra("activity_proxy", "Agreement");

        } else if (view == submitButton) {
            // A plain submit sends an empty SMS code and tag.
            if (validateInput()) {
                submitBindRequest("", "");
            }

        } else if (view == smsButton) {
            String sms = smsCodeEdit.getText().toString().replace(" ", "");
            if (sms.length() > 0) {
                submitBindRequest(sms, com.zenbevio.secure.d.m.O0);
            }

        } else if (view == helpIcon1 || view == helpLink) {
            i = new Intent(activity, BaseActivity.class);
            i.putExtra("activity_proxy", "PayIntro");
            i.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);

        } else if (view == helpIcon2 || view == helpIcon3) {
            // The previous popup is dismissed first, so only the newest help dialog stays open.
            StringUtils.dismissDialog(currentPopup);

            currentPopup = DialogUtil.showDialog(activity, String.format(Locale.getDefault(), com.zenbevio.secure.d.m.J, bindStatus.n), null, new ClearFieldListener(this));
            currentPopup.setTitleText(com.zenbevio.secure.d.m.s0);

        } else if (view == helpIcon4) {
            i = new Intent(activity, BaseActivity.class);
            i.putExtra("activity_proxy", "PayIntro");
            i.putExtra("EXTRA_SUPPORT_BANKITEM", bankItem);

        } else if (view == expiryDateText) {
            showExpiryPicker();

        } else if (view == bankSelectRow) {
            // Pairs are built as [key, value]. HashMap iteration order is unspecified, so the list
            // order may vary.
            HashMap banks = bankItem.f;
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

            currentPopup = DialogUtil.showDialog(activity,
                    String.format(Locale.getDefault(), com.zenbevio.secure.d.m.W0, bindStatus.n),
                    null, new ClearAmountListener(this),
                    StringUtils.getDrawable(activity, "ll_credit_time"));

            currentPopup.setTitleText(com.zenbevio.secure.d.m.U0);

        } else if (view == cvv2Icon) {
            StringUtils.dismissDialog(currentPopup);

            currentPopup = DialogUtil.showDialog(activity,
                    String.format(Locale.getDefault(), com.zenbevio.secure.d.m.X0, bindStatus.n),
                    null, new ClearPhoneListener(this),
                    StringUtils.getDrawable(activity, "ll_credit_cvv2"));

            currentPopup.setTitleText(com.zenbevio.secure.d.m.V0);

        }

        if (i != null) {
            startPage(i);
        }
    }

    /**
     * Each position in messageFlag switches on one row: 1 for name, 5 for CVV, 6 for expiry. The
     * name row is also shown whenever a stored name exists in cardInfo.t.
     */
    final void showCardDetails(final String credit, final String messageFlag, final String bankName, final HashMap bankItems) {
        if (stepFlag.equals("1")) {
            restoreFieldViews();
            stepFlag = "0";
        }

        smsCodeEdit.setText("");

        detailsContent.setVisibility(View.VISIBLE);

        String cardTypeText = credit.equals("1") ? com.zenbevio.secure.d.m.i : com.zenbevio.secure.d.m.j;

        bankNameText.setText(bankName + "  " + cardTypeText);
        fieldContainer.setVisibility(View.VISIBLE);

        footerContainer.setVisibility(View.VISIBLE);

        // The bank choice row is offered when the bank list is unknown or has more than one entry,
        // and only when no stored ID exists.
        if ((bankItems == null || bankItems.size() > 1) && StringUtils.isEmpty(cardInfo.s)) {
            bankSelectRow.setVisibility(View.VISIBLE);

            bankSelectLabel.setText(com.zenbevio.secure.d.m.M0);

            ViewGroup.LayoutParams lp = bankSelectLabel.getLayoutParams();
            // The width is the converted dip value plus a fixed 20 pixels.
            lp.width = StringUtils.dipToPx(activity, com.zenbevio.secure.d.k.l) + 20;
            bankSelectLabel.setLayoutParams(lp);

        } else {
            bankSelectRow.setVisibility(View.GONE);

            bankSelectLabel.setText(com.zenbevio.secure.d.m.k);

        }

        // 姓名
        if ((messageFlag != null && messageFlag.length() >= 2 && messageFlag.charAt(1) == '1') //
                || !StringUtils.isEmpty(cardInfo.t)) {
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
            // The assignment sits after &&, so cachedName is refreshed only while the name row is
            // visible. cachedId below is reassigned on every call, even to an empty value.
            if (nameRow.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(cachedName = cardInfo.t)) {
                nameEdit.setText(StringUtils.maskName(cachedName));

                nameRow.setOnKeyListener(null);
                nameRow.setFocusable(false);
                nameEdit.setOnKeyListener(null);
                nameEdit.setFocusable(false);
            }

            if (!StringUtils.isEmpty(cachedId = cardInfo.s)) {
                idEdit.setText(StringUtils.maskIdNumber(cachedId));

                idEdit.setOnKeyListener(null);
                idEdit.setFocusable(false);
            }
        }

        // Posted rather than called directly, so the submit button is re-evaluated on the
        // handler's queue after the row visibility changes above.
        uiHandler.obtainMessage(1).sendToTarget();

    }

    com.zenbevio.secure.model.d session;
    private com.zenbevio.secure.model.c_2 bankInfo;
    private com.zenbevio.secure.model.e cardInfo;
    private View nameRow;
    private LinearLayout fieldContainer;
    private View spacerViewA;
    private View spacerViewB;
    Dialog messageDialog = null;
    BankItem bankItem;

    String expectedCardLength;
    boolean skipLengthCheck = false;
    String lastRequestedCard = "";

    com.zenbevio.secure.widget.g stepLoader = null;
    private String stepFlag = "0";

    private Dialog datePickerDialog;
    private PendingPopup pendingTask = null;
    private ProgressPopup pollTask = null;
}
