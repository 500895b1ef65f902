/*
 * Shows a spec picker for a goods item: one tag per product, the chosen product's image, price,
 * stock and attribute text, a quantity stepper, and add-to-cart and buy-now actions. selectProduct
 * does the core work. It records the choice on the goods, switches to the seckill price, stock and
 * struck-through sale price while the current time is inside the seckill window, clamps the
 * quantity to the stock, toggles the no-stock view and notifies the listener. show wires all views
 * and listeners, picks the initial tag and calls selectProduct before showing the dialog. The tag,
 * stepper and button listeners share count, stock and selectedProduct through the fields.
 */
package com.renveto.ui.pro.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.image.ImageHelper;
import app.util.FormatUtil;

import com.elsanex.app.android.R;
import com.renveto.bean.Goods;
import com.renveto.bean.GoodsProduct;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Set;

public class ProductSpecDialog {
    /**
     * One instance is shared across calls, so each show call replaces the views, goods, context
     * and listener set by the previous one.
     */
    private static ProductSpecDialog instance = null;
    public TagFlowLayout tagLayout;
    public TagAdapter<GoodsProduct> tagAdapter;
    public ImageView logoImage, addImage, deleteImage,closeImage;
    public View closeLayout;
    public TextView selectAmountView, originalAmountView, selectAttrView, stockView, numberView,
            noStockView,cartView,buyView;
    public GoodsProduct selectedProduct;
    public Dialog dialog;
    public Goods goods;
    private String tagText;
    public ProductSelectionListener listener;
    private Context context;
    private int stock;
    private String priceText;
    private String originalPriceText;
    /**
     * Kept in step with numberView's text: selectProduct and the stepper reparse that text, so the
     * two must always hold the same integer.
     */
    public int count = 1;
    /**
     * Index of the selected tag, used to restore the selection when the user taps the selected tag
     * off.
     */
    public int selectedIndex = 0;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the context is
     * supplied later by show.
     */
    public static final ProductSpecDialog getInstance() {
        if (instance == null) {
            synchronized (ProductSpecDialog.class) {
                if (instance == null) {
                    instance = new ProductSpecDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Sets only the width to the screen width; the height stays as the layout gives it. The
     * context must be an Activity.
     */
    private void fitWindowToScreen(WindowManager.LayoutParams params, Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        params.width = dm.widthPixels;
    }

    /**
     * An index at or past the end of the list returns without changing anything; for an empty list
     * even index 0 returns. A negative index is treated as 0.
     */
    public void selectProduct(int tagIndex) {
        if (goods.getListA().size() <= tagIndex) {
            return;
        }
        if (tagIndex < 0) {
            tagIndex = 0;
        }
        goods.setLocalSelectPosition(tagIndex);
        selectedIndex = tagIndex;
        selectedProduct = goods.getListA().get(tagIndex);
        // The default price is the agent price and the stock is the product's full stock; the
        // seckill branch below may replace both.
        priceText = "￥" + FormatUtil.formatDecimal(selectedProduct.getAgentPrice() + "");
        originalPriceText = "";
        stock = selectedProduct.getStockNumber();
        int salesNumber = selectedProduct.getStockNumber();
        tagText = "";
        originalAmountView.setVisibility(View.GONE);
        // Times are compared in whole seconds, with the start inclusive and the end exclusive.
        // With start 1000 and end 2000, now 1999 uses the seckill price and stock, while now 2000
        // falls back to the agent price.
        if (selectedProduct.getSeckill() != null && selectedProduct.getSeckill().getPrice() > 0) {
            long nowInSeconds = System.currentTimeMillis() / 1000;
            long startTime = Long.valueOf(selectedProduct.getSeckill().getStartTime());
            long endtime = Long.valueOf(selectedProduct.getSeckill().getEndTime());
            if (nowInSeconds >= startTime && nowInSeconds < endtime) {
                stock = selectedProduct.getSeckill().getStock();
                tagText = "    [秒杀中]";
                int limit = selectedProduct.getSeckill().getLimit();
                priceText = "￥" + FormatUtil.formatDecimal(selectedProduct.getSeckill().getPrice() + "");
                originalPriceText = "￥" + FormatUtil.formatDecimal(selectedProduct.getSeckill().getSalePrice() + "");
                originalAmountView.setVisibility(View.VISIBLE);
                originalAmountView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                originalAmountView.setText(originalPriceText);
            }
        }
        // Reparses the shown quantity and clamps it to the stock. With stock 3 and 5 shown, it
        // becomes 3. With stock 0, it becomes 0, which hides cart and buy and shows the no-stock
        // view. With 0 shown and stock 4, it resets to 1.
        count = Integer.valueOf(numberView.getText().toString().trim());
        if (stock < count) {
            count = stock;
            numberView.setText("" + count);
        }
        if (count == 0 && stock > 0) {
            count = 1;
            numberView.setText("" + count);
        }
        if (count > 0) {
            noStockView.setVisibility(View.GONE);
            cartView.setVisibility(View.VISIBLE);
            buyView.setVisibility(View.VISIBLE);
        } else {
            noStockView.setVisibility(View.VISIBLE);
            cartView.setVisibility(View.GONE);
            buyView.setVisibility(View.GONE);
        }
        ImageHelper.displayImage(selectedProduct.getProductImage(), logoImage);
        selectAttrView.setText(selectedProduct.getGoodsAttr());

        selectAmountView.setText(priceText);
        // The seckill tag text is added to the stock line only while the sale window is active;
        // otherwise tagText stays empty.
        stockView.setText(FormatUtil.formatColorText("#d5282e", "库存：" + stock, tagText));

        // Fires for every selection, including the initial one made by show.
        if (listener != null) {
            listener.onProductSelected(selectedProduct);
        }
    }

    /**
     * Builds a new dialog on every call; the context must be an Activity because fitWindowToScreen
     * casts it.
     */
    public void show(final Context context, final Goods goods, final ProductSelectionListener listener) {
        this.context = context;
        this.goods = goods;
        this.listener = listener;
        View inflate = View.inflate(context, R.layout.activity_pro_detail_dialog, null);

        closeLayout = inflate.findViewById(R.id.closeLL);
        closeImage = (ImageView) inflate.findViewById(R.id.closeIv);
        tagLayout = (TagFlowLayout) inflate.findViewById(R.id.tagLayout);
        selectAmountView = (TextView) inflate.findViewById(R.id.selectAmountTv);
        originalAmountView = (TextView) inflate.findViewById(R.id.originalAmountTv);
        selectAttrView = (TextView) inflate.findViewById(R.id.selectAttrTv);
        stockView = (TextView) inflate.findViewById(R.id.selectStockNumberTv);
        cartView = (TextView) inflate.findViewById(R.id.selectCartTv);
        buyView = (TextView) inflate.findViewById(R.id.selectBuyTv);
        noStockView = (TextView) inflate.findViewById(R.id.noStockTv);
        numberView = (TextView) inflate.findViewById(R.id.numberTv);
        deleteImage = (ImageView) inflate.findViewById(R.id.delIv);
        addImage = (ImageView) inflate.findViewById(R.id.addIv);
        originalAmountView.setVisibility(View.GONE);

        logoImage = (ImageView) inflate.findViewById(R.id.selectLogoIv);
        ImageHelper.displayImage(goods.getGoodsImage(), logoImage);

        dialog = new Dialog(context, R.style.menuDialog);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        fitWindowToScreen(lp, context);
        dialog.setCanceledOnTouchOutside(true);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


        // One tag per product in list order, labelled with the product's attribute text, so tag
        // positions equal list indexes.
        tagAdapter = new TagAdapter<GoodsProduct>(goods.getListA()) {
            @Override
            public View getView(final FlowLayout parent, int position, GoodsProduct productSpec) {
                TextView tv = (TextView) LayoutInflater.from(ProductSpecDialog.this.context).inflate(R.layout.activity_pro_detail_dialog_group_item, tagLayout, false);
                tv.setText(productSpec.getGoodsAttr());
                return tv;
            }
        };
        tagLayout.setAdapter(tagAdapter);

        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

                // Uses the first position in the set. An empty set means the selected tag was
                // tapped off, so the previous index is marked selected again and re-applied.
                if (selectPosSet.size() > 0) {
                    selectProduct(selectPosSet.iterator().next());
                } else {
                    tagAdapter.setSelectedList(new int[]{selectedIndex});
                    selectProduct(selectedIndex);
                }

            }
        });

        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of 0 (no stock) or no listener shows the choose-spec toast instead; the
                // dialog closes only after the listener has been called.
                if (ProductSpecDialog.this.listener != null && count > 0) {
                    ProductSpecDialog.this.listener.onAddToCart(selectedProduct, count);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(ProductSpecDialog.this.context, "请选择规格", Toast.LENGTH_LONG).show();
                }
            }
        });
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same rule as the cart button, handing the product and quantity to
                // onBuyNow.
                if (ProductSpecDialog.this.listener != null && count > 0) {
                    ProductSpecDialog.this.listener.onBuyNow(selectedProduct, count);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(ProductSpecDialog.this.context, "请选择规格", Toast.LENGTH_LONG).show();
                }
            }
        });
        numberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value above the current stock is dropped, not clamped, leaving the old
                // quantity in place.
                NumberInputDialog.getInstance(ProductSpecDialog.this.context).show(count, new NumberInputDialog.OnNumberSelectedListener() {
                    @Override
                    public void onNumberSelected(int newCount) {
                        if (newCount > stock) return;
                        count = newCount;
                        numberView.setText(newCount + "");
                    }
                });
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decreasing stops at 1, so the stepper alone never reaches 0.
                count = Integer.valueOf(numberView.getText().toString().trim());
                if (count > 1) {
                    count--;
                    numberView.setText("" + count);
                }
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = Integer.valueOf(numberView.getText().toString().trim());
                // Increasing is capped by both 9999 and the current stock; with stock 2 and count
                // 2, a tap does nothing.
                if (count < 9999) {
                    int newCount = count + 1;
                    if (newCount > stock) return;
                    count = newCount;
                    numberView.setText("" + count);
                }
            }
        });


        // A saved position of 0 or more wins. Otherwise the first product whose seckill price is
        // above 0 is chosen, or index 0 if none has one.
        int initSelectIndex = 0;
        if (goods.getLocalSelectPosition() < 0) {
            for (int i = 0; i < goods.getListA().size(); i++) {
                if (goods.getListA().get(i).getSeckill() != null && goods.getListA().get(i).getSeckill().getPrice() > 0) {
                    initSelectIndex = i;
                    break;
                }
            }
        } else {
            initSelectIndex = goods.getLocalSelectPosition();
        }

        // Reset to 1 before selection, so selectProduct clamps it against the new product's stock
        // rather than a count left from an earlier show.
        count = 1;
        numberView.setText("" + count);
        noStockView.setVisibility(View.GONE);

        // Marks the tag selected in the adapter so the UI matches; selectProduct then applies the
        // choice.
        tagAdapter.setSelectedList(new int[]{initSelectIndex});
        selectProduct(initSelectIndex);
        dialog.show();

    }

    /**
     * Reports each product selection, and hands over the product and quantity for add-to-cart or
     * buy-now.
     */
    public interface ProductSelectionListener {
        void onProductSelected(GoodsProduct product);

        void onAddToCart(GoodsProduct product, int quantity);

        void onBuyNow(GoodsProduct product, int quantity);
    }
}
