/*
 * Shows the shopping cart, keeps its selection totals current, and starts checkout. The cart lives
 * in the static list cartShops; loadCart refills it from the server for the current or last saved
 * address, and every change to it ends in recalcTotals. recalcTotals then calls refreshList to
 * update the list, the empty state and the pay bar. The address is either the user's default,
 * loaded once when none is set, or one picked on the address screen. setAddress reloads the cart
 * when the address id changes. The confirm button collects selected products into selectedShops
 * and opens PayCheckActivity with either a contact phone or the address.
 */
package com.renveto.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import cn.jiguang.imui.R;

import com.gigaiot.sasa.common.http.HttpManager;
import com.gigaiot.sasa.common.http.RequestParams;
import com.google.gson.Gson;
import com.renveto.ApiPaths;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.bean.Address;
import com.renveto.bean.CartPro;
import com.renveto.bean.CartShop;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.CookieStore;
import com.renveto.ui.MainActivity;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.my.address.AddressActivity;
import com.renveto.ui.my.address.picker.CityPicker;
import com.renveto.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;
import x.telvovio.view.TitleBar;

@SuppressLint({"HandlerLeak"})
public class CartFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyFragment {

    // Shared, static cart contents. refreshList hands this same list to the adapter, so it is
    // cleared and refilled in place rather than replaced.
    public static ArrayList<CartShop> cartShops = new ArrayList<>();

    // Rebuilt by the confirm button on each click. It holds the same CartShop objects as
    // cartShops, so it does not copy them.
    public static ArrayList<CartShop> selectedShops = new ArrayList<>();
    private CartShopAdapter adapter;
    private EditText phoneEt;
    private Context context;
    private CheckBox messageCb;
    private TextView confirmTv;
    private EmptyLayout emptyLayout;
    private Address address;
    private View addressLL;
    private TextView usernameTv;
    private TextView areaTv;
    private TextView addressTv;
    private TextView totalTv;
    private TextView otherTv;

    private MyListView cartLv;

    private View oneselfLL;
    private ImageView checkAll;
    // recalcTotals fills these three fields and refreshList displays them. selectedCount sums the
    // quantities of all products, selected or not.
    int selectedCount = 0;
    int payCount = 0;
    float totalPrice = 0.0f;
    // Passed to the adapter. A message with what == 1 triggers recalcTotals; any other message is
    // ignored.
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Message 1 asks for the totals to be recalculated
            if (msg.what == 1) {
                CartFragment.this.recalcTotals();
            }
        }
    };

    // Uses View visibility constants, 0 for VISIBLE and 8 for GONE. Self pickup shows the pickup
    // block and hides the address block and the postage note; delivery does the reverse.
    private void toggleDeliveryMode(boolean selfPickup) {
        this.oneselfLL.setVisibility(selfPickup ? 0 : 8);
        this.addressLL.setVisibility(selfPickup ? 8 : 0);
        this.otherTv.setVisibility(selfPickup ? 8 : 0);
    }

    // Loads the user's addresses once, when no address is set yet.
    private void loadDefaultAddress() {
        ApiClient.requestAddressList(new HashMap<>(), new ApiResponseHandler(this.context, "AddressList") {

            @Override
            public void onOk(JSONObject response, String code, String msg, JSONArray result) {
                super.onOk(response, code, msg, result);
                // Any failure code, or an empty list, clears the address through setAddress(null).
                if ("0".equals(code) && result.length() > 0) {
                    boolean hasDefault = false;

                    // Every entry marked "1" is passed to setAddress, so with several defaults the
                    // last one stays. Each call may reload the cart.
                    for (int index = 0; index < result.length(); ++index) {
                        Address item = (Address) (new Gson()).fromJson(result.optJSONObject(index).toString(), Address.class);
                        if ("1".equals(item.IsDefault)) {
                            CartFragment.this.setAddress(item);
                            hasDefault = true;
                        }
                    }

                    // No default address: fall back to the first one
                    if (!hasDefault) {
                        Address first = (Address) (new Gson()).fromJson(result.optJSONObject(0).toString(), Address.class);
                        CartFragment.this.setAddress(first);
                    }
                } else {
                    CartFragment.this.setAddress(null);
                }

            }
        });
    }

    // emptyLayout only exists after initViews, so this guard returns when called before the views
    // are built.
    private void updateEmptyView(boolean isLoggedIn) {
        final EmptyLayout layout = this.emptyLayout;
        if (layout == null) {
            return;
        }

        // When logged in and the cart is already filled, the overlay is hidden right away; it only
        // shows a loading state while there is nothing to display yet.
        if (isLoggedIn) {
            if (cartShops.size() == 0) {
                layout.setLoadingText("数据加载中...");
                layout.showLoading();
            } else {
                layout.hide();
            }
        } else {
            layout.setEmptyImage(R.drawable.ic_launcher);
            layout.setEmptyText("登录后可查看购物车");
            layout.setButtonText("立即登录");
            layout.setButtonVisible(true);
            layout.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CartFragment.this.openActivity(LoginActivity.class);
                }
            });
            layout.showEmpty();
        }
    }

    // Does nothing while logged out, because updateEmptyView has already shown the login prompt.
    private void loadCart() {
        if (!CookieStore.isLoggedIn()) {
            return;
        }

        if (cartShops.size() == 0) {
            EmptyLayout layout = this.emptyLayout;
            layout.setLoadingText("数据加载中...");
            layout.showLoading();
        } else {
            this.emptyLayout.hide();
        }

        RequestParams params = RequestParams.create(ApiPaths.cartGoodsPath);
        Address current = this.address;
        String addressId;
        // The server prices the cart per address. Before an address is loaded, the id saved by
        // setAddress is used, which is "" after setAddress(null).
        if (current != null) {
            addressId = current.AddressId;
        } else {
            addressId = CommonPrefs.getInstance().getAddressHistory();
        }

        params.put("address_id", addressId);
        HttpManager.getInstance().request(params, it -> {
            if (it.isOk()) {
                ArrayList list = (ArrayList) it.getList((new CartShopListType(this)).getType());
                // Clearing and refilling keeps the list object the adapter already holds.
                cartShops.clear();
                cartShops.addAll(list);
                recalcTotals();
            } else {
                showToast(it.getMsg());
            }

        });
    }

    private void initViews() {
        titleBar = (TitleBar) findView(com.elsanex.app.android.R.id.cartTitleBar);
        titleBar.setTitle("购物车");
        View bar;
        boolean inMain;
        // Both branches pick the same view. Only the visibility differs: the title bar shows only
        // when hosted in MainActivity.
        if (this.getActivity() instanceof MainActivity) {
            inMain = true;
        } else {
            inMain = false;
        }

        if (inMain) {
            bar = titleBar;
        } else {
            bar = titleBar;
        }
        bar.setVisibility(inMain ? 0 : 8);
        this.cartLv = (MyListView) this.findView(com.elsanex.app.android.R.id.cartLv);
        this.emptyLayout = (EmptyLayout) this.findView(com.elsanex.app.android.R.id.emptyLayout);
        EmptyLayout layout = this.emptyLayout;
        layout.rootView.setBackgroundColor(this.getResources().getColor(com.elsanex.app.android.R.color.bg_white));
        this.totalTv = (TextView) this.findView(com.elsanex.app.android.R.id.totalTv);
        this.otherTv = (TextView) this.findView(com.elsanex.app.android.R.id.otherTv);
        this.checkAll = (ImageView) this.findView(com.elsanex.app.android.R.id.checkAll);
        this.confirmTv = (TextView) this.findView(com.elsanex.app.android.R.id.confirmTv);
        // Select-all button; the flags it sets are read back by recalcTotals.
        this.checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new select-all state is true unless every product is already selected. It is
                // written to every shop and every product, and the totals are then rebuilt from
                // those flags.
                CommonPrefs.getInstance().toggleCartSelect("-110");
                boolean selectAll = false;
                for (int shopIndex = 0; shopIndex < cartShops.size(); ++shopIndex) {
                    for (int proIndex = 0; proIndex < cartShops.get(shopIndex).getPros().size(); ++proIndex) {
                        if (!((CartPro) cartShops.get(shopIndex).getPros().get(proIndex)).isSelect()) {
                            selectAll = true;
                        }
                    }
                }

                for (int shopIndex = 0; shopIndex < cartShops.size(); ++shopIndex) {
                    cartShops.get(shopIndex).setSelect(selectAll);

                    for (int proIndex = 0; proIndex < cartShops.get(shopIndex).getPros().size(); ++proIndex) {
                        ((CartPro) cartShops.get(shopIndex).getPros().get(proIndex)).setSelect(selectAll);
                    }
                }

                recalcTotals();
            }
        });
        // Checkout entry. It gathers selected products, then checks the delivery data before
        // opening PayCheckActivity. selectedShops is not put in the intent.
        this.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedShops.clear();

                int shopIndex;
                // Shops flagged invalid are left out before the product filtering.
                for (int index = 0; index < cartShops.size(); ++index) {
                    if (!cartShops.get(index).isInvalidShop()) {
                        selectedShops.add(cartShops.get(index));
                    }
                }

                // Keep only the selected products, drop shops without any
                for (shopIndex = selectedShops.size() - 1; shopIndex >= 0; --shopIndex) {
                    selectedShops.get(shopIndex).getTempList().clear();
                    for (int proIndex = selectedShops.get(shopIndex).getPros().size() - 1; proIndex >= 0; --proIndex) {
                        CartPro pro = (CartPro) selectedShops.get(shopIndex).getPros().get(proIndex);
                        if (pro.isSelect()) {
                            selectedShops.get(shopIndex).getTempList().add(pro);
                        }
                    }

                    if (selectedShops.get(shopIndex).getTempList().size() == 0) {
                        selectedShops.remove(shopIndex);
                    }
                }

                Intent intent;
                // A checked messageCb means self pickup. That needs a non-blank phone, and the
                // choice and phone are stored per user ID for the next visit.
                if (messageCb.isChecked()) {
                    String phone = phoneEt.getText().toString().trim();
                    if (StringUtil.isEmpty(phone)) {
                        DialogUtil.showAlert(context, "请输入联系人电话");
                    } else {
                        intent = new Intent(context, PayCheckActivity.class);
                        intent.putExtra("is_ziti", true);
                        intent.putExtra("contact_phone", phone);
                        startActivity(intent);
                        CommonPrefs.getInstance().setZitiEd(CookieStore.getCookies().getUserId(), true);
                        CommonPrefs.getInstance().saveZitiPhone(CookieStore.getCookies().getUserId(), phone);
                    }
                } else {
                    // Delivery stores the choice as false. Without an address, the dialog only
                    // opens the address picker. The picked address is applied, but checkout needs
                    // another tap.
                    CommonPrefs.getInstance().setZitiEd(CookieStore.getCookies().getUserId(), false);
                    if (address != null) {
                        intent = new Intent(context, PayCheckActivity.class);
                        intent.putExtra("address", address);
                        startActivity(intent);
                    } else {
                        DialogUtil.showConfirmDialog(context, "请选择收货地址", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onOkClick() {
                                AddressActivity.startForSelect(context, new AddressActivity.OnAddressSelectListener() {
                                    @Override
                                    public void onAddressSelected(Address it) {
                                        setAddress(it);
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }

                }

            }
        });
        this.addressLL = this.findView(com.elsanex.app.android.R.id.addressLL);
        this.usernameTv = (TextView) this.findView(com.elsanex.app.android.R.id.usernameTv);
        this.areaTv = (TextView) this.findView(com.elsanex.app.android.R.id.areaTv);
        this.addressTv = (TextView) this.findView(com.elsanex.app.android.R.id.addressTv);
        this.addressLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current id, or "" when none is set, is passed so the picker can preselect
                // it.
                String addressId = address != null ? address.AddressId : "";
                AddressActivity.startForSelectWithId(context, addressId, new AddressActivity.OnAddressSelectListener() {
                    @Override
                    public void onAddressSelected(Address it) {
                        setAddress(it);
                    }
                });
            }
        });
        this.messageCb = (CheckBox) this.findView(com.elsanex.app.android.R.id.messageCb);
        this.phoneEt = (EditText) this.findView(com.elsanex.app.android.R.id.phoneEt);
        this.oneselfLL = this.findView(com.elsanex.app.android.R.id.oneselfLL);
        // Registered here so that setChecked in onActivityCreated already switches the layout.
        this.messageCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                toggleDeliveryMode(isChecked);
            }
        });
    }

    // Rebuilds all totals and selection flags from the product flags. A shop is selected only if
    // every product in it is; a shop with no products stays selected. Example: one shop with 2 ×
    // 5.0 selected and 1 × 3.0 not selected gives payCount 2, totalPrice 10.0 and selectedCount 3.
    // The shop and the check-all are both unselected.
    private void recalcTotals() {
        this.selectedCount = 0;
        this.payCount = 0;
        this.totalPrice = 0.0F;
        boolean selectAll = true;

        for (int shopIndex = 0; shopIndex < cartShops.size(); ++shopIndex) {
            boolean shopSelected = true;

            // Only selected products count toward payCount and totalPrice, but every product
            // counts toward selectedCount.
            for (int proIndex = 0; proIndex < cartShops.get(shopIndex).getPros().size(); ++proIndex) {
                if (!((CartPro) cartShops.get(shopIndex).getPros().get(proIndex)).isSelect()) {
                    shopSelected = false;
                    selectAll = false;
                } else {
                    this.payCount += ((CartPro) cartShops.get(shopIndex).getPros().get(proIndex)).getGoodsNumber();
                    this.totalPrice += ((CartPro) cartShops.get(shopIndex).getPros().get(proIndex)).getGoodsPrice()
                            * ((CartPro) cartShops.get(shopIndex).getPros().get(proIndex)).getGoodsNumber();
                }

                this.selectedCount += ((CartPro) cartShops.get(shopIndex).getPros().get(proIndex)).getGoodsNumber();
            }

            cartShops.get(shopIndex).setSelect(shopSelected);
            if (!cartShops.get(shopIndex).isSelect()) {
                selectAll = false;
            }
        }
        // Image level 1 (all checked) needs at least one shop, so an empty cart never shows as
        // fully selected.
        this.checkAll.setImageLevel(selectAll && cartShops.size() > 0 ? 1 : 0);

        this.refreshList();
        // The stored cart total is selectedCount, the quantity of all products and not only the
        // selected ones.
        CommonPrefs.getInstance().saveCartTotal(this.selectedCount);
    }

    // Creates the adapter on the first call and only notifies it afterwards. It then updates the
    // empty state and the pay bar from the fields recalcTotals just set.
    private void refreshList() {
        BaseAdapter current = this.adapter;
        if (current == null) {
            this.adapter = new CartShopAdapter(this, cartShops, this.handler);
            MyListView listView = this.cartLv;
            listView.setAdapter(this.adapter);
        } else {
            current.notifyDataSetChanged();
        }

        if (cartShops.size() <= 0) {
            this.emptyLayout.setEmptyImage(com.elsanex.app.android.R.drawable.cart_icon_empty);
            this.emptyLayout.setEmptyText("您的购物车空空如也");
            this.emptyLayout.setButtonText("立即购物");
            this.emptyLayout.setButtonVisible(true);
            this.emptyLayout.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When hosted outside MainActivity, the host is closed first, then
                    // MainActivity is switched to tab 0.
                    if (!(getActivity() instanceof MainActivity)) getActivity().finish();
                    MainActivity.switchTab(0);
                }
            });
            this.emptyLayout.showEmpty();
        } else {
            this.emptyLayout.hide();
        }

        TextView textView = this.confirmTv;
        // Checkout is possible only with at least one selected unit.
        boolean enabled = payCount > 0;
        textView.setEnabled(enabled);
        textView = this.confirmTv;
        textView.setText("结算(" + this.payCount + ')');
        textView = this.totalTv;
        // The float total is turned into a string before FormatUtil formats it, so it starts from
        // Java's float text, such as "10.0".
        textView.setText("合计：￥" + FormatUtil.formatDecimal((String.valueOf(this.totalPrice))));

        textView = this.otherTv;
        textView.setText("不含邮费");
    }

    // Runs the same refresh sequence as onResume.
    @Override
    public void onHeaderClick() {
        super.onHeaderClick();
        this.updateEmptyView(CookieStore.isLoggedIn());
        this.loadCart();
        if (this.address == null) {
            this.loadDefaultAddress();
        }


    }

    // Assigns the field before any reload, since loadCart reads this.address for its address_id.
    protected void setAddress(Address address) {
        if (address == null) {
            this.address = null;
            // Saving "" makes the next address set compare as changed, so the cart is reloaded for
            // it.
            CommonPrefs.getInstance().saveAddressHistory("");
            this.usernameTv.setText("新增收货地址");
            this.areaTv.setVisibility(8);
            this.addressTv.setVisibility(8);
        } else {
            this.address = address;
            // The cart depends on the address, reload it when the address changed
            if (!CommonPrefs.getInstance().getAddressHistory().equals(address.AddressId)) {
                this.loadCart();
            }

            CommonPrefs.getInstance().saveAddressHistory(address.AddressId);
            this.areaTv.setVisibility(0);
            this.addressTv.setVisibility(0);
            TextView textView = this.usernameTv;
            textView.setText(address.Consignee + "  " + address.Mobile);
            textView = this.areaTv;
            textView.setText(CityPicker.getInstance(context).getAddressName(address.Province, address.City, address.District));
            this.addressTv.setText(address.Address);
        }

    }

    // Sends the new quantity for one product. On success, it writes the server's Total back into
    // the cached product and recomputes the totals.
    public void updateGoodsNumber(final CartPro pro, final int number) {
        final RequestParams params = RequestParams.create(ApiPaths.cartModifyPath);
        params.put("number", "" + number);
        params.put("goods_id", pro.GoodsId);
        params.put("product_id", pro.ProductId);
        HttpManager.getInstance().request(params, it -> {
            if (it.isOk()) {
                // A zero quantity reloads the whole cart from the server. The local update below
                // still runs on the current list.
                if (number == 0) {
                    loadCart();
                }

                Integer total = (Integer) it.getBasicValue("Total");

                // Matches by CartId rather than object identity, so every cached product with that
                // cart id gets the new number.
                for (int shopIndex = 0; shopIndex < cartShops.size(); ++shopIndex) {
                    for (int proIndex = 0; proIndex < cartShops.get(shopIndex).getPros().size(); ++proIndex) {
                        if (pro.CartId.equals(((CartPro) cartShops.get(shopIndex).getPros().get(proIndex)).CartId)) {
                            ((CartPro) cartShops.get(shopIndex).getPros().get(proIndex)).GoodsNumber = "" + total;
                        }
                    }
                }

                recalcTotals();
            } else {
                showToast(it.getMsg());
            }

        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before initViews, because the listeners created there use it.
        Context ctx = this.getContext();

        this.context = ctx;
        initViews();
        // Restores the per-user delivery choice and phone saved by the confirm button.
        // toggleDeliveryMode is also called directly because setChecked only notifies the listener
        // when the state changes.
        boolean selfPickup = CommonPrefs.getInstance().isZitiEd(CookieStore.getCookies().getUserId());
        String phone = CommonPrefs.getInstance().getZitiPhone(CookieStore.getCookies().getUserId());
        this.messageCb.setChecked(selfPickup);
        toggleDeliveryMode(selfPickup);
        this.phoneEt.setText(phone);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.elsanex.app.android.R.layout.activity_cart, container, false);
    }

    // Refreshes the login state and the cart on every resume. The default address is only loaded
    // while none is set.
    @Override
    public void onResume() {
        super.onResume();
        this.updateEmptyView(CookieStore.isLoggedIn());
        this.loadCart();
        if (this.address == null) {
            this.loadDefaultAddress();
        }

    }
}
