package app.bank.pay;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

class BindResultCallback extends com.zenbevio.secure.f.x_2 {
    final PatternAuthActivity page;
    private final String tag;

    BindResultCallback(final PatternAuthActivity page, final Context context, final com.zenbevio.secure.model.d payContext, final String modulePCode, final String tag) {
        super(context, payContext, modulePCode);
        this.page = page;

        this.tag = tag;
    }

    /**
     * On success, a VERIFY action returns RESULT_OK (-1) with the tag under an empty-string key.
     * The page finishes in every case.
     */
    @Override
    public void a(final JSONObject jsonObject) {

        if (page.action.equals("VERIFY")) {
            Intent intent = new Intent();
            intent.putExtra("", tag);
            page.activity.setResult(-1, intent);

        }
        page.finishPage();
    }

    @Override
    public void a(final JSONObject jsonObject, final String callbackCode, final String callbackMessage) {
        super.a(jsonObject, callbackCode, callbackMessage);
        page.patternView.a();

    }
}
