/*
 * Handles the answer to the card sign request made for BankCardFragment. Success builds a result
 * JSON from selected response fields and reports it. Errors either show help hints or show a
 * message on the fragment, and codes ending in 888888 go to onFailure, whose body is empty.
 */
package app.bank.pay;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.CardAuthSign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑卡请求处理
 */
class SignCardCallback extends CardAuthSign {
    final BankCardFragment owner;
    private final String requestTag;

    SignCardCallback(BankCardFragment owner, Context context,
                     PayContext session, String message, BankItem item, String tag) {
        super(context, session, message, item);
        this.owner = owner;
        this.requestTag = tag;
    }

    @Override
    public void onSuccess(JSONObject content) {
        // Nothing is reported when the request tag is empty.
        if (requestTag.length() > 0) {
            JSONObject json = new JSONObject();
            try {
            	// Each field falls back to an empty string when absent, and partner_sign_type and
            	// partner_sign are renamed to sign_type and sign.
            	json.put("ret_code", content.optString("ret_code", ""));
				json.put("ret_msg", content.optString("ret_msg",""));
				json.put("sign_type", content.optString("partner_sign_type", ""));
				json.put("sign", content.optString("partner_sign",""));
				json.put("oid_partner", content.optString("oid_partner", ""));
				json.put("user_id", content.optString("user_id", ""));
				json.put("result_sign", content.optString("result_sign", ""));
				json.put("no_agree", content.optString("no_agree", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
            listener.notifyResult(new PayResult(json.toString()));
        }
    }

    @Override
    public void onError(JSONObject content, String code,
                        String message) {
        if (code.endsWith("888888")) {
            onFailure();
            return;
        }
        String binaryHelp = content.optString("binary_help", "");
        // Any 1 in binary_help selects the help hints; otherwise the whole response is shown as a
        // message.
        if(binaryHelp.indexOf("1") >= 0){
        	onBinaryHelp(content);
        }else{
        	owner.showMessage(content);
        }
    }

    @Override
    public void onBinaryHelp(JSONObject content){
        String help = content.optString("binary_help", "");
        owner.showHelpHints(help);
    }

    @Override
    public void onFailure() {

    }

}
