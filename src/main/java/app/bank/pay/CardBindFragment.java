/*
 * Drives a card-binding form: it loads the pay session, shows form rows according to the chosen
 * bank's flag strings, checks the entered card data and sends it with the session token through
 * callback tasks. A card number of ten or more digits starts a lookup of its first ten digits
 * through refreshCardBin and queryBankCardInfo. A chosen bank reaches showBankItem, which decides
 * whether the id, CVV2 and expiry rows are visible. Those visibilities then steer validateInputs,
 * updateSubmitButton and buildBankCard, so the rows must be set before a card is built. The shared
 * CodeTimerManager countdown gates the submit button and is reset when the card prefix changes.
 * The masked holder name and id number are kept in cached fields, so the real values are sent when
 * the user leaves the masked text unchanged.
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
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.request.CardNoCheck;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.InputFormView;
import com.zenbevio.secure.ui.ViewIds;
import com.zenbevio.secure.widget.CodeTimerManager;
import com.zenbevio.secure.widget.CountdownListener;
import com.zenbevio.secure.widget.InputSmsEditText;

import app.bank.dialog.BankListDialog;
import app.bank.dialog.BankListDialog2;
import app.bank.dialog.CountdownTimer;
import app.bank.dialog.DatePickerDialog2;
import app.bank.dialog.DialogUtil;
import app.bank.dialog.LoadingDialog;
import app.bank.dialog.PendingRequest;
import app.bank.util.BankListChecker;
import app.bank.util.CardValidator;
import app.bank.util.SessionManager;
import app.bank.util.StringUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Page shown inside the hosting activity; the one instance handles every click on the form through
 * onClick.
 */
public class CardBindFragment extends BasePage implements View.OnClickListener {


    InputSmsEditText smsCodeInput;
    Button submitButton;
    UserInfo2 userInfo;
    UserBindInfo bankConfig;
    BankItem selectedBank;
    CardNoCheck queryTask;
    /** Whether the last card number lookup failed. */
    boolean queryFailed;
    /** While set, validateInputs shows no toasts. */
    private boolean quietCheck;
    CountdownTimer netTask;
    /**
     * First ten digits already looked up; refreshCardBin clears it when fewer than ten digits
     * remain, so typing the same prefix again queries again.
     */
    String lastQueriedBin;
    CountdownTimer timer;
    /**
     * Either "0" or "1"; it is passed as the fourth argument to both submit tasks. While it is
     * "1", refreshCardBin shows the selected bank again, and showBankItem rebuilds the rows and
     * sets it back to "0".
     */
    String expiryFlag;
    /**
     * With anyLengthAllowed false, a non-empty value here must equal the digit count exactly in
     * validateInputs; "16" refuses a 19-digit number that the 14 to 19 range alone would accept.
     */
    String fixedCardLength;
    boolean anyLengthAllowed;
    private PayContext session;
    /**
     * Countdown from CodeTimerManager.getInstance(4); while it is not finished, updateSubmitButton
     * keeps the submit button disabled.
     */
    CodeTimerManager dialogHolder;
    /**
     * Copied unchanged into every BankCard that buildBankCard makes.
     */
    String channelFlag;
    final Calendar calendar;
    private Dialog datePickerDialog;
    Handler uiHandler;
    LoadingDialog activeDialog;
    PendingRequest pendingRequest;
    CountdownListener bankWidgetListener;
    private View idNumberRow;
    private View cardTypeTipRow;
    private View agreementRow;
    private View extraRow;
    View tipRow;
    View cvv2Row;
    View expiryRow;
    View bankInfoRow;
    private ImageView helpIconPhone;
    private ImageView helpIconAgreement;
    private ImageView helpIconExpiry;
    private ImageView helpIconCvv2;
    private ImageView helpIconName;
    private ImageView helpIconCardNo;
    private ImageView helpIconSms;
    private LinearLayout bottomLayout;
    private TextView supportBankLink;
    private LinearLayout rowContainer;
    private TextView cardTypeText;
    private TextView limitHintText;
    private TextView agreementText;
    TextView expiryDateText;
    private TextView selectBankText;
    private TextView hintText;
    private TextView userNameText;
    private Button sendSmsButton;
    TextView errorText;
    private TextView limitText;
    TextView tipText;
    /**
     * Real holder name behind the masked text in holderNameInput; if the masked text is left
     * unchanged, this value is used again for validation and submission.
     */
    private String cachedHolderName;
    private TextView bankDetailText;
    EditText holderNameInput;
    EditText cardNumberInput;
    EditText cvv2Input;
    EditText idNumberInput;
    /**
     * Real id number behind the masked text in idNumberInput, used the same way as
     * cachedHolderName.
     */
    private String cachedIdNumber;
    EditText phoneInput;


    /**
     * The handler and the countdown listener are given this page so they can call back into it.
     * The caches start empty so the masked-text comparisons always have a string to compare.
     */
    public CardBindFragment() {
        this.dialogHolder = null;
        this.calendar = Calendar.getInstance();
        this.netTask = null;
        this.anyLengthAllowed = false;
        this.cachedIdNumber = "";
        this.cachedHolderName = "";
        this.expiryFlag = "0";
        this.queryTask = null;
        this.lastQueriedBin = "";
        this.timer = null;
        this.channelFlag = "0";
        this.uiHandler = new ResultHandler(this);
        this.bankWidgetListener = new CountdownListener2(this);
    }

    @Override
    public void onCreatePage(Bundle savedInstanceState) {
        // The session must be loaded before findViews, because findViews reads userInfo.flagPayProduct
        // and payProduct.
        this.session = SessionManager.getPayContext(this.activity.sessionKey);
        this.bankConfig = this.session.getBindInfo();
        this.userInfo = this.session.getUserInfo();
        // The form view is set before findViews, which looks up every widget inside it.
        this.activity.setContentView(new InputFormView(this.activity));
        final BankItem item = (BankItem)this.activity.getIntent().getParcelableExtra("EXTRA_KEY_BANK_ITEM");
        this.findViews();
        this.showBankInfo();
        this.addListeners();
        (this.dialogHolder = CodeTimerManager.getInstance(4)).setListener(this.bankWidgetListener);
        // A bank already found for the order's card number (PayEntryPage) is shown at once.
        if (item != null) {
            // Mode 1 shows the bank in bankInfoRow rather than in selectBankText.
            this.showBankItem(item, 1);
        }
    }

    @Override
    public void onResumePage() {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    /**
     * The bundle is not written. When the session already holds a card number, the field shows it
     * formatted and is locked against keys and focus.
     */
    @Override
    public void onSaveState(final Bundle savedData) {
        if (!StringUtils.isEmpty(this.userInfo.cardNo)) {
            this.cardNumberInput.setText(StringUtils.formatCardNo(this.userInfo.cardNo));
            this.cardNumberInput.setOnKeyListener(null);
            this.cardNumberInput.setFocusable(false);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // No key is consumed here, so the host keeps its default handling.
        return false;
    }

    @Override
    public void onDestroyPage() {
        StringUtils.dismissDialog(this.activeDialog);
        if (this.timer != null && this.timer.isShowing()) {
            this.timer.dismiss();
        }
        if (this.netTask != null && this.netTask.isShowing()) {
            this.netTask.dismiss();
        }
        if (this.datePickerDialog != null && this.datePickerDialog.isShowing()) {
            this.datePickerDialog.dismiss();
        }
        // Removing the listener stops the countdown obtained in onCreatePage from calling back
        // into this destroyed page.
        this.dialogHolder.setListener(null);
    }

    @Override
    public void onPausePage() {

    }

    /**
     * Uses the session's stored card number when there is one, otherwise the typed number without
     * spaces. With 12 digits only the first 10 are looked up; with 9 the prefix memory is cleared
     * and the form collapses through resetViews.
     */
    protected void refreshCardBin() {
        String cardNo;
        if (!StringUtils.isEmpty(this.userInfo.cardNo)) {
            cardNo = this.userInfo.cardNo;
        }
        else {
            cardNo = this.cardNumberInput.getText().toString().replace(" ", "");
        }
        if (cardNo.length() >= 10) {
            this.queryBankCardInfo(cardNo.substring(0, 10));
            if (this.expiryFlag.equals("1") && this.selectedBank != null) {
                this.showBankItem(this.selectedBank, 1);
            }
        }
        else {
            this.lastQueriedBin = "";
            this.resetViews();
        }
        // A running countdown is reset, so a changed card number does not keep the countdown
        // started for the previous one.
        if (!this.dialogHolder.isFinished()) {
            this.dialogHolder.reset();
        }
    }

    /**
     * Returns at most the first ten digits of the card number.
     */
    final String currentCardBin() {
        String cardNo;
        if (!StringUtils.isEmpty(this.userInfo.cardNo)) {
            cardNo = this.userInfo.cardNo;
        }
        else {
            cardNo = this.cardNumberInput.getText().toString().replace(" ", "");
        }
        // A 16-digit number gives its first 10 digits, while a 7-digit partial entry is returned
        // whole.
        return cardNo.length() >= 10 ? cardNo.substring(0, 10) : cardNo;
    }

    /**
     * Skips the lookup when a task for the same prefix is still held or the prefix equals
     * lastQueriedBin, so typing an 11th or 12th digit starts no new request. Otherwise any older
     * task is cancelled first, keeping one lookup in flight.
     */
    public void queryBankCardInfo(final String cardBin) {
        if ((this.queryTask == null || !this.queryTask.cardNo.equals(cardBin)) && !this.lastQueriedBin.equals(cardBin)) {
            if (this.queryTask != null) {
                this.queryTask.cancel(true);
                this.queryTask = null;
            }
            (this.queryTask = new CardQueryCallback(this, this.activity, this.session, 0)).execute(new String[] { cardBin, "1" });
        }
    }

    /**
     * Builds the request card from the current fields. selectedBank must already be set, because
     * its name, code and type are copied. Hidden rows are sent as empty strings, except the id
     * number, which then comes from userInfo.
     */
    public BankCard buildBankCard() {
        final BankCard card = new BankCard();
        final String cardNo;
        if (!StringUtils.isEmpty(this.userInfo.cardNo)) {
            cardNo = this.userInfo.cardNo;
        }
        else {
            cardNo = this.cardNumberInput.getText().toString().replace(" ", "");
        }
        final String idNumber = this.idNumberInput.getText().toString().replace(" ", "");
        final String holderName = this.holderNameInput.getText().toString().replace(" ", "");
        final String phone = this.phoneInput.getText().toString().replace(" ", "");
        final String expiryDate = this.expiryDateText.getText().toString().replace(" ", "");
        final String cvv2Code = this.cvv2Input.getText().toString().replace(" ", "");
        // 0 is View.VISIBLE and 8 is View.GONE throughout this class.
        if (this.expiryRow.getVisibility() == 0) {
            // The text begins with the two-digit month and ends with a four-digit year plus one
            // more character, the same layout showExpiryPicker parses; month 08 with year 2027
            // gives "2708".
            final int length = expiryDate.length();
            // last two digits of the year followed by the month
            card.validDate = expiryDate.substring(length - 3, length - 1) + expiryDate.substring(0, 2);
        }
        else {
            card.validDate = "";
        }
        if (this.cvv2Row.getVisibility() == 0) {
            card.cvv2 = cvv2Code;
        }
        else {
            card.cvv2 = "";
        }
        if (this.idNumberRow.getVisibility() == 0) {
            // If the field still shows the masked cached id, the real cached id is sent in place
            // of the mask.
            if (!StringUtils.maskIdNo(this.cachedIdNumber).equals(idNumber)) {
                card.idNo = idNumber;
            }
            else {
                card.idNo = this.cachedIdNumber;
            }
        }
        else if (!this.userInfo.flagPayProduct.equals("1")) {
            card.idNo = this.userInfo.idNo;
        }
        else {
            card.idNo = this.userInfo.idNo;
        }
        card.bankName = this.selectedBank.bankName;
        card.bankCode = this.selectedBank.bankCode;
        card.cardType = this.selectedBank.cardType;
        card.cardNo = cardNo;
        // The typed name has its spaces removed and is compared with the masked cache ignoring
        // case.
        if (StringUtils.maskName(this.cachedHolderName).equalsIgnoreCase(holderName)) {
            card.acctName = this.cachedHolderName;
        }
        else {
            card.acctName = holderName;
        }
        card.bindMob = phone;
        card.channelFlag = this.channelFlag;
        return card;
    }

    /**
     * Picks the card type hint from flagPayProduct. Only "3" shows the tip row and widens the
     * limit hint by 20 pixels; every other value hides the tip row.
     */
    private void updateCardTypeText() {
        if (this.userInfo.flagPayProduct.equals("1")) {
            this.cardTypeText.setText(BankCardStrings.cardTypeHint1);
        }
        else if (this.userInfo.flagPayProduct.equals("2")) {
            this.cardTypeText.setText(BankCardStrings.cardTypeHint2);
        }
        else if (this.userInfo.flagPayProduct.equals("3")) {
            this.cardTypeText.setText(BankCardStrings.cardTypeHint3);
            this.cardTypeTipRow.setVisibility(0);
            this.limitHintText.setText(BankCardStrings.idTypeHint);
            final ViewGroup.LayoutParams layoutParams = this.limitHintText.getLayoutParams();
            layoutParams.width += 20;
            return;
        }
        else {
            this.cardTypeText.setText(BankCardStrings.cardTypeHintDefault);
        }
        this.cardTypeTipRow.setVisibility(8);
    }

    /**
     * Makes bankItem the selection and shows the form. Mode 1 writes the bank and card type into
     * bankInfoRow, mode 2 into selectBankText, and any other mode into neither. The SMS code field
     * is emptied on every selection.
     */
    void showBankItem(final BankItem bankItem, final int mode) {
        this.selectedBank = bankItem;
        if (this.expiryFlag.equals("1")) {
            this.resetRows();
            this.expiryFlag = "0";
        }
        this.smsCodeInput.setText("");
        if (mode == 1) {
            this.bankInfoRow.setVisibility(0);
            String cardType = null;
            if (bankItem.cardType.equals("1")) {// "1" is a credit card, as everywhere in the SDK
                cardType = BankCardStrings.creditCard;
            }
            else {
                cardType = BankCardStrings.debitCard;
            }
            this.bankDetailText.setText(bankItem.bankName + "  " + cardType);
        }
        else if (mode == 2) {
            String cardType = null;
            if (bankItem.cardType.equals("1")) {// "1" is a credit card, as everywhere in the SDK
                cardType = BankCardStrings.creditCard;
            }
            else {
                cardType = BankCardStrings.debitCard;
            }
            this.selectBankText.setText(bankItem.bankName + "  " + cardType);
        }
        this.rowContainer.setVisibility(0);
        this.extraRow.setVisibility(0);// the holder name row
        this.bottomLayout.setVisibility(0);
        // Flags are read by position: index 1 for the id row, 5 for CVV2 and 6 for expiry.
        // "0100011" shows all three rows. A null or shorter string hides them, although the id row
        // still appears when userInfo has an id number.
        final String flags = BankListChecker.getFieldFlags(this.bankConfig, bankItem);
        if ((flags != null && flags.length() >= 2 && flags.charAt(1) == '1') || !StringUtils.isEmpty(this.userInfo.idNo)) {
            this.idNumberRow.setVisibility(0);
        }
        else {
            this.idNumberRow.setVisibility(8);
        }
        if (flags != null && flags.length() >= 6 && flags.charAt(5) == '1') {
            this.cvv2Row.setVisibility(0);
        }
        else {
            this.cvv2Row.setVisibility(8);
        }
        if (flags != null && flags.length() >= 7 && flags.charAt(6) == '1') {
            this.expiryRow.setVisibility(0);
        }
        else {
            this.expiryRow.setVisibility(8);
        }
        if (this.userInfo != null) {
            // If the user is neither verified nor on pay product "1", the masked name and id stay
            // editable. Otherwise they are filled the same way and then locked against keys and
            // focus.
            if (!this.userInfo.verifiedFlag.equals("1") && !this.userInfo.flagPayProduct.equals("1")) {
                if (this.idNumberRow.getVisibility() == 0) {
                    this.cachedIdNumber = this.userInfo.idNo;
                    this.idNumberInput.setText(StringUtils.maskIdNo(this.cachedIdNumber));
                }
                this.cachedHolderName = this.userInfo.acctName;
                this.holderNameInput.setText(StringUtils.maskName(this.cachedHolderName));
            }
            else {
                if (this.idNumberRow.getVisibility() == 0) {
                    this.cachedIdNumber = this.userInfo.idNo;
                    this.idNumberInput.setText(StringUtils.maskIdNo(this.cachedIdNumber));
                }
                this.cachedHolderName = this.userInfo.acctName;
                this.holderNameInput.setText(StringUtils.maskName(this.cachedHolderName));
                this.idNumberRow.setOnKeyListener(null);
                this.idNumberRow.setFocusable(false);
                this.idNumberInput.setOnKeyListener(null);
                this.idNumberInput.setFocusable(false);
                this.holderNameInput.setOnKeyListener(null);
                this.holderNameInput.setFocusable(false);
            }
        }
        // Sends message 1 to uiHandler, which the constructor bound to this page.
        this.uiHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * cardBin is a binary flag string: 0x40 shows the id number row,
     * 0x4 the cvv2 row and 0x2 the expiry row.
     */
    void showRequiredRows(final boolean focusCard, final String cardBin) {
        if (StringUtils.isEmpty(cardBin)) {
            return;
        }
        View firstFocus = null;
        // Parsed in base 2, so "1000110" is 70, which has 0x40, 0x4 and 0x2 set and shows all
        // three rows. A string with any character other than 0 or 1 throws NumberFormatException.
        final int flags = Integer.parseInt(cardBin, 2);
        if ((flags & 0x40) != 0x0 && this.idNumberRow.getVisibility() == 8) {
            // Removing and adding the row again moves it to the end of rowContainer, so a newly
            // required row appears after the existing ones; only rows that are still gone are
            // moved.
            this.rowContainer.removeView(this.idNumberRow);
            this.rowContainer.addView(this.idNumberRow);
            this.idNumberRow.setVisibility(0);
            firstFocus = this.idNumberInput;
        }
        if ((flags & 0x4) != 0x0 && this.cvv2Row.getVisibility() == 8) {
            this.rowContainer.removeView(this.cvv2Row);
            this.rowContainer.addView(this.cvv2Row);
            this.cvv2Row.setVisibility(0);
            // The id input takes focus before the CVV2 row; the expiry row never takes focus.
            if (firstFocus == null) {
                firstFocus = this.cvv2Row;
            }
        }
        if ((flags & 0x2) != 0x0 && this.expiryRow.getVisibility() == 8) {
            this.rowContainer.removeView(this.expiryRow);
            this.rowContainer.addView(this.expiryRow);
            this.expiryRow.setVisibility(0);
        }
        if (firstFocus != null && focusCard) {
            firstFocus.requestFocus();
        }
    }

    /**
     * Makes a view focusable again, including one that showBankItem or onSaveState made
     * unfocusable, then moves focus to it.
     */
    void focusInput(final View radio) {
        radio.setFocusable(true);
        radio.setFocusableInTouchMode(true);
        radio.requestFocus();
    }

    /**
     * Resolves every widget field. All later methods assume this has run, and it needs userInfo
     * already loaded because it builds texts from flagPayProduct.
     */
    private void findViews() {
        this.bankInfoRow = this.findView(ViewIds.viewId100106);
        this.tipRow = this.findView(ViewIds.viewId100107);
        this.rowContainer = (LinearLayout)this.findView(ViewIds.viewId100109);
        this.bottomLayout = (LinearLayout)this.findView(ViewIds.viewId100127);
        this.idNumberRow = this.findView(ViewIds.viewId100129);
        this.expiryRow = this.findView(ViewIds.viewId100117);
        this.cvv2Row = this.findView(ViewIds.viewId100119);
        this.extraRow = this.findView(ViewIds.viewId100110);
        this.agreementRow = this.findView(ViewIds.viewId100130);
        this.userNameText = (TextView)this.findView(ViewIds.viewId100101);
        this.limitText = (TextView)this.findView(ViewIds.viewId100102);
        this.agreementText = (TextView)this.findView(ViewIds.viewId100122);
        String agreementHint = null;
        if (this.userInfo.flagPayProduct.equals("1")) {
            agreementHint = BankCardStrings.agreePaymentAgreement;
        }
        else {
            agreementHint = BankCardStrings.agreeServiceAgreement;
        }
        SpannableString signedAgreementHint = new SpannableString(agreementHint);
        // Colours the text from index 2 to the end, so the hint must have at least two characters.
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not coloured.
        signedAgreementHint.setSpan(new ForegroundColorSpan(StringUtils.getColor(this.activity, "ll_stand_blue_color")), 2, signedAgreementHint.length(), 33);
        this.agreementText.setText(signedAgreementHint);
        this.errorText = (TextView)this.findView(ViewIds.viewId100128);
        this.expiryDateText = (TextView)this.findView(ViewIds.viewId100118);
        // Calendar field 1 is YEAR and field 2 is the zero-based MONTH, hence the +1: March is 2,
        // shown as "03".
        final int year = this.calendar.get(1);
        final int month = this.calendar.get(2) + 1;
        String monthStr;
        if (month < 10) {
            monthStr = "0" + month;
        }
        else {
            monthStr = "" + month;
        }
        final String yearStr = "" + year;
        this.expiryDateText.setText(String.format(Locale.getDefault(), BankCardStrings.expiryFormat, monthStr, yearStr));
        this.bankDetailText = (TextView)this.findView(ViewIds.viewId100104);
        this.selectBankText = (TextView)this.findView(ViewIds.viewId100108);
        this.helpIconCardNo = (ImageView)this.findView(ViewIds.viewId100105);
        this.helpIconName = (ImageView)this.findView(ViewIds.viewId100112);
        this.helpIconCvv2 = (ImageView)this.findView(ViewIds.viewId100115);
        this.helpIconPhone = (ImageView)this.findView(ViewIds.viewId101606);
        this.cardNumberInput = (EditText)this.findView(ViewIds.viewId100103);
        this.idNumberInput = (EditText)this.findView(ViewIds.viewId100114);
        this.holderNameInput = (EditText)this.findView(ViewIds.viewId100111);
        this.cvv2Input = (EditText)this.findView(ViewIds.viewId100120);
        this.phoneInput = (EditText)this.findView(ViewIds.viewId100116);
        this.smsCodeInput = (InputSmsEditText)this.findView(ViewIds.smsEditTextId);
        this.submitButton = (Button)this.findView(ViewIds.smsButtonId);
        this.sendSmsButton = (Button)this.findView(ViewIds.buttonNextId);
        this.helpIconSms = (ImageView)this.findView(ViewIds.viewId100113);
        this.cardTypeText = (TextView)this.findView(ViewIds.viewId100125);
        this.supportBankLink = (TextView)this.findView(ViewIds.viewId100126);
        this.supportBankLink.setText(String.format(Locale.getDefault(), BankCardStrings.supportedBanksCount, BankListChecker.getSupportBankText(this.activity, this.userInfo.flagPayProduct)));
        this.hintText = (TextView)this.findView(ViewIds.viewId101607);
        this.cardTypeTipRow = this.findView(ViewIds.viewId100131);
        this.tipText = (TextView)this.findView(ViewIds.viewId100132);
        this.limitHintText = (TextView)this.findView(ViewIds.viewId100134);
        this.helpIconExpiry = (ImageView)this.findView(ViewIds.viewId100135);
        this.helpIconAgreement = (ImageView)this.findView(ViewIds.viewId100136);
        // Runs last because it needs cardTypeText, cardTypeTipRow and limitHintText, which are
        // found above.
        this.updateCardTypeText();
    }

    /**
     * Reads positions 0, 1, 3 and 4, so a non-empty string shorter than five characters throws;
     * position 2 is not read. Icons are only made visible here, never hidden, and hintText is
     * shown for any non-empty string.
     */
    void showHelpIcons(final String cardBin) {
        if (StringUtils.isEmpty(cardBin)) {
            return;
        }
        final Drawable icon = StringUtils.getDrawable(this.activity, "ll_help_hint");
        if (cardBin.charAt(0) == '1') {
            this.helpIconCardNo.setVisibility(0);
            this.helpIconCardNo.setImageDrawable(icon);
        }
        if (cardBin.charAt(1) == '1') {
            this.helpIconName.setVisibility(0);
            this.helpIconName.setImageDrawable(icon);
        }
        if (cardBin.charAt(3) == '1') {
            this.helpIconCvv2.setVisibility(0);
            this.helpIconCvv2.setImageDrawable(icon);
        }
        if (cardBin.charAt(4) == '1') {
            this.helpIconPhone.setVisibility(0);
            this.helpIconPhone.setImageDrawable(icon);
            this.helpIconPhone.setOnClickListener(this);
        }
        this.hintText.setVisibility(0);
    }

    /**
     * Flags are looked up by bank code followed by card type.
     */
    final boolean isFieldRequired(final int index) {
        if (this.bankConfig.fieldFlags == null) {
            return false;
        }
        // Needs selectedBank. The check for a length of at least seven makes any index from 0 to 6
        // safe; index 5 of "0000010" returns true.
        final String flags = (String)this.bankConfig.fieldFlags.get(this.selectedBank.bankCode + this.selectedBank.cardType);
        return flags != null && flags.length() >= 7 && flags.charAt(index) == '1';
    }

    /**
     * Enables sendSmsButton only when the whole form passes validateInputs and an SMS code has
     * been typed.
     */
    final void updateSendSmsButton() {
        final String smsCode = this.smsCodeInput.getText().toString().replace(" ", "");
        // Checked without toasts: this runs on every keystroke of the SMS code. validateInputs
        // still clears the inputs of hidden rows.
        this.quietCheck = true;
        final boolean valid = this.validateInputs();
        // Cleared straight away, so later checks started by the submit button show their toasts
        // again.
        this.quietCheck = false;
        this.sendSmsButton.setEnabled(valid && !StringUtils.isEmpty(smsCode));
    }

    /**
     * Checks only that the visible fields are non-empty, not that they are valid; validateInputs
     * checks validity on click. Nothing is enabled while the countdown runs.
     */
    final void updateSubmitButton() {
        final String idNumber = this.idNumberInput.getText().toString().replace(" ", "");
        final String holderName = this.holderNameInput.getText().toString().replace(" ", "");
        final String phone = this.phoneInput.getText().toString().replace(" ", "");
        final String cvv2 = this.cvv2Input.getText().toString().replace(" ", "");
        if (this.dialogHolder.isFinished()) {
            if (this.idNumberRow.getVisibility() == 0 && this.cvv2Row.getVisibility() == 0) {
                if (!StringUtils.isEmpty(idNumber) && !StringUtils.isEmpty(holderName) && !StringUtils.isEmpty(phone) && !StringUtils.isEmpty(cvv2)) {
                    this.submitButton.setEnabled(true);
                    return;
                }
            }
            else if (this.idNumberRow.getVisibility() == 0 && this.cvv2Row.getVisibility() == 8) {
                if (!StringUtils.isEmpty(idNumber) && !StringUtils.isEmpty(holderName) && !StringUtils.isEmpty(phone)) {
                    this.submitButton.setEnabled(true);
                    return;
                }
            }
            else if (this.idNumberRow.getVisibility() == 8 && this.cvv2Row.getVisibility() == 0) {
                if (!StringUtils.isEmpty(holderName) && !StringUtils.isEmpty(phone) && !StringUtils.isEmpty(cvv2)) {
                    this.submitButton.setEnabled(true);
                    return;
                }
            }
            else {
                // Reached only when a row is neither 0 nor 8, for example INVISIBLE; the button
                // then keeps its current state.
                if (this.idNumberRow.getVisibility() != 8 || this.cvv2Row.getVisibility() != 8) {
                    return;
                }
                if (!StringUtils.isEmpty(holderName) && !StringUtils.isEmpty(phone)) {
                    this.submitButton.setEnabled(true);
                    return;
                }
            }
        }
        this.submitButton.setEnabled(false);
    }

    /**
     * Runs its checks in a fixed order: id number, CVV2, card length, name, phone. It stops at the
     * first failure and shows that failure's toast. As a side effect, the inputs of hidden id and
     * CVV2 rows are cleared, even in a quiet check.
     */
    private boolean validateInputs() {
        // Unlike buildBankCard, this measures the length of the typed field only and never uses
        // userInfo.cardNo.
        String cardNo = this.cardNumberInput.getText().toString().replace(" ", "");
        final int length = cardNo.length();
        String idCardNo;
        if (StringUtils.maskIdNo(this.cachedIdNumber).equals(this.idNumberInput.getText().toString().replace(" ", ""))) {
            idCardNo = this.cachedIdNumber;
        }
        else {
            idCardNo = this.idNumberInput.getText().toString().replace(" ", "");
        }
        String accountName;
        if (StringUtils.maskName(this.cachedHolderName).equalsIgnoreCase(this.holderNameInput.getText().toString().replace(" ", ""))) {
            accountName = this.cachedHolderName;
        }
        else {
            accountName = this.holderNameInput.getText().toString().replace(" ", "");
        }
        final String phone = this.phoneInput.getText().toString().replace(" ", "");
        final String cvv2Code = this.cvv2Input.getText().toString().replace(" ", "");
        if (this.idNumberRow.getVisibility() == 0) {
            if (!CardValidator.isValidIdNo(idCardNo)) {
                this.toast(BankCardStrings.hintInvalidIdNumber);
                return false;
            }
        }
        else {
            this.idNumberInput.setText("");
        }
        if (this.cvv2Row.getVisibility() == 0) {
            // An empty CVV2 fails without a toast; any length other than 3 fails with one.
            if (StringUtils.isEmpty(cvv2Code)) {
                return false;
            }
            if (cvv2Code.length() != 3) {
                this.toast(BankCardStrings.hintInvalidCvv);
                return false;
            }
        }
        else {
            this.cvv2Input.setText("");
        }
        boolean cardNoError;
        // Lengths 14 to 19 pass. 13 digits fail in both cases, and with fixedCardLength "16" a
        // 17-digit number also fails unless anyLengthAllowed is set.
        if (this.anyLengthAllowed) {
            cardNoError = (length < 14 || length > 19);
        }
        else {
            cardNoError = (length < 14 || length > 19 || (!StringUtils.isEmpty(this.fixedCardLength) && length != Integer.valueOf(this.fixedCardLength)));
        }
        if (cardNoError) {
            this.toast(BankCardStrings.hintInvalidCardNumber);
            return false;
        }
        if (!CardValidator.isValidName(accountName)) {
            this.toast(BankCardStrings.hintInvalidName);
            return false;
        }
        if (!CardValidator.isValidPhone(phone)) {
            this.toast(BankCardStrings.hintInvalidPhone);
            return false;
        }
        return true;
    }

    /** A refusal of validateInputs, shown unless the check is a quiet one. */
    private void toast(final String text) {
        if (!this.quietCheck) {
            StringUtils.showToast(this.activity, text, 0);
        }
    }

    /**
     * Must run after findViews. Each watcher is given this page, and every clickable widget is
     * routed to onClick.
     */
    private void addListeners() {
        this.cardNumberInput.addTextChangedListener(new CardNumberWatcher(this));
        this.idNumberInput.addTextChangedListener(new IdCardWatcher(this));
        this.holderNameInput.addTextChangedListener(new ChangeNotifyWatcher(this));
        this.expiryDateText.setOnFocusChangeListener(new FocusRefreshListener(this));
        this.expiryDateText.addTextChangedListener(new KeyboardToggleWatcher(this));
        this.cvv2Input.addTextChangedListener(new ExpiryWatcher(this));
        this.phoneInput.addTextChangedListener(new PhoneFormatWatcher(this));
        this.smsCodeInput.addTextChangedListener(new SmsWatcher(this));
        this.agreementText.setOnClickListener(this);
        this.selectBankText.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.sendSmsButton.setOnClickListener(this);
        this.expiryDateText.setOnClickListener(this);
        this.helpIconCardNo.setOnClickListener(this);
        this.helpIconName.setOnClickListener(this);
        this.helpIconCvv2.setOnClickListener(this);
        this.helpIconPhone.setOnClickListener(this);
        this.helpIconSms.setOnClickListener(this);
        this.supportBankLink.setOnClickListener(this);
        this.hintText.setOnClickListener(this);
        this.cardTypeTipRow.setOnClickListener(this);
        this.helpIconExpiry.setOnClickListener(this);
        this.helpIconAgreement.setOnClickListener(this);
    }

    /**
     * Returns the form to its state before a bank is chosen: rows and bottom area hidden, bank
     * prompt restored, CVV2 and error text cleared, expiryFlag set to "0".
     */
    private void resetViews() {
        this.bankInfoRow.setVisibility(8);
        this.tipRow.setVisibility(8);
        this.idNumberRow.setVisibility(8);
        this.rowContainer.setVisibility(8);
        this.bottomLayout.setVisibility(8);
        this.selectBankText.setText(BankCardStrings.chooseBankCard);
        this.cvv2Input.setText("");
        this.errorText.setText("");
        this.errorText.setVisibility(8);
        this.expiryFlag = "0";
    }

    /**
     * Restores the fixed row order, undoing the moves showRequiredRows makes, then hides the
     * optional rows and the error text.
     */
    private void resetRows() {
        if (this.rowContainer != null) {
            this.rowContainer.removeAllViews();
            this.rowContainer.addView(this.idNumberRow);
            this.rowContainer.addView(this.extraRow);
            this.rowContainer.addView(this.expiryRow);
            this.rowContainer.addView(this.cvv2Row);
            this.rowContainer.addView(this.agreementRow);
            this.rowContainer.addView(this.errorText);
        }
        this.idNumberRow.setVisibility(8);
        this.expiryRow.setVisibility(8);
        this.cvv2Row.setVisibility(8);
        this.errorText.setVisibility(8);
    }

    /**
     * Reads the user name and amount directly from the session, so it must run after onCreatePage
     * has loaded it.
     */
    private void showBankInfo() {
        this.userNameText.setText(this.session.getUserInfo().userName);
        this.limitText.setText(this.session.getUserInfo().amount + BankCardStrings.yuan);
    }

    /**
     * Branches that only set intent fall through to startPage at the end. All other branches
     * return early, and a view not listed here does nothing.
     */
    @Override
    public void onClick(final View view) {
        Intent intent = null;
        if (view == this.agreementText) {
            intent = new Intent(this.activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "Agreement");
        }
        else if (view == this.submitButton) {
            // Full check with toasts. On success the countdown starts before the request, which
            // carries the token, two empty strings and expiryFlag.
            if (this.validateInputs()) {
                this.dialogHolder.start();
                final BankCard card = this.buildBankCard();
                this.smsCodeInput.setPayInfo(StringUtils.maskCardNo(card.cardNo), this.session.getUserInfo().amount);
                new PayResultCallback(this, this.activity, this.session, card, 0).execute(new String[] { this.session.getBindInfo().token, "", "", this.expiryFlag });
            }
            return;
        }
        else if (view == this.sendSmsButton) {
            // No validateInputs runs here; this button is enabled only by updateSendSmsButton
            // after a quiet check passes. The typed SMS code is sent as the third argument.
            final String smsCode = this.smsCodeInput.getText().toString().replace(" ", "");
            final BankCard bindCard = this.buildBankCard();
            new CardPayCallback(this, this.activity, this.session, bindCard, BankCardStrings.paying, bindCard).execute(new String[] { this.session.getBindInfo().token, "", smsCode, this.expiryFlag });
            return;
        }
        else if (view == this.selectBankText || view == this.helpIconSms) {
            // helpIconSms also opens the bank list, with the current selection passed in.
            BankListDialog.show(this.activity, this.bankConfig.debitBanks, this.bankConfig.creditBanks, this.selectedBank, new BankItemSelectListener(this));
            return;
        }
        else if (view == this.helpIconCardNo) {
            intent = new Intent(this.activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", this.selectedBank);
        }
        else if (view == this.helpIconName || view == this.helpIconCvv2) {
            // Any hint dialog already open is dismissed first, so activeDialog holds only one of
            // these dialogs at a time.
            StringUtils.dismissDialog(this.activeDialog);
            this.activeDialog = DialogUtil.showHint(this.activity, String.format(Locale.getDefault(), BankCardStrings.bindOwnCardWarning, this.bankConfig.servicePhone), null, new SubmitClickListener(this));
            this.activeDialog.setDialogTitle(BankCardStrings.cardholderNote);
            return;
        }
        else if (view == this.expiryDateText) {
            this.showExpiryPicker();
            return;
        }
        else if (view == this.supportBankLink) {
            intent = new Intent(this.activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "BankSupport");
        }
        else if (view == this.hintText) {
            intent = new Intent(this.activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", this.selectedBank);
        }
        else if (view == this.helpIconPhone) {
            intent = new Intent(this.activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            intent.putExtra("EXTRA_SUPPORT_BANKITEM", this.selectedBank);
        }
        else if (view == this.cardTypeTipRow) {
            // With no bank selected, the dialog receives null items.
            new BankListDialog2().setItems(this.selectedBank == null ? null : this.selectedBank.idTypes).show(this.activity, new CardInfoCallback(this));
            return;
        }
        else if (view == this.helpIconExpiry) {
            StringUtils.dismissDialog(this.activeDialog);
            this.activeDialog = DialogUtil.showHintWithImage(this.activity, String.format(Locale.getDefault(), BankCardStrings.expiryDetailTip, this.bankConfig.servicePhone), null, new NextClickListener(this), StringUtils.getDrawable(this.activity, "ll_credit_time"));
            this.activeDialog.setDialogTitle(BankCardStrings.expiryNoteTitle);
            return;
        }
        else {
            // helpIconAgreement opens the CVV2 explanation together with its image.
            if (view != this.helpIconAgreement) {
                return;
            }
            StringUtils.dismissDialog(this.activeDialog);
            this.activeDialog = DialogUtil.showHintWithImage(this.activity, String.format(Locale.getDefault(), BankCardStrings.cvv2DetailTip, this.bankConfig.servicePhone), null, new ConfirmClickListener(this), StringUtils.getDrawable(this.activity, "ll_credit_cvv2"));
            this.activeDialog.setDialogTitle(BankCardStrings.cvv2NoteTitle);
            return;
        }
        this.startPage(intent);
    }

    /**
     * Reads the year from the four characters before the last one and the month from the first
     * two, then opens the date picker with them.
     */
    public void showExpiryPicker() {
        final String expiryDateStr = this.expiryDateText.getText().toString().trim();
        final int expiryYear = Integer.parseInt(expiryDateStr.substring(expiryDateStr.length() - 5, expiryDateStr.length() - 1));
        final int expiryMonth = Integer.parseInt(expiryDateStr.substring(0, 2));
        // Parsing happens before this check, so malformed text throws even while a picker is open.
        // A picker that is already showing is kept, not stacked.
        if (this.datePickerDialog != null && this.datePickerDialog.isShowing()) {
            return;
        }
        this.datePickerDialog = DatePickerDialog2.show(this.activity, expiryYear, expiryMonth, new ExpiryDateListener2(this));
    }
}
