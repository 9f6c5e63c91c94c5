/*
 * Base class for shopping list rows that render order details into Android views. Static helpers
 * build small HTML strings and delivery rows, and the final bind methods fill containers with
 * inflated rows for categories, notes, price lines and delivery choices. Subclasses implement
 * updateView and reuse these helpers. click either copies the booking number to the clipboard or
 * forwards the view to the listener given to the constructor. That listener and the modified
 * listener set later are the state subclasses read, while REMARKS and _OFFSET_SPINNER are filled
 * in by GoodsTag_ViewBinding.
 */
package com.talraria.app.shop.tag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindString;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.request.Partner;
import com.talraria.app.util.IntegerExt;
import com.talraria.app.view.PrefixTextView;

import html.HtmlFormat;

import java.text.NumberFormat;
import java.util.List;

public abstract class GoodsTag extends Tag {

    /**
     * Color strings passed to colored and tagged become the color attribute of a font tag in HTML
     * that is later rendered by HtmlFormat.fromHtml.
     */
    public static final String _666666 = "#666666";
    protected static final String _222222 = "#222222";
    protected static final String _6d6d6d = "#6d6d6d";
    protected static final String _9B9B9B = "#9b9b9b";
    public static final String _PRIMARY = "#ee3c77";
    public static final String FORMAT_CURRENCY = "%1$s %2$s";
    protected static final String _BLACK = "#00";
    protected static final String _NEW_LINE = "\n";
    protected static final String _BR = "<br/>";
    protected static final String _3_SPACE = "   ";
    protected static final String _2_SPACE = "  ";
    public static final String _SPACE = " ";
    /**
     * Unicode multiplication sign; bindCategories writes the same sign literally through surround.
     */
    protected static final String _X = "\u00d7";
    /**
     * Filled with the remarks string by GoodsTag_ViewBinding, not read here.
     */
    @BindString(R.string.remarks)
    String REMARKS;
    /**
     * Pixel size resolved from booking_offset_spinner by GoodsTag_ViewBinding.
     */
    @BindDimen(R.dimen.booking_offset_spinner)
    protected int _OFFSET_SPINNER;
    /**
     * Receives every clicked view except the booking number; click stamps the view's tag with this
     * row first. When it is null, those clicks do nothing.
     */
    protected View.OnClickListener mOnClickListener;
    /**
     * Set through setModifiedListener and may stay null; subclasses such as GoodsVatNumberTag
     * notify it when their input changes.
     */
    protected Goods.ItemModifiedListener mModifiedListener;

    public GoodsTag(int itemViewResId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(itemViewResId, context, parent);

        mOnClickListener = onClickListener;
    }

    /**
     * Pads the string form of v with one space on each side, e.g. 3 gives " 3 " and null gives "
     * null ".
     */
    public static String surround(Object v) {
        return _SPACE + v + _SPACE;
    }

    /**
     * Inflates one title/value panel and appends it to container. text[0] and text[1] are
     * required, so fewer than two strings throws ArrayIndexOutOfBoundsException. An optional third
     * string goes into value1, and a missing or empty third string sets value1 to null so it shows
     * no text.
     */
    public static void addDeliveryRow(LayoutInflater inflater, ViewGroup container, String... text) {
        // Inflated without a parent, so the panel takes its layout params from container when
        // addView runs.
        final ViewGroup v = (ViewGroup) inflater.inflate(R.layout.adapter_item_goods_delivery_panel, null);
        final TextView title = v.findViewById(R.id.title);
        final TextView value = v.findViewById(R.id.value);
        title.setText(text[0]);
        value.setText(text[1]);
        container.addView(v);

        final TextView value1 = v.findViewById(R.id.value1);
        String arg = text.length >= 3 ? text[2] : null;
        value1.setText(TextUtils.isEmpty(arg) ? null : arg);
    }

    public static String bold(String v) {
        return "<b>" + v + "</b>";
    }

    public static String colored(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

    /**
     * Wraps text in a named tag inside a font tag, e.g. ("5", "#222222", "b") gives <font
     * color='#222222'><b>5</b></font>.
     */
    public static String tagged(String text, String color, String tag) {
        StringBuilder sb = new StringBuilder("<font color='").append(color).append("'><").append(tag).append(">");
        return sb.append(text).append("</").append(tag).append("></font>").toString();
    }

    /**
     * Drops a zero fraction for whole prices: 12.0f gives "12" while 12.5f gives "12.5", because
     * only then is the float greater than its truncated int.
     */
    public static String formatAmount(float price) {
        int floor = (int) price;
        return price > floor ? String.valueOf(price) : String.valueOf(floor);
    }

    /**
     * Returns an empty string when there is no currency, so the price is hidden rather than shown
     * bare; otherwise "USD" and 1500 give "USD 1,500" in a locale that groups thousands with
     * commas.
     */
    public static String formatPriceWithCurrency(int price, String currency) {
        return TextUtils.isEmpty(currency)
                ? ""
                : String.format(FORMAT_CURRENCY, currency, NumberFormat.getNumberInstance().format(price));
    }

    /**
     * The panel is shown only for a Goods.Info of type 6. Such data must also be a
     * Goods.RentDuration for the cast to hold.
     */
    public static void bindRentDuration(ViewGroup rentPanel, TextView v, Object data) {

        boolean isPickUp = data instanceof Goods.Info && ((Goods.Info) data).type() == 6;
        rentPanel.setVisibility(isPickUp ? View.VISIBLE : View.GONE);
        v.setText(isPickUp ? String.valueOf(((Goods.RentDuration) data).rentActualDuration()) : null);
    }

    /**
     * The prefix is ignored only when the field mapped to id exists and is not required. A missing
     * field or non-BuyerPartner data leaves the view as it was.
     */
    public static void updateRequiredPrefix(PrefixTextView v, Object data, String id) {
        List<Partner.PartnerField> s = data instanceof Goods.BuyerPartner ? ((Goods.BuyerPartner) data).cells() : null;
        if (s != null) {
            Partner.PartnerField field = (Partner.PartnerField) Partner.createMapping(s).get(id);

            v.setIgnorePrefix(field != null && !field.required());
        }
    }

    /**
     * Only ever hides the view; for other data it leaves visibility as it was, so a recycled view
     * hidden for a pick-up item stays hidden unless something else shows it.
     */
    public static void hideIfPickUp(Object o, TextView v) {
        if (o instanceof Goods.Info && ((Goods.Info) o).type() == 6) {
            if (v != null) v.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds one summary row per category whose required amount plus orders is above zero, and
     * returns the total of those amounts. For example, categories with 2+1 and 0+0 give one row
     * and return 3. A null container returns 0 without touching anything, and a null list leaves
     * the container emptied.
     */
    public final int bindCategories(LinearLayout container, List<Goods.Category> s) {
        int sum = 0;

        if (container == null) return sum;

        container.removeAllViews();

        if (s == null) return sum;

        LayoutInflater inflater = LayoutInflater.from(getContext());


        for (int i = 0 ; i < s.size() ; i++) {
            Goods.Category category = s.get(i);
            // Categories whose combined amount is zero or negative get no row and add nothing to
            // the sum.
            int amount = category.amountRequired() + category.categoryOrders();
            if (0 < amount) {
                sum += amount;
            } else {
                continue;
            }

            // The container was emptied above and at most i rows were added before index i, so
            // this lookup returns null and every counted category gets a newly inflated row.
            View recent = container.getChildAt(i);
            final boolean enabled = recent == null;
            if (enabled) {
                recent = inflater.inflate(R.layout.adapter_item_goods_payment_summary_category_item, null, false);
            }

            String title = category.categoryName();
            if (!TextUtils.isEmpty(title)) {
                // Line breaks in the name become spaces so the title stays on one line; the
                // character class also contains '|', which is replaced the same way.
                title = title.replaceAll("[\n|\r]", _SPACE);
            }

            ((TextView) recent.findViewById(R.id.title)).setText(title);

            // Builds the currency and price in bold dark text, then a grey " × " and the amount in
            // dark text, e.g. "USD 12.5 × 3".
            String tagValue = bold(colored(category.categoryCurrency() + _SPACE + formatAmount(category.categoryPrice()), _222222));
            String amountText = colored(surround("×"), _9B9B9B);
            amountText += colored(String.valueOf(amount), _222222);

            ((TextView) recent.findViewById(R.id.amounts)).setText(HtmlFormat.fromHtml(tagValue + amountText));

            if (enabled) {
                container.addView(recent);
            }
        }

        return sum;
    }

    /**
     * Existing rows are cleared and rebuilt from s on every call. Visibility still follows s.
     */
    public final void bindNotes(ViewGroup container, List<Goods.Note> s) {

        if (container == null) return;

        // A null or empty list hides the container after clearing it.
        boolean isVisible = s != null && !s.isEmpty();

        container.removeAllViews();
        if (isVisible && container.getChildCount() == 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0 ; i < s.size() ; i++) {
                Goods.Note payment = s.get(i);
                String v = payment.description();
                // Empty or null descriptions show as "-" so each note row keeps a visible value.
                if (TextUtils.isEmpty(v)) {
                    v = "-";
                }

                v = v.trim();

                View root = inflater.inflate(R.layout.adapter_item_goods_payment_summary_multinotes_item, null);
                container.addView(root);

                ((TextView) root.findViewById(R.id.optMultiNoteContent)).setText(v);
                ((TextView) root.findViewById(R.id.optMultiNoteTitle)).setText(payment.title());
            }
        }

        container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows all three price rows (subtotal, points discount, order total) when the redeem info
     * allows redeeming, otherwise only the order total. A null price hides the container without
     * clearing its rows.
     */
    public final void bindPrices(ViewGroup container, Goods.Price price) {

        if (container == null) return;

        boolean isVisible = price != null;
        if (isVisible) {
            Goods.Redeem redeem = price.redeem();
            // The currency is prefixed to a placeholder, e.g. "USD %1$s" with 1200 gives "USD
            // 1,200" in a comma-grouping locale.
            String format = price.currency() + " %1$s";

            String[] fields = new String[] {
                    getContext().getString(R.string._subtotal),
                    getContext().getString(R.string._discount),
                    getContext().getString(R.string._order_total),
            };

            // Visibility of the points marker for each row, indexed like fields; only the discount
            // row shows it.
            int[] points = new int[] {
                    View.GONE,
                    View.VISIBLE,
                    View.GONE,
            };


            // The discount value is the redeemed amount only when redeem exists and is redeemed;
            // otherwise it is 0.
            int[] values = new int[] {
                    price.priceSubtotal(),
                    (redeem != null && redeem.isRedeemed()) ? redeem.redeemAmount() : 0,
                    price.priceApplied(),
            };
            // The discount row uses its own string resource as the format, and the formatted
            // number is substituted into it.
            String[] formats = new String[] {
                    format,
                    getContext().getString(R.string._points_discounted),
                    format,
            };

            // Rows are rebuilt on every call, the same way as in bindNotes.
            container.removeAllViews();
            if (container.getChildCount() == 0) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Starting at 2 skips subtotal and discount, leaving only the order total row.
                int i = redeem != null && redeem.isRedeemable() ? 0 : 2;
                for (; i < fields.length ; i++) {
                    View root = inflater.inflate(R.layout.adapter_item_goods_payment_summary_prices_item, null);
                    container.addView(root);

                    ((TextView) root.findViewById(R.id.optPriceTitle)).setText(fields[i].toUpperCase());

                    // NumberFormat.getInstance uses the default locale, so grouping and digits
                    // follow the device settings.
                    String value = String.format(formats[i], NumberFormat.getInstance().format(values[i]));
                    ((TextView) root.findViewById(R.id.optPriceValue)).setText(value);

                    root.findViewById(R.id.optPricePoints).setVisibility(points[i]);
                }
            }
        }

        container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lists the buyer's delivery choices as rows. A null buyerDelivery returns without touching
     * container, and a null deliveryValue returns after clearing the rows without changing
     * visibility. Type 1 adds the choice plus the recipient address with its fee, type 2 walks the
     * selected path through the delivery levels, and any other type just shows the emptied
     * container.
     */
    public final void bindDelivery(Goods.BuyerDelivery buyerDelivery, ViewGroup container) {
        if (buyerDelivery == null) return;
        container.removeAllViews();

        Delivery.DeliveryValue deliveryValue = buyerDelivery.deliveryValue();
        if (deliveryValue == null) return;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        Delivery delivery = buyerDelivery.delivery();
        String currency = delivery.currency();

        switch (deliveryValue.type()) {
            case 1: {
                    addDeliveryRow(
                            inflater,
                            container,
                            deliveryValue.title(),
                            deliveryValue.name()
                    );

                    // A fee of zero or less leaves the address row's third column empty.
                    final int amount = buyerDelivery.deliveryValue().fee();
                    String text = amount > 0 ? (currency + " " + amount) : null;

                    addDeliveryRow(
                            inflater,
                            container,
                            getContext().getString(R.string._recipient_address),
                            buyerDelivery.deliveryAddress(),
                            text
                    );
                }
                break;

            case 2: {
                    List<IntegerExt> selected = buyerDelivery.deliverySelected();

                    delivery.init();

                    // Each entry of selected is an index into the current level's children, e.g.
                    // selected [1, 0] picks the second top-level entry and then the first of its
                    // children. An index out of range throws IndexOutOfBoundsException.
                    List<Delivery.DeliveryLevel> levels = delivery.levels().children();
                    if (levels == null || levels.isEmpty()) break;

                    for (int i = 0, j = selected.size() ; i < j ; i++) {
                        Delivery.DeliveryLevel level = levels.get(selected.get(i).getValue());

                        // A level with no matching value adds no row, but the walk still descends
                        // into its children.
                        Delivery.DeliveryValue val = delivery.value(level.id());
                        if (val != null) {
                            int fee = val.fee();
                            addDeliveryRow(
                                    inflater,
                                    container,
                                    val.title(),
                                    val.name(),
                                    fee > 0 ? (currency + " " + fee) : null
                            );
                        }

                        // The walk stops when the chosen level has no children, even if selected
                        // has more entries.
                        levels = level.children();
                        if (levels == null || levels.isEmpty()) {
                            break;
                        }
                    }
                }
                break;
        }

        container.setVisibility(View.VISIBLE);
    }

    public final void setDateLabel(Object data, TextView v) {
        if (v == null) return;
        // Data that is not a Goods.Info counts as type 1 and so gets the generic date label.
        final int type = data instanceof Goods.Info ? ((Goods.Info) data).type() : 1;
        // Type 6, the pick-up case also checked in bindRentDuration and hideIfPickUp, gets the
        // pick-up time label. Type 7 gets the estimated delivery date, and every other type gets
        // the plain date.
        int res = type == 6
                ? R.string._pick_up_time_sim_wifi
                : type == 7
                ? R.string._estimated_delivery_date
                : R.string._date;
        v.setText(getContext().getString(res));
    }

    public final void setModifiedListener(Goods.ItemModifiedListener listener) {
        mModifiedListener = listener;
    }

    /**
     * The booking number view is copied to the clipboard as plain text with a short toast and is
     * not forwarded; the cast assumes that view is a TextView. Any other view gets this row set as
     * its view tag so the shared listener can tell which row was clicked.
     */
    public void click(View v) {
        if (v.getId() == R.id.bookingNo) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, ((TextView) v).getText());
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getContext(), R.string._copied, Toast.LENGTH_SHORT).show();
        } else {
            v.setTag(this);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        }
    }
}
