/*
 * Confirms a cart checkout: it sends the cart ids chosen in CartFragment to a check endpoint,
 * shows the returned per-supplier sheets, coupons and totals, and then submits the order and
 * starts payment. onCreate reads the delivery options from the intent, collects the cart ids,
 * wires the views and sends the check request, and onResume reloads the account balance. Each
 * check response fills checkResult, sheetList and couponList, which refreshPriceViews turns into
 * totals and payAmount. Confirming builds a CartDoneReqBean from checkResult, warns about
 * unselected gifts, checks the balance for account payment, posts the order and passes the
 * returned order id to payByTypeCheck.
 */
package com.renveto.ui.cart;

import android.os.Bundle;

import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.gigaiot.sasa.common.http.HttpManager;
import com.gigaiot.sasa.common.http.RequestParams;
import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.ApiPaths;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.bean.Address;
import com.renveto.bean.CartCheckResultBean;
import com.renveto.bean.CartDoneReqBean;
import com.renveto.bean.CartPro;
import com.renveto.bean.Coupon;
import com.renveto.bean.UserInfo;
import com.renveto.cache.CookieStore;
import com.renveto.ui.my.coupon.Coupon4CartCheckActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.util.FloatParser;
import com.renveto.util.IntegerParser;
import com.renveto.view.MyListView;
import com.renveto.view.MyRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayCheckActivity extends BasePayActivity {

    /**
     * Cart ids of every selected product across the selected shops, filled by collectCartIds and
     * sent as sale_list.
     */
    public java.util.List<String> saleList = new java.util.ArrayList<>();
    /**
     * address, isZiti and contactPhone come from the launching intent and go unchanged into both
     * the check and the order request; address_id is left out when address is null.
     */
    public Address address;
    public boolean isZiti;
    public String contactPhone;

    private MyListView listView;
    private android.view.View couponLayout;
    private android.widget.TextView couponTv;
    private android.widget.TextView couponMoneyTv;
    private MyRadioGroup payRadioGroup;
    private android.widget.TextView totalPriceTv;
    private android.widget.TextView feePriceTv;
    private android.widget.TextView couponPriceTv;
    private android.widget.TextView amountTv;
    private android.widget.TextView userMoneyTv;
    private android.widget.EditText remarkEt;
    private android.widget.TextView confirmTv;
    private CheckSheetAdapter adapter;

    /**
     * Both lists are cleared and refilled from each successful check response, and sheetList also
     * backs the adapter that refreshPriceViews rebuilds.
     */
    private java.util.ArrayList<CartCheckResultBean.SheetListBean> sheetList = new java.util.ArrayList();
    private java.util.ArrayList<Coupon> couponList = new java.util.ArrayList();
    /**
     * Number of coupons in the last check response, shown next to the coupon label.
     */
    private int couponCount;
    /**
     * Coupon chosen in the coupon picker, or null for none; its Amount becomes couponDiscount.
     */
    private Coupon selectedCoupon;
    /**
     * Selected payment channel: 3 for pay4Wx (the default), 2 for pay4LL, 1 for pay4Alipay and -1
     * for any other checked button, which confirmPay treats as account balance payment.
     */
    private int payType = 3;
    private float totalAmount;
    private float shipFee;
    private float couponDiscount;
    /**
     * Set by refreshPriceViews to totalAmount + shipFee - couponDiscount and compared with the
     * account balance in confirmPay.
     */
    private float payAmount;

    /**
     * Null until a check response parses, and reset to null before each parse, so a failed parse
     * leaves the confirm button inert.
     */
    CartCheckResultBean checkResult = null;
    private UserInfo userInfo;
    /**
     * Order id returned by the done request and handed to payByTypeCheck.
     */
    private String orderId3;

    /**
     * Only balance payment (payType -1) gets a check here; every other channel submits straight
     * away.
     */
    private void confirmPay(final CartDoneReqBean req) {
        if (payType == -1) {
            // The confirm dialog is shown unless a loaded balance is below a non-zero payAmount; a
            // missing userInfo or a zero amount skip the balance test. Example: balance 50 with
            // payAmount 80 opens the recharge prompt, while balance 80 with payAmount 80 asks for
            // confirmation.
            if (userInfo == null || payAmount == 0 || !(Float.valueOf(userInfo.getUserMoney()) < payAmount)) {
                DialogUtil.showCancelDialog(context, "确定支付 ？", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onOkClick() {
                        submitOrder(req);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            } else {
                DialogUtil.showConfirmDialog(context, "余额不足，立即充值？", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onOkClick() {
                        RechargeActivity.launch(context, 0);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        } else {
            submitOrder(req);
        }
    }

    /**
     * Fetches the balance for the cookie user id; the placeholder text appears only before the
     * first successful load, so a reload keeps showing the old balance until the reply arrives.
     */
    private void loadUserInfo() {
        DialogUtil.showProgress(context, "加载中...");
        if (userInfo == null) {
            userMoneyTv.setText("账户余额支付 (账户余额：查询中...");
        }
        Map<String, String> map = new HashMap<>();
        map.put("userid", CookieStore.getCookies().getUserId());
        ApiClient.requestUserInfo(map, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject obj, String models, String msg, JSONArray datas) {
                super.onOk(obj, models, msg, datas);
                // A models value of "0" marks success; any other value shows the server message
                // and leaves userInfo as it was.
                if ("0".equals(models)) {
                    userInfo = new Gson().fromJson(obj.optJSONObject("UserInfo").toString(), UserInfo.class);
                    refreshUserMoney();
                } else {
                    DialogUtil.showAlert(context, msg);
                }
            }
        });
    }

    /**
     * Reads the static selection left by CartFragment, so it must run before buildZenbevioOrder
     * sends sale_list. The totalAmount added here is replaced when the check response is priced.
     */
    private void collectCartIds() {
        saleList.clear();
        // Flattens every selected shop's tempList into one list of cart ids; clearing first keeps
        // a repeat call from duplicating ids.
        for (int i = 0; i < CartFragment.selectedShops.size(); i++) {
            for (int j = 0; j < CartFragment.selectedShops.get(i).getTempList().size(); j++) {
                saleList.add(CartFragment.selectedShops.get(i).getTempList().get(j).CartId);
            }
            totalAmount += CartFragment.selectedShops.get(i).getSubAmount();
        }
    }

    private void initViews() {
        setTitleWithAction("返回", "确认订单");
        listView = (MyListView) findView(R.id.listView);
        couponLayout = (android.view.View) findView(R.id.couponLL);
        couponTv = (android.widget.TextView) findView(R.id.couponTv);
        couponMoneyTv = (android.widget.TextView) findView(R.id.couponMoneyTv);
        // Stays hidden until refreshPriceViews makes it visible after the first successful check
        // response.
        couponLayout.setVisibility(android.view.View.GONE);
        couponLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (couponList.size() == 0) {
                    DialogUtil.showAlert(context, "暂无可用优惠券");
                } else {
                    Coupon4CartCheckActivity.open(context, couponList, new Coupon4CartCheckActivity.OnCouponCheckListener() {
                        @Override
                        public void onCouponChecked(Coupon cc) {
                            // A null choice clears the coupon; either way refreshPriceViews
                            // recomputes the discount and payAmount.
                            if (cc == null) {
                                selectedCoupon = null;
                                couponMoneyTv.setText("");
                                refreshPriceViews();
                            } else {
                                selectedCoupon = cc;
                                couponMoneyTv.setText("￥" + FormatUtil.formatDecimal(cc.Amount));
                                refreshPriceViews();
                            }
                        }
                    });
                }
            }
        });
        payRadioGroup = (MyRadioGroup) findView(R.id.payRadioGroup);
        payRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Each known button maps to a fixed channel code and any other id falls back to
                // -1, balance payment.
                switch (checkedId) {
                    case R.id.pay4Wx:
                        payType = 3;
                        return;
                    case R.id.pay4LL:
                        payType = 2;
                        return;
                    case R.id.pay4Alipay:
                        payType = 1;
                        return;
                    default:
                        payType = -1;
                        return;
                }
            }
        });
        totalPriceTv = (android.widget.TextView) findView(R.id.totalPriceTv);
        feePriceTv = (android.widget.TextView) findView(R.id.feePriceTv);
        couponPriceTv = (android.widget.TextView) findView(R.id.couponPriceTv);
        amountTv = (android.widget.TextView) findView(R.id.amountTv);
        // Tapping the amount re-sends the check request, reloading sheets, coupons and totals.
        amountTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                buildZenbevioOrder();
            }
        });
        userMoneyTv = (android.widget.TextView) findView(R.id.usermoneyTv);
        remarkEt = (android.widget.EditText) findView(R.id.beizhuEt);
        confirmTv = (android.widget.TextView) findView(R.id.confirmTv);
        confirmTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Ignored until a check response has parsed, because createZenbevioHandler reads
                // checkResult.
                if (checkResult == null) {
                    return;
                }
                final CartDoneReqBean req = createZenbevioHandler();
                // giftSelect below giftTotal means some free-gift offer still has unpicked gifts.
                if (req.giftSelect < req.giftTotal) {
                    DialogUtil.showDialog(context, "", "满送活动还有未选择的礼物", "继续下单", "去选择", new DialogUtil.ConfirmListener() {
                        // The ok callback does nothing, so the user stays on this page; only the
                        // cancel callback goes on to confirmPay.
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void onCancelClick() {
                            confirmPay(req);
                        }
                    });
                } else {
                    confirmPay(req);
                }
            }
        });
    }

    /**
     * Posts the request as the body to cartDonePath; on success the returned OrderId and the
     * current payType go to payByTypeCheck, otherwise the server message is shown.
     */
    public void submitOrder(CartDoneReqBean req) {
        DialogUtil.showProgress(context, "核算中...");
        RequestParams params = RequestParams.create(ApiPaths.cartDonePath);
        params.setBody(req);
        HttpManager.getInstance().request(params, resp -> {
            if (resp.isOk()) {
                orderId3 = (String) resp.getBasicValue("OrderId");
                payByTypeCheck(payType, orderId3);
            } else {
                DialogUtil.showAlert(context, resp.getMsg());
            }
        });
    }

    @Override
    public void onPayResult(boolean isok, String checktime) {
        super.onPayResult(isok, checktime);
        PayResultActivity.openResultPage(context, "", isok, checktime);
    }

    /**
     * Formats through formatDecimal and turns an exact "0.00" into "0", so a zero shipping fee or
     * no discount shows as ￥0; every other result is returned unchanged.
     */
    public String formatMoney(String s) {
        String str = FormatUtil.formatDecimal(String.valueOf(s));
        if ("0.00".equals(str)) {
            str = str.replace("0.00", "0");
        }
        return str;
    }

    /**
     * Asks the server to price the current selection; is_ziti is sent as "1" or "0".
     */
    public void buildZenbevioOrder() {
        DialogUtil.showProgress(context, "加载订单数据...");
        RequestParams params = RequestParams.create(ApiPaths.cartCheckPath);
        params.put("is_ziti", isZiti ? "1" : "0");
        params.put("contact_phone", contactPhone);
        params.put("sale_list", saleList);
        if (address != null) {
            params.put("address_id", address.AddressId);
        }
        HttpManager.getInstance().request(params, resp -> {
            if (resp.isOk()) {
                checkResult = null;
                try {
                    // Sheets and coupons come from the Info object of the raw response; a missing
                    // Info or bad JSON ends in the generic error alert and keeps the old lists.
                    JSONObject obj = new JSONObject(resp.getRespResult());
                    checkResult = new Gson().fromJson(obj.optJSONObject("Info").toString(), CartCheckResultBean.class);
                } catch (Exception e) {
                    DialogUtil.showAlert(context, "系统异常");
                    return;
                }
                // the order data is reloaded from scratch, so drop the previous lists
                sheetList.clear();
                couponList.clear();
                sheetList.addAll(checkResult.getSheetList());
                couponList.addAll(checkResult.getCouponList());
                couponCount = couponList.size();
                totalAmount = parseFloatSafe(checkResult.getTotalAmount());
                refreshPriceViews();
            } else {
                DialogUtil.showAlert(context, resp.getMsg());
            }
        });
    }

    /**
     * Builds the done request from checkResult, which must be non-null. Each sheet becomes one
     * supplier entry carrying the same trimmed remark; its product list holds one entry per normal
     * product with only its non-empty offer ids set, followed by one entry per picked gift of each
     * free-gift offer.
     */
    public CartDoneReqBean createZenbevioHandler() {
        CartDoneReqBean yt = new CartDoneReqBean();
        if (address != null) {
            yt.address_id = address.AddressId;
        }
        yt.is_ziti = isZiti ? "1" : "0";
        yt.contact_phone = contactPhone;
        // The coupon id is sent only for a selected coupon whose id is non-empty.
        if (selectedCoupon != null && StringUtil.isNotEmpty(selectedCoupon.CouponId)) {
            yt.setCoupon_id(selectedCoupon.CouponId);
        }
        String remark = remarkEt.getText().toString().trim();
        ArrayList<CartDoneReqBean.ScBean> scList = new ArrayList<>();
        ArrayList<CartDoneReqBean.PrBean> prList = null;
        CartDoneReqBean.ScBean scBean = null;
        int giftTotal = 0;
        int giftSelect = 0;
        for (int m = 0; m < checkResult.getSheetList().size(); m++) {
            prList = new ArrayList<>();
            scBean = new CartDoneReqBean.ScBean();
            scBean.setSupplier_id(checkResult.getSheetList().get(m).getSupplierId());
            if (StringUtil.isNotEmpty(remark)) {
                scBean.setBeizhu(remark);
            }
            CartCheckResultBean.SheetListBean sheet = checkResult.getSheetList().get(m);
            for (int k = 0; k < sheet.getNormalPrList().size(); k++) {
                CartPro cp = sheet.getNormalPrList().get(k);
                CartDoneReqBean.PrBean prBean = new CartDoneReqBean.PrBean();
                prBean.setCart_id(cp.CartId);
                if (StringUtil.isNotEmpty(cp.ManSongId)) {
                    prBean.setMansong_id(cp.ManSongId);
                }
                if (StringUtil.isNotEmpty(cp.VoucherId)) {
                    prBean.setVoucher_id(cp.VoucherId);
                }
                if (StringUtil.isNotEmpty(cp.SeckillPrid)) {
                    prBean.setSeckill_prid(cp.SeckillPrid);
                }
                prList.add(prBean);
            }
            for (int n = 0; n < sheet.getManSongs().size(); n++) {
                ArrayList<String> gifts1 = sheet.getManSongs().get(n).getSelectGiftIds();
                // giftTotal sums each offer's Num and giftSelect counts picked gift ids; an offer
                // without a selection list adds nothing to giftSelect. Example: offers with Num 2
                // and 1, where only the first has one pick, give giftTotal 3 and giftSelect 1,
                // which triggers the unselected-gift dialog.
                giftTotal += IntegerParser.parse(sheet.getManSongs().get(n).getNum());
                if (gifts1 != null) {
                    giftSelect += gifts1.size();
                    for (int a = 0; a < gifts1.size(); a++) {
                        CartDoneReqBean.PrBean prBean2 = new CartDoneReqBean.PrBean();
                        prBean2.setMansong_id(sheet.getManSongs().get(n).getManSongId());
                        prBean2.setGift_id(gifts1.get(a));
                        prList.add(prBean2);
                    }
                }
            }
            scBean.setPrlist(prList);
            scList.add(scBean);
        }
        yt.setSclist(scList);
        // The counts travel on the returned bean so the confirm button can run its gift check.
        yt.giftTotal = giftTotal;
        yt.giftSelect = giftSelect;
        return yt;
    }

    /**
     * Shows the loaded balance, or on null a failure text whose tap retries loadUserInfo; the
     * listener is removed once a balance shows, so the label stops retrying.
     */
    protected void refreshUserMoney() {
        if (userInfo == null) {
            userMoneyTv.setText("获取余额失败，点击重试");
            userMoneyTv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    loadUserInfo();
                }
            });
            return;
        }
        userMoneyTv.setText("账户余额支付 (账户余额 " + userInfo.getUserMoney() + "元)");
        userMoneyTv.setOnClickListener(null);
    }

    /**
     * Recomputes every amount from sheetList and selectedCoupon rather than trusting a single
     * response total; the adapter is rebuilt on each call, including each coupon change.
     */
    protected void refreshPriceViews() {
        couponLayout.setVisibility(android.view.View.VISIBLE);
        adapter = new CheckSheetAdapter(context, sheetList);
        listView.setAdapter(adapter);
        android.text.Spanned coupontext;
        if (couponCount > 0) {
            coupontext = FormatUtil.formatColorText("#d5282e", "优惠券", "(" + couponCount + "张可用)");
        } else {
            coupontext = FormatUtil.formatColorText("#d5282e", "优惠券", "(暂无可用)");
        }
        couponTv.setText(coupontext);


        totalAmount = 0;
        shipFee = 0;
        couponDiscount = 0;

        if (selectedCoupon != null) {
            couponDiscount = FormatUtil.toFloatOrZero(selectedCoupon.Amount);
        }

        for (int x = 0; x < sheetList.size(); x++) {
            totalAmount += FloatParser.parse(sheetList.get(x).getSubTotal());
            // Only positive ship fees are added, so a zero or negative fee never lowers the
            // amount.
            if (sheetList.get(x).getShipFee() > 0) {
                shipFee += sheetList.get(x).getShipFee();
            }
        }
        // The discount is capped at the goods total and never eats into shipping. Example:
        // subtotals 30 and 20, ship fee 8 and a coupon of 60 give couponDiscount 50 and payAmount
        // 50 + 8 - 50 = 8.
        if (couponDiscount >= totalAmount) {
            couponDiscount = totalAmount;
        }
        totalPriceTv.setText("￥" + FormatUtil.formatDecimal(String.valueOf(totalAmount)));
        feePriceTv.setText("￥" + formatMoney(String.valueOf(shipFee)));
        couponPriceTv.setText("￥" + formatMoney(String.valueOf(couponDiscount)));
        payAmount = totalAmount + shipFee - couponDiscount;
        amountTv.setText("￥" + FormatUtil.formatDecimal(String.valueOf(payAmount)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_pay_check);
        // The extras are read before any request because both the check and the done request send
        // them.
        address = (Address) getIntent().getSerializableExtra("address");
        isZiti = getIntent().getBooleanExtra("is_ziti", false);
        contactPhone = getIntent().getStringExtra("contact_phone");
        collectCartIds();
        // initViews runs before buildZenbevioOrder because the response callback writes to the
        // bound views.
        initViews();
        buildZenbevioOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is reloaded after returning from RechargeActivity
        // as well as on first display.
        loadUserInfo();
    }
}
