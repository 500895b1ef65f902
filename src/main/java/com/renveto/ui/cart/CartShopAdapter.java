/*
 * Binds each cart shop to a row with a shop header and a nested list of its products, which the
 * inner CartProAdapter builds. Checkbox taps write new flags straight into CartFragment.cartShops
 * by index, then hand message code 1 to the handler passed in at construction; the adapter does
 * not redraw itself. Quantity changes and removals are not written here. They go to
 * CartFragment.updateGoodsNumber, and a removal sends 0 after a confirmation dialog. Rows also
 * open product details, the goods list of a ManSong offer and a numeric quantity dialog.
 */
package com.renveto.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DensityUtil;
import app.util.DialogUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.base.BaseActivity;
import com.renveto.bean.CartPro;
import com.renveto.bean.CartShop;
import com.renveto.ui.my.voucher.GoodsLibTabActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.ui.pro.pro.NumberInputDialog;
import com.renveto.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import x.telvovio.base.ViewHolderAdapter;

public class CartShopAdapter extends ViewHolderAdapter<CartShop> {

    private Context context;
    private CartFragment fragment;
    /**
     * Receives message code 1 after any checkbox tap. dispatchMessage runs the handling at once on
     * the tapping thread instead of queuing it.
     */
    private Handler handler;

    /**
     * The fragment must already be attached, because its context is taken here and used for every
     * inflation, resource lookup and dialog.
     */
    public CartShopAdapter(CartFragment fragment, List<CartShop> data, Handler handler) {
        super(fragment.getContext(), data);
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.handler = handler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cart_item;
    }

    @Override
    public void bindView(final ViewHolder holder, final CartShop shop, final int position, final View convertView) {
        //初始化View
        View shopLL = holder.findView(R.id.shopLL);

        ImageView iconShopCb = holder.findView(R.id.shopCb);
        ImageView shopLogoIv = holder.findView(R.id.shopLogoIv);
        TextView shopNameTv = holder.findView(R.id.shopNameTv);
        TextView iconShopTipsTv = holder.findView(R.id.shopTipsTv);
        TextView shopClearTv = holder.findView(R.id.shopClearTv);

        TextView shopArrowTv = holder.findView(R.id.shopArrowTv);
        // The cast to MyListView is kept only as a ListView for setAdapter; this nested list shows
        // every product of the shop inside the outer row.
        ListView listview = (MyListView) holder.findView(R.id.listview);

        View shipLL = holder.findView(R.id.shopTipsLL);
        TextView taxAndFeeTv = holder.findView(R.id.taxAndFeeTv);
        TextView totalTv = holder.findView(R.id.totalTv);

        //设置Data
        if (StringUtil.isNotEmpty(shop.ShipForFree)) {
            iconShopTipsTv.setText(shop.ShipForFree);
            iconShopTipsTv.setVisibility(View.VISIBLE);
        } else {
            iconShopTipsTv.setVisibility(View.GONE);
        }
        // Image level 1 draws the checked state and 0 the unchecked one; product checkboxes use
        // the same convention.
        iconShopCb.setImageLevel(shop.isSelect() ? 1 : 0);
        iconShopCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the shop's current flag, and only the products'
                // flags are written: a selected shop with three products sets all three to false.
                // The shop is looked up again in CartFragment.cartShops by position, so that list
                // and this adapter's data must be in the same order.
                boolean newStatus = !shop.isSelect();
                for (int i = 0; i < CartFragment.cartShops.get(position).getPros().size(); i++) {
                    CartFragment.cartShops.get(position).getPros().get(i).setSelect(newStatus);
                }
                Message msg = new Message();
                msg.what = 1;
                handler.dispatchMessage(msg);
            }
        });
        shopNameTv.setText(shop.SupplierName);
        shopLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Invalid shops lose the checkbox, logo and arrow. The arrow is INVISIBLE, so it still
        // takes up its space, and two tab characters indent the name.
        if(shop.isInvalidShop()) {
            iconShopCb.setVisibility(View.GONE);
            shopLogoIv.setVisibility(View.GONE);
            shopArrowTv.setVisibility(View.INVISIBLE);
            shopNameTv.setText("\t\t"+shop.SupplierName);
            shopClearTv.setVisibility(View.INVISIBLE);
            shopClearTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else{
            // Rows are reused, so every view hidden for an invalid shop must be shown again here.
            iconShopCb.setVisibility(View.VISIBLE);
            shopLogoIv.setVisibility(View.VISIBLE);
            shopArrowTv.setVisibility(View.VISIBLE);
            shopClearTv.setVisibility(View.GONE);
        }


        // A new inner adapter is set on every bind and carries the shop's position, so product
        // taps can find the same shop in CartFragment.cartShops.
        listview.setAdapter(new CartProAdapter(shop.getPros(), position));
    }

    /**
     * Lists one shop's products; each row can toggle selection, change quantity, remove the item
     * or open its detail page.
     */
    class CartProAdapter extends BaseAdapter {

        private ArrayList<CartPro> pros;
        /**
         * Index of the owning shop in CartFragment.cartShops; together with the row position it
         * locates the product whose selection is written.
         */
        private int shopIndex;

        public CartProAdapter(ArrayList<CartPro> pros, int shopIndex) {
            this.pros = pros;
            this.shopIndex = shopIndex;
        }

        @Override
        public int getCount() {
            return pros.size();
        }

        @Override
        public Object getItem(int position) {
            return pros.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so no view state carries over from an earlier
            // product.
            View proLayout = View.inflate(CartShopAdapter.this.context, R.layout.activity_cart_item_item, null);
            View mansongLL = proLayout.findViewById(R.id.mansongLL);
            TextView mansongTitleTv = proLayout.findViewById(R.id.mansongTitleTv);
            View proLL = proLayout.findViewById(R.id.proLL);
            ImageView iconProCb = proLayout.findViewById(R.id.proCb);
            ImageView logoIv = proLayout.findViewById(R.id.logoIv);
            TextView nameTv = proLayout.findViewById(R.id.nameTv);
            TextView attrTv = proLayout.findViewById(R.id.attrTv);
            TextView amontTv = proLayout.findViewById(R.id.amontTv);
            View numLL = proLayout.findViewById(R.id.numLL);
            TextView numberTv = proLayout.findViewById(R.id.numberTv);
            TextView subTv = proLayout.findViewById(R.id.subTv);
            final TextView addTv = proLayout.findViewById(R.id.addTv);
            ImageView delIv = proLayout.findViewById(R.id.delIv);
            delIv.setVisibility(View.GONE);

            final CartPro cartPro = (CartPro) getItem(position);

            // Stays null when there is no ManSong title, so the hidden header also gets no click
            // handler; a titled header opens GoodsLibTabActivity for the offer's ManSongId.
            View.OnClickListener onClickHuodong = null;
            if(StringUtil.isNotEmpty(cartPro.ManSongTitle)) {
                mansongLL.setVisibility(View.VISIBLE);
                mansongTitleTv.setText(cartPro.ManSongTitle);
                onClickHuodong = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsLibTabActivity.start(context,cartPro.ManSongId,3);
                    }
                };
            }else{
                mansongLL.setVisibility(View.GONE);
            }
            mansongLL.setOnClickListener(onClickHuodong);

            //秒杀商品
            proLL.setBackgroundColor(context.getResources().getColor(cartPro.LocalCartType == 2 ? R.color.textcolor_red_seckill_bg : R.color.bg_white));

            iconProCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as the shop checkbox, but for one product, found by shopIndex
                    // and row position in CartFragment.cartShops.
                    boolean newStatus = !cartPro.isSelect();
                    CartFragment.cartShops.get(shopIndex).getPros().get(position).setSelect(newStatus);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.dispatchMessage(msg);
                }
            });

            ImageHelper.displayImage(cartPro.GoodsImage, logoIv);
            iconProCb.setImageLevel(cartPro.isSelect() ? 1 : 0);
            nameTv.setText(cartPro.GoodsName);
            // On a test server the name is prefixed with LocalCartType, so type 2 and name Tea
            // show as 2:Tea.
            if(MyApplication.isTestServer()) {
                nameTv.setText(cartPro.LocalCartType + ":" + cartPro.GoodsName);
            }
            attrTv.setText(StringUtil.isNotEmpty(cartPro.GoodsAttr) ? cartPro.GoodsAttr : "");
            amontTv.setText("￥" + cartPro.getGoodsPrice());
            numberTv.setText("" + cartPro.getGoodsNumber());

            proLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailActivity.openDetailById(context, cartPro.GoodsId);
                }
            });

            delIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.showCancelDialog(context, "移除\"" + cartPro.GoodsName + "\"?", new DialogUtil.ConfirmListener() {
                        @Override
                        public void onOkClick() {
                            fragment.updateGoodsNumber(cartPro, 0);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
            });

            // A long press offers the same removal as the delete icon. Returning true consumes the
            // press, so the detail page does not also open.
            proLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    DialogUtil.showCancelDialog(context, "移除\"" + cartPro.GoodsName + "\"?", new DialogUtil.ConfirmListener() {
                        @Override
                        public void onOkClick() {
                            fragment.updateGoodsNumber(cartPro, 0);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    return true;
                }
            });

            subTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decrementing stops at 1: quantity 3 becomes 2, but at 1 the user is asked to
                    // confirm removal, which sends quantity 0.
                    if (cartPro.getGoodsNumber() > 1) {
                        fragment.updateGoodsNumber(cartPro, cartPro.getGoodsNumber() - 1);
                    } else {
                        DialogUtil.showCancelDialog(context, "移除\"" + cartPro.GoodsName + "\"?", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onOkClick() {
                                fragment.updateGoodsNumber(cartPro, 0);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                }
            });

            final View.OnClickListener addClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No upper limit is checked here; the new quantity, for example 4 from 3, goes
                    // to the fragment as is.
                    fragment.updateGoodsNumber(cartPro, cartPro.getGoodsNumber() + 1);
                }
            };
            addTv.setOnClickListener(addClick);

            numberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog starts at the current quantity. After a choice, focus moves to
                    // the add button and the keyboard is hidden, which requires the fragment's
                    // activity to be a BaseActivity.
                    NumberInputDialog.getInstance(CartShopAdapter.this.context).show(cartPro.getGoodsNumber(), new NumberInputDialog.OnNumberSelectedListener() {
                        @Override
                        public void onNumberSelected(int num) {
                            fragment.updateGoodsNumber(cartPro, Integer.valueOf(num));
                            addTv.requestFocus();
                            ((BaseActivity) fragment.getActivity()).hideKeyboard();
                        }
                    });
                }
            });

            // Rows with LocalCartType -1 show no quantity controls, price or checkbox, and lose
            // the click that opens the detail page. Their line_light background replaces the
            // flash-sale colour that type 2 sets earlier. The logo gets 15dp of padding on the
            // left, top and bottom, converted to pixels for the screen.
            if (cartPro.LocalCartType == -1) {
                numLL.setVisibility(View.GONE);
                amontTv.setVisibility(View.GONE);
                iconProCb.setVisibility(View.GONE);
                proLL.setBackgroundColor(context.getResources().getColor(R.color.line_light));
                logoIv.setBackground(null);
                int padding = DensityUtil.dpToPx(CartShopAdapter.this.context, 15.0F);
                logoIv.setPadding(padding, padding, 0, padding);
                proLayout.setOnClickListener(null);
            } else {
                // All other types get their controls back, lose the padding and give the logo its
                // framed background.
                iconProCb.setVisibility(View.VISIBLE);
                amontTv.setVisibility(View.VISIBLE);
                numLL.setVisibility(View.VISIBLE);
                int padding = 0;
                logoIv.setPadding(padding, padding, 0, padding);
                logoIv.setBackground(context.getResources().getDrawable(R.drawable.bg_iv));
            }

            return proLayout;
        }
    }
}
