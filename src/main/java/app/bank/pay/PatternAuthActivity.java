/*
 * Gesture-password page with three modes taken from the intent action. "SET" and "FOUND" take two
 * drawings: the first is stored and replayed on the indicator, and a matching second one sends a
 * set request through AuthSuccessCallback. Any other mode sends a single drawing through
 * BindResultCallback for verification. In verify mode, the second tip starts recovery: the ID-card
 * page (request 2), then the SMS page (request 3), then a switch to "FOUND" so a new pattern can
 * be drawn. On every resume the page closes itself if the selected card is no longer among the
 * session's bound cards.
 */
package app.bank.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.LockPatternPage;
import com.zenbevio.secure.ui.ViewIds;
import com.zenbevio.secure.widget.ItemVisibilityListener;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternView;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.widget.PatternUtils;

import java.util.Iterator;
import java.util.List;

import app.bank.util.SessionManager;
import app.bank.util.StringUtils;

/**
 * 手势密码设置、找回与验证页面
 */
public class PatternAuthActivity extends BasePage implements View.OnClickListener,
        ItemVisibilityListener {

    private PayContext payInfo;
    private UserInfo2 config;
    private BankCard selectedCard;
    String action;
    /**
     * 0 while waiting for the first drawing. It is incremented after that drawing, so the next
     * drawing is treated as the confirmation. It returns to 0 on a mismatch.
     */
    private int patternStep = 0;
    /**
     * Stored in string form so that the confirmation can be compared by string equality.
     */
    private String firstPattern;
    private TextView nextButton, titleView;
    private String idNo;
    LockPatternView patternView; // 手势View
    private LockIndicator indicator; // 九宫格指示器
    private String mode;

    /**
     * Clears any drawing and indicator state on every switch. 0 and 8 are View.VISIBLE and
     * View.GONE. Any mode other than "VERIFY" gets the set layout with the indicator and no
     * recovery link.
     */
    private void updateMode(String newMode) {
        indicator.reset();
        patternView.clearPattern();
        mode = newMode;
        if (!newMode.equals("VERIFY")) {
            indicator.setVisibility(0);
            titleView.setText(BankCardStrings.drawUnlockPattern);
            nextButton.setVisibility(8);
            setPageTitle(BankCardStrings.setGesturePassword);
            setProgressValue(0);
        } else {
            indicator.setVisibility(8);
            titleView.setText(BankCardStrings.hintEnterGesturePassword);
            nextButton.setVisibility(0);
            setPageTitle(StringUtils.getString(activity, "ll_title"));
            setTitleIcon(StringUtils.getDrawable(activity, "ll_title_logo"));
        }
    }

    private void onFirstPattern(List pattern) {
        firstPattern = PatternUtils.patternToString(pattern);
        titleView.setText(BankCardStrings.hintRedrawPattern);
        // The pattern goes through a string and back to build the list the indicator replays.
        indicator.setPattern(PatternUtils.stringToPattern(firstPattern));
        indicator.setDisplayMode(LockPatternView.DisplayMode.Animate);
        patternView.clearPattern();
    }

    private void onPatternConfirmed(List pattern) {
        // Compares the string forms. On a mismatch the user starts over from the first drawing.
        if (!firstPattern.equals(PatternUtils.patternToString(pattern))) {
            StringUtils.showToast(activity, BankCardStrings.gestureMismatch, 0);
            patternStep = 0;
            indicator.reset();
            patternView.clearPattern();
        } else {
            patternView.clearPattern();
            String cardNo = "";
            if (payInfo != null) {
                UserBindInfo userBindInfo = payInfo.getBindInfo();
                if (userBindInfo != null) {
                    BankCard bankCard = userBindInfo.firstCard;
                    if (bankCard != null)
                        cardNo = bankCard.cardNo;
                }
            }
            // Product flag "1" binds with the ID number from the intent or the recovery result.
            // Otherwise it uses the first bound card's number, or "" when the context, bind info
            // or card is missing.
            String bindCardParam = config.flagPayProduct.equals("1") ? idNo : cardNo;
            new AuthSuccessCallback(this, activity, payInfo,
                    BankCardStrings.settingUp).execute(
                    new String[]{firstPattern, bindCardParam});
        }
    }

    /**
     * The pattern string is passed both to the callback's constructor and as the request
     * parameter.
     */
    private void submitPattern(final List pattern) {
        String patternParam = PatternUtils.patternToString(pattern);
        new BindResultCallback(this, activity, payInfo,
                BankCardStrings.verifyingLabel, patternParam).execute(
                new String[]{patternParam});
    }

    /**
     * Views are found in the page set by onCreatePage, so this must run after setPageView.
     * updateMode needs titleView and nextButton to be assigned first.
     */
    private void initViews() {
        patternView = (LockPatternView) findView(ViewIds.lockPatternViewId);
        patternView.setOnPatternListener(this);
        indicator = (LockIndicator) findView(ViewIds.lockIndicatorId);
        titleView = (TextView) findView(ViewIds.lockTipFirstId);
        nextButton = (TextView) findView(ViewIds.lockTipSecondId);
        updateMode(action);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onCreatePage(Bundle arguments) {
        LockPatternPage pageView = new LockPatternPage(
                activity);
        setPageView(pageView);

        // payInfo must be loaded before config, because config is read from it with no null check.
        payInfo = SessionManager.getPayContext(activity.sessionKey);
        config = payInfo.getUserInfo();
        action = activity.getIntent().getStringExtra(
                "SIGNCODE_EXTRA_ACTION");

        if (config.flagPayProduct.equals("1"))
            idNo = activity.getIntent().getStringExtra("intent_id_no");

        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Request 2 is the ID-card page. Its OK result can carry a new ID number and then chains
        // to the SMS page as request 3. An OK from request 3 switches to "FOUND" so a new pattern
        // is set.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 2)) {
            Intent intent = new Intent(activity,
                    BaseActivity.class);
            if (config.flagPayProduct.equals("1"))
                idNo = data
                        .getStringExtra("intent_id_no");
            intent.putExtra("activity_proxy",
                    "PayAuthSms");
            startPageForResult(intent, 3);
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 3))
            updateMode("FOUND");
    }

    @Override
    public void onResumePage() {
        // Re-read on each resume so the membership check below uses the intent's current card.
        selectedCard = activity.getIntent().getParcelableExtra(
                "SIGNCODE_SELECT_CARD");

        boolean found = false;
        if ((payInfo == null) || (payInfo.getBindInfo() == null)) {
            return;
        }
        List<BankCard> bankCards = SessionManager.getPayContext(activity.sessionKey)
                .getBindInfo().cards;
        // An empty card list closes the page even when no card is selected. A null list closes it
        // only when a card was selected, because the selectedCard check comes first.
        if ((bankCards != null) && (bankCards.isEmpty())) {
            finishPage();
            return;
        }

        if (selectedCard == null) {
            return;
        }

        if (bankCards == null) {
            finishPage();
            return;
        }

        // Looks for a bound card with the same agreementNo. Without a match, the selected card is
        // treated as unbound and the page closes.
        Iterator<BankCard> iterator = bankCards.iterator();
        while (iterator.hasNext()) {
            String agreementNo = iterator.next().agreementNo;
            if (!selectedCard.agreementNo.equals(agreementNo))
                continue;
            found = true;
            break;
        }

        if (!found) {
            finishPage();
        }
    }

    @Override
    public void onPausePage() {
    }

    @Override
    public void onDestroyPage() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed.
        return false;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSaveState(Bundle saveInstanceState) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.lockTipSecondId) {
            Intent i = new Intent(activity,
                    BaseActivity.class);
            i.putExtra("activity_proxy", "PayAuthIdCard");
            startPageForResult(i, 2);
        }
    }

    @Override
    public void showItems(List data) {
        // Drawings with fewer than 4 points are rejected and cleared without advancing
        // patternStep.
        if (data.size() < 4) {
            StringUtils.showToast(activity, BankCardStrings.passwordTooShort, 0);
            patternView.clearPattern();
            return;
        }

        if ("SET".equals(mode)
                || "FOUND".equals(mode)) {
            if (patternStep == 0) {
                onFirstPattern(data);

                patternStep++;
            } else {
                onPatternConfirmed(data);
            }
        } else
            submitPattern(data);
    }

    @Override
    public void hideItems(List data) {
    }

}
