/*
 * Turns an order checkout or a balance top-up into a payment through cash, Alipay, a bank-card SDK
 * or WeChat, and reports outcomes through the onPayResult hook that subclasses override. Each path
 * first posts orderId (or an amount) and a pay_id to the server through ApiClient. The reply then
 * feeds the Alipay PayTask on a worker thread, the card SDK launcher, or a WeChat PayReq. Alipay
 * and card results come back as Messages on the two Handlers. WeChat results are read from the
 * static payPending and payResultCode fields when the activity resumes. Call payByType or
 * payByTypeCheck first, since every checkout request reads orderId.
 */
package com.renveto.ui.cart;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.DialogUtil;
import app.util.StringUtil;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenbevio.pay.utils.PayOrder;
import com.zenbevio.secure.demo.env.MyOrder;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.AliPayBean;
import com.renveto.media.image.WeChatShare;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import pay.alipay.util.AlipayResult;
import pay.alipay.util.AlipaySigner;

public class BasePayActivity extends BaseActivity {

    /**
     * Read by onResume only while payPending is true: -2 means cancelled, -1 failed, 0 succeeded,
     * and any other value is reported as success still awaiting confirmation.
     */
    public static int payResultCode = -1;
    /**
     * Static, so it is shared by every instance: the first instance to resume while it is true
     * reports payResultCode and clears it, so one result is reported once.
     */
    public static boolean payPending;
    /**
     * Refreshed from WeChatShare.wxApi before each WeChat request, because sendWechatPay calls
     * sendReq on it.
     */
    public IWXAPI wxApi;

    /**
     * Raw JSON text of the server's risk_item object, copied unchanged into the card order; a
     * reply without risk_item leaves the previous value in place.
     */
    private String riskItemJson;
    private com.zenbevio.secure.demo.env.RiskItem riskInfo;
    /**
     * Card order that Gson parses from the server's Data object; buildZenbevioOrder reads it, so
     * it must be loaded before startZenbevioPay.
     */
    private MyOrder order;
    /**
     * Built during construction on the main thread, so the no-argument Handler binds to the main
     * looper and SDK results are handled on the UI thread.
     */
    private Handler zenbevioHandler = createZenbevioHandler();

    private String orderId;
    private String orderSn;

    /**
     * Copies the parsed order into the SDK's PayOrder field by field. risk_item comes from
     * riskItemJson rather than the parsed object, and the server-provided sign is copied as
     * received, not recomputed here.
     */
    private PayOrder buildZenbevioOrder() {
        PayOrder zenbevioOrder = new PayOrder();
        zenbevioOrder.setOid_partner(order.getOid_partner());
        zenbevioOrder.setSign_type(order.getSign_type());
        zenbevioOrder.setBusi_partner(order.getBusi_partner());
        zenbevioOrder.setNo_order(order.getNo_order());
        zenbevioOrder.setName_goods(order.getName_goods());
        zenbevioOrder.setDt_order(order.getDt_order());
        zenbevioOrder.setMoney_order(order.getMoney_order());
        zenbevioOrder.setNotify_url(order.getNotify_url());
        zenbevioOrder.setRisk_item(riskItemJson);
        zenbevioOrder.setUser_id(order.getUser_id());
        zenbevioOrder.setForce_bank(order.getForce_bank());
        zenbevioOrder.setId_type(order.getId_type());
        zenbevioOrder.setId_no(order.getId_no());
        zenbevioOrder.setAcct_name(order.getAcct_name());
        zenbevioOrder.setCard_no(order.getCard_no());
        zenbevioOrder.setNo_agree(order.getNo_agree());

        zenbevioOrder.setSign(order.getSign());
        return zenbevioOrder;
    }

    private Handler createZenbevioHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The SDK returns its result as a JSON string in msg.obj; only what 1 is handled,
                // which is the request code startZenbevioPay passes.
                String resultMsg = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        JSONObject jsonObject = com.zenbevio.pay.utils.PayOrderHelper.parseJson(resultMsg);
                        // 获取基本支付信息
                        String retCode = jsonObject.optString("ret_code");
                        String retMsg = jsonObject.optString("ret_msg");
                        boolean payOk = false;
                        // 0000 counts as paid only when result_pay is SUCCESS, case-insensitively;
                        // otherwise the code is appended, so ret_msg "X" becomes "X，交易状态码:0000"
                        // and the result is a failure.
                        if ("0000".equals(retCode)) {
                            // 协议号
                            String agreementno = jsonObject.optString("agreementno", "");
                            String trade_status = jsonObject.optString("result_pay");
                            if (!"SUCCESS".equalsIgnoreCase(trade_status)) {
                                retMsg += "，交易状态码:" + retCode;
                            } else {
                                payOk = true;
                            }
                        } else if ("2008".equals(retCode)) {// 处理中的状态
                            // Code 2008 with result_pay PROCESSING is reported as success with the
                            // code appended. Any other 2008 status is a failure, and its message
                            // is replaced by a generic prompt.
                            String trade_status = jsonObject.optString("result_pay");
                            if ("PROCESSING".equalsIgnoreCase(trade_status)) {
                                payOk = true;
                                retMsg += "，交易状态码:" + retCode;
                            } else {
                                retMsg = "支付提示";
                            }
                        } else {
                            retMsg += "，交易状态码:" + retCode;
                        }
                        onPayResult(payOk, retMsg);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Routes by payment id: -1 is cash after a confirm dialog, 1 is Alipay, 2 is bank card and 3
     * is WeChat. Any other id does nothing, but orderId is still stored. The store comes first
     * because every request method reads orderId.
     */
    public void payByType(int id, String orderId) {
        this.orderId = orderId;
        if (id == -1) {
            // Only the cash route asks for confirmation; cancelling sends no request and produces
            // no onPayResult call.
            DialogUtil.showCancelDialog(context, "确定支付 ？", new DialogUtil.ConfirmListener() {

                @Override
                public void onOkClick() {
                    requestCashCheckout();
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else if (id == 1) {
            requestAlipayCheckout();
        } else if (id == 2) {
            loadOrderDetail();
        } else if (id == 3) {
            requestWechatCheckout();
        }
    }

    /**
     * Same routing as payByType, except that cash is charged at once without the confirm dialog.
     */
    public void payByTypeCheck(int id, String orderId) {
        this.orderId = orderId;
        if (id == -1) {
            requestCashCheckout();
        } else if (id == 1) {
            requestAlipayCheckout();
        } else if (id == 2) {
            loadOrderDetail();
        } else if (id == 3) {
            requestWechatCheckout();
        }
    }

    /**
     * Returns 0 for empty or unparsable text; for example "12.5" gives 12.5f and "x" gives 0f.
     */
    public float parseFloatSafe(String text) {
        if (StringUtil.isNotEmpty(text)) {
            try {
                return Float.valueOf(text);
            } catch (Exception e) {
                return 0f;
            }
        }
        return 0f;
    }

    /**
     * Alipay checkout: sends cash 0 and pay_id 1, and on code 0 builds an AliPayBean from the Data
     * object and hands it to startAlipay.
     */
    public void requestAlipayCheckout() {
        DialogUtil.showProgress(context, "核算中...");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("order_sn", orderSn);
        params.put("cash", "0");
        params.put("pay_id", "1");

        ApiClient.requestOrderPay(params, new ApiResponseHandler(context, false) {

            @Override
            public void onOk(JSONObject response, String code, String desc, JSONArray data) {
                DialogUtil.dismissProgress();
                if ("0".equals(code)) {
                    JSONObject infoJson = response.optJSONObject("Data");
                    // A code-0 reply without a Data object only closes the dialog and reports
                    // nothing.
                    if (infoJson != null) {
                        AliPayBean bean = new AliPayBean();
                        bean.setPartner(infoJson.optString("partner"));
                        bean.setSeller_id(infoJson.optString("seller_id"));
                        bean.setOut_trade_no(infoJson.optString("outTradeNo"));
                        bean.setSubject(infoJson.optString("subject"));
                        bean.setBody(infoJson.optString("body"));
                        bean.setTotal_fee(infoJson.optString("total_fee"));
                        bean.setNotify_url(infoJson.optString("notify_url"));
                        bean.setSign2(infoJson.optString("sign2"));
                        outTradeNo = infoJson.optString("outTradeNo");
                        // The abc value is the ready-made order string, which startAlipay uses
                        // only when sign2 is empty.
                        startAlipay(bean, alipayHandler, infoJson.optString("abc"));
                    }
                } else {
                    onPayResult(false, desc);
                }
            }

            // A network failure here only closes the dialog; no result is reported for this path.
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                DialogUtil.dismissProgress();
            }
        });
    }

    /**
     * Cash checkout: sends cash 1 with no pay_id. The server's code alone decides success, and its
     * desc becomes the message.
     */
    public void requestCashCheckout() {
        DialogUtil.showProgress(context, "核算中...");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("order_sn", orderSn);
        params.put("cash", "1");

        ApiClient.requestOrderPay(params, new ApiResponseHandler(context, false) {

            @Override
            public void onOk(JSONObject response, String code, String desc, JSONArray data) {
                DialogUtil.dismissProgress();
                onPayResult("0".equals(code), desc);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                DialogUtil.dismissProgress();
            }
        });
    }

    /**
     * Bank-card checkout (pay_id 2). The Data object becomes the order and risk data, and
     * startZenbevioPay launches the SDK.
     */
    public void loadOrderDetail() {
        DialogUtil.showProgress(context, "核算中...");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("order_sn", orderSn);
        params.put("cash", "0");
        params.put("pay_id", "2");

        ApiClient.requestOrderPay(params, new ApiResponseHandler(context, false) {

            @Override
            public void onOk(JSONObject response, String code, String desc, JSONArray data) {
                // On success the progress dialog stays open, because startZenbevioPay dismisses it
                // just before launching the SDK.
                if ("0".equals(code)) {
                    JSONObject sourceJson = response.optJSONObject("Data");
                    order = new Gson().fromJson(sourceJson.toString(), MyOrder.class);
                    if (sourceJson.optJSONObject("risk_item") != null) {
                        riskItemJson = sourceJson.optJSONObject("risk_item").toString();
                        riskInfo = new Gson().fromJson(sourceJson.optJSONObject("risk_item").toString(),
                                com.zenbevio.secure.demo.env.RiskItem.class);
                    }
                    startZenbevioPay();
                } else {
                    DialogUtil.dismissProgress();
                    onPayResult(false, desc);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                DialogUtil.dismissProgress();
            }
        });
    }

    /**
     * WeChat checkout (pay_id 3). wxApi is refreshed before the request because the reply callback
     * sends the PayReq through it.
     */
    public void requestWechatCheckout() {
        wxApi = WeChatShare.wxApi;
        DialogUtil.showProgress(context, "核算中...");

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("order_sn", orderSn);
        params.put("cash", "0");
        params.put("pay_id", "3");

        ApiClient.requestOrderPay(params, new ApiResponseHandler(context, false) {

            @Override
            public void onOk(JSONObject response, String code, String desc, JSONArray data) {
                DialogUtil.dismissProgress();
                JSONObject infoJson = response.optJSONObject("Data");
                // Both code 0 and a Data object are required. An empty prepay_id is still a
                // failure even with code 0.
                if ("0".equals(code) && infoJson != null) {
                    String prepayId = infoJson.optString("prepay_id");
                    if (StringUtil.isNotEmpty(prepayId)) {
                        // Every PayReq field, including sign, is taken from the server reply;
                        // nothing is signed on the client.
                        PayReq request = new PayReq();
                        request.appId = infoJson.optString("appid");
                        request.partnerId = infoJson.optString("partnerid");
                        request.prepayId = prepayId;
                        request.packageValue = infoJson.optString("package");
                        request.nonceStr = infoJson.optString("noncestr");
                        request.timeStamp = infoJson.optString("timestamp");
                        request.sign = infoJson.optString("sign");
                        sendWechatPay(request);
                    } else {
                        onPayResult(false, "核算请求失败！");
                    }
                } else {
                    onPayResult(false, desc);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                DialogUtil.dismissProgress();
                onPayResult(false, "核算请求失败！");
            }
        });
    }

    /**
     * Empty hook that subclasses override. Pending states such as Alipay 8000, card 2008
     * PROCESSING or an unknown WeChat code also arrive here with success true.
     */
    public void onPayResult(boolean success, String desc) {

    }

    /**
     * Closes the progress dialog and serializes the PayOrder to JSON. It then starts the SDK with
     * zenbevioHandler and request code 1, the value that handler switches on.
     */
    protected void startZenbevioPay() {
        DialogUtil.dismissProgress();
        String orderInfo = com.zenbevio.pay.utils.PayOrderHelper.toJson(buildZenbevioOrder());
        com.zenbevio.pay.utils.CardPayLauncher payUtils = new com.zenbevio.pay.utils.CardPayLauncher();
        payUtils.pay(orderInfo, zenbevioHandler, 1, this, false);
    }

    /**
     * Message codes for alipayHandler: 1 carries the PayTask result string, and 2 carries a
     * Boolean saying whether Alipay can be used.
     */
    static final int SDK_PAY_FLAG = 1;
    static final int MSG_CHECK_ALIPAY_SUPPORT = 2;
    private String outTradeNo;

    /**
     * Created on the main thread at construction, so results posted from the PayTask worker thread
     * are handled on the UI thread.
     */
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus is checked. 9000 is success, 8000 is reported as success
                    // awaiting confirmation, and anything else, including a null status, is a
                    // failure.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPayResult(true, "订单支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        onPayResult(true, "支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        onPayResult(false, "订单支付失败");
                    }
                    break;
                }
                case MSG_CHECK_ALIPAY_SUPPORT:
                    // Expects msg.obj to be a non-null Boolean; true starts the Alipay checkout
                    // request.
                    boolean isSupportAlipay = (Boolean) msg.obj;
                    if (isSupportAlipay) {
                        requestAlipayCheckout();
                    } else {
                        DialogUtil.showAlert(context, "手机上没有支付宝客户端或账户");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A field rather than a local so the worker Runnable can read the order string chosen below.
     */
    String alipayOrderInfo = null;

    /**
     * 生成支付宝订单信息（有 sign2 时自行签名），并在子线程中调用支付，结果发送给 handler
     */
    public void startAlipay(final AliPayBean bean, final Handler handler, String defaultOrderInfo) {
        alipayOrderInfo = null;
        // A non-empty sign2 is the signing key for the order string built locally; otherwise the
        // server-built defaultOrderInfo is used unchanged.
        if (StringUtil.isNotEmpty(bean.getSign2())) {
            // 完整的符合支付宝参数规范的订单信息
            String orderInfo = buildAlipayOrderString(bean);

            // 对订单做RSA 签名
            String sign = AlipaySigner.sign(orderInfo, bean.getSign2());

            try {
                // The signature is URL-encoded before it is embedded; if UTF-8 were unsupported,
                // the raw signature would be used instead.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 完整的符合支付宝参数规范的订单信息
            String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

            alipayOrderInfo = payInfo;
        } else {
            // 完整的符合支付宝参数规范的订单信息
            alipayOrderInfo = defaultOrderInfo;
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks while the user pays, so it runs on this new thread. The
                // result returns to the handler as SDK_PAY_FLAG, which brings processing back to
                // that handler's thread.
                PayTask alipay = new PayTask(BasePayActivity.this);
                // 调用支付接口
                String result = alipay.pay(alipayOrderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 构造支付订单参数信息
     */
    public String buildAlipayOrderString(AliPayBean bean) {
        // Each value is wrapped in double quotes without escaping, followed by fixed service,
        // payment type, charset and a 30-minute timeout. startAlipay signs exactly this string.
        StringBuilder sb = new StringBuilder();
        // 签约合作者身份ID
        sb.append("partner=" + "\"" + bean.getPartner() + "\"");
        // 签约卖家支付宝账号
        sb.append("&seller_id=" + "\"" + bean.getSeller_id() + "\"");
        // 商户网站唯一订单号
        sb.append("&out_trade_no=" + "\"" + bean.getOut_trade_no() + "\"");
        // 商品名称
        sb.append("&subject=" + "\"" + bean.getSubject() + "\"");
        // 商品详情
        sb.append("&body=" + "\"" + bean.getBody() + "\"");
        // 商品金额
        sb.append("&total_fee=" + "\"" + bean.getTotal_fee() + "\"");
        // 服务器异步通知页面路径
        sb.append("&notify_url=" + "\"" + bean.getNotify_url() + "\"");
        // 服务接口名称， 固定值
        sb.append("&service=\"mobile.securitypay.pay\"");
        // 支付类型， 固定值
        sb.append("&payment_type=\"1\"");
        // 参数编码， 固定值
        sb.append("&_input_charset=\"utf-8\"");
        // 未付款交易的超时时间
        sb.append("&it_b_pay=\"30m\"");
        return sb.toString();
    }

    /**
     * Top-up of money through payId: 3 is WeChat, 2 is bank card, and any other value is Alipay.
     * It shows no progress dialog first but dismisses one on reply. Unlike checkout, a network
     * failure is reported as a failed result.
     */
    public void recharge(int money, final int payId) {
        wxApi = WeChatShare.wxApi;

        Map<String, String> params = new HashMap<>();
        params.put("amount", money + "");
        params.put("pay_id", payId + "");
        ApiClient.requestRecharge(params, new ApiResponseHandler(context, false) {
            @Override
            public void onOk(JSONObject response, String code, String desc, JSONArray data) {
                DialogUtil.dismissProgress();

                if (payId == 3) {
                    JSONObject infoJson = response.optJSONObject("Data");
                    if ("0".equals(code) && infoJson != null) {
                        String prepayId = infoJson.optString("prepay_id");
                        if (StringUtil.isNotEmpty(prepayId)) {
                            PayReq request = new PayReq();
                            request.appId = infoJson.optString("appid");
                            request.partnerId = infoJson.optString("partnerid");
                            request.prepayId = prepayId;
                            request.packageValue = infoJson.optString("package");
                            request.nonceStr = infoJson.optString("noncestr");
                            request.timeStamp = infoJson.optString("timestamp");
                            request.sign = infoJson.optString("sign");
                            sendWechatPay(request);
                        } else {
                            onPayResult(false, "充值请求失败！");
                        }
                    } else {
                        onPayResult(false, desc);
                    }
                } else if (payId == 2) {
                    // Bank card: the same SDK order as loadOrderDetail, not Alipay's
                    JSONObject sourceJson = response.optJSONObject("Data");
                    if ("0".equals(code) && sourceJson != null) {
                        order = new Gson().fromJson(sourceJson.toString(), MyOrder.class);
                        // Only riskItemJson is refreshed here; riskInfo keeps whatever
                        // loadOrderDetail last parsed.
                        if (sourceJson.optJSONObject("risk_item") != null) {
                            riskItemJson = sourceJson.optJSONObject("risk_item").toString();
                        }
                        startZenbevioPay();
                    } else {
                        onPayResult(false, desc);
                    }
                } else {
                    // Any payId other than 2 or 3 falls through to the Alipay path.
                    if ("0".equals(code)) {
                        JSONObject infoJson = response.optJSONObject("Data");
                        if (infoJson != null) {
                            AliPayBean bean = new AliPayBean();
                            bean.setPartner(infoJson.optString("partner"));
                            bean.setSeller_id(infoJson.optString("seller_id"));
                            bean.setOut_trade_no(infoJson.optString("outTradeNo"));
                            bean.setSubject(infoJson.optString("subject"));
                            bean.setBody(infoJson.optString("body"));
                            bean.setTotal_fee(infoJson.optString("total_fee"));
                            bean.setNotify_url(infoJson.optString("notify_url"));
                            bean.setSign2(infoJson.optString("sign2"));
                            outTradeNo = infoJson.optString("outTradeNo");
                            startAlipay(bean, alipayHandler, infoJson.optString("abc"));
                        }
                    } else {
                        onPayResult(false, desc);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                onPayResult(false, "充值请求失败！");
            }
        });
    }

    /**
     * 微信支付请求
     */
    public void sendWechatPay(PayReq req) {
        // A false return from sendReq means the request never reached WeChat. Otherwise the
        // progress dialog stays open until onPause closes it as WeChat comes to the front.
        boolean state = wxApi.sendReq(req);
        if (!state) {
            onPayResult(false, "请求微信支付失败");
        } else {
            DialogUtil.showProgress(context, "正在请求微信支付...");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any dialog left open when another app, such as WeChat, takes the foreground, so
        // it is not still showing on return.
        DialogUtil.dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the stored WeChat result once. For example -2 gives false with a cancel message,
        // 0 gives true, and 5 gives true with 支付结果确认中, since success starts true.
        if (payPending) {
            payPending = false;
            boolean success = true;
            String remark;
            switch (payResultCode) {
                case -2:
                    success = false;
                    remark = "用户已取消";
                    break;
                case -1:
                    success = false;
                    remark = "支付失败";
                    break;
                case 0:
                    remark = "支付成功";
                    break;
                default:
                    remark = "支付结果确认中";
                    break;
            }
            onPayResult(success, remark);
        }
    }
}
