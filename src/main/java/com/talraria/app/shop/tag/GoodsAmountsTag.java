/*
 * Builds one row per ticket category for a selected session, each with a spinner of purchasable
 * counts. All spinners are kept consistent through a shared remaining amount held in the session's
 * box. updateView resets the box, subtracts each category's current orders and fills each
 * spinner's list. Selecting a value in any spinner adjusts the box, stores the choice on the
 * category, reports the session to the modified listener and rebuilds every category's list in
 * place. The lists in mAllObjects back the adapters in mAdapters index for index, so both are
 * cleared and refilled together.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

import html.HtmlFormat;
import builder.StringBuilders;

import java.util.ArrayList;
import java.util.List;

public class GoodsAmountsTag extends GoodsTag {

    public static final int OFFSET_SPINNER = 0;

    @BindDimen(R.dimen.t8)
    int _T8;

    @BindString(R.string._up_to_8_can_be_purchased_at_a_time)
    String _FORMAT_BUY_MAX;

    @BindString(R.string._minimum_number_of_guests_required__d)
    String FORMAT_DESC_1;

    @BindString(R.string.prod_available_of_trip_2)
    String FORMAT_DESC_3;

    @BindString(R.string.prod_available_of_trip_3)
    String FORMAT_DESC_4;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.categories)
    LinearLayout mCategories;

    /**
     * Per-category lists of count labels, index-aligned with the category list. They are changed
     * in place so the adapters holding them see new values after notifyDataSetChanged.
     */
    private final List<List<String>> mAllObjects = new ArrayList<>();

    /**
     * One adapter per category, in the same order as mAllObjects.
     */
    private final List<ArrayAdapter<String>> mAdapters = new ArrayList<>();

    public GoodsAmountsTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_goods_amounts, context, listener, parent);
    }

    /**
     * Raw accessor used from the anonymous listener to reach the shared lists.
     */
    public static List getAllObjects(GoodsAmountsTag goodsAmountsTag) {
        return goodsAmountsTag.mAllObjects;
    }

    @Override
    public final void updateView(int position, Object object) {

        // The object must be both a Goods.Info and a Goods.SessionSelector; otherwise the view is
        // left as it was.
        final Goods.Info info = (object instanceof Goods.Info) ? (Goods.Info) object : null;
        final Goods.SessionSelector selector = (object instanceof Goods.SessionSelector) ? (Goods.SessionSelector) object : null;

        if (info == null || selector == null) {
            return;
        }

        Goods.Session session = selector.targetSession();

        // Without a session list in the info, the selected date is used as the session when it is
        // itself a Goods.Session; otherwise nothing is drawn.
        if (info.sessions() == null) {
            Goods.Date date = selector.targetDate();
            session = (date instanceof Goods.Session)?(Goods.Session) date : null;
        }

        if (session == null) {
            return;
        }

        final Goods.Session currentSession = session;

        mDescription.setText(onStock(info.min(), session.amount()));
        mDescription.setVisibility(info.isShowStockHint() ? View.VISIBLE : View.GONE);

        List<Goods.Category> categoryList = info.categories();
        LinearLayout row = mCategories;
        Context context = row.getContext();
        // Old rows and their adapters are dropped so that repeated updates do not stack rows.
        row.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);

        mAllObjects.clear();
        mAdapters.clear();

        // The box is reset before the loop because each category below subtracts its orders from
        // it.
        session.initBox();

        for (int i = 0; i < categoryList.size(); i++) {
            final Goods.Category category = categoryList.get(i);

            View layout = inflater.inflate(R.layout.adapter_item_goods_amounts_cell_itinerary, row, false);

            ((TextView) layout.findViewById(R.id.name)).setText(category.categoryName());

            final TextView priceMultiCount = (TextView) layout.findViewById(R.id.priceMultiCount);
            final Spinner amounts = (Spinner) layout.findViewById(R.id.amounts);
            final int categoryOrder = category.categoryOrders();
            // With a box of 8 after initBox and categories holding 2 and 3 orders, the first
            // leaves 6 and offers up to max(6+2, 2) = 8. The second leaves 3 and offers up to
            // max(3+3, 3) = 6. The max keeps a category's own orders selectable even if the box
            // has gone negative.
            session.setBox(session.box() - categoryOrder);
            int maxAmounts = Math.max(session.box() + categoryOrder, categoryOrder);
            List<String> amountList = new ArrayList<>();
            // Labels run from amountRequired() up to the limit, so spinner position p stands for
            // amountRequired() + p. An amountRequired() above the limit yields an empty list.
            for (int j = category.amountRequired(); j <= maxAmounts; j++) {
                amountList.add(String.valueOf(j));
            }
            mAllObjects.add(amountList);
            ArrayAdapter<String> amountAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, amountList);
            mAdapters.add(amountAdapter);
            amounts.setAdapter(amountAdapter);
            amounts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                    int orders = category.categoryOrders();
                    // count is the label value shown after the price; the box and the stored
                    // orders use the raw position instead.
                    int count = category.amountRequired() + position;
                    int actualCount = position;
                    priceMultiCount.setText(HtmlFormat.fromHtml(new StringBuilder().append(colored(((category.categoryCurrency()) + " " + formatAmount(category.categoryPrice()) + "  \u00d7  "), "#9b9b9b")).append(count).toString()));
                    // The previous orders go back into the box and the new position is taken out,
                    // so orders 2 and position 4 lower the box by 2. setCategoryOrders must
                    // follow, since this line reads the old value.
                    currentSession.setBox(currentSession.box() + orders - actualCount);

                    category.setCategoryOrders(position);

                    if (mModifiedListener != null) {
                        mModifiedListener.onItemModified(3, currentSession);
                    }

                    // Rebuild every category's choices from the amount still left in the session.
                    for (int k = 0; k < getAllObjects(GoodsAmountsTag.this).size(); k++) {
                        Goods.Category tempCategory = (Goods.Category) categoryList.get(k);
                        List<String> tempList = (List<String>) getAllObjects(GoodsAmountsTag.this).get(k);
                        tempList.clear();
                        int min_Stock = tempCategory.amountRequired();
                        // Each upper bound is the remaining box plus that category's own orders,
                        // so a category can always keep what it already holds. The lists are
                        // refilled without rebuilding adapters or spinners.
                        for (int l = min_Stock; l <= currentSession.box() + ((Goods.Category) categoryList.get(k)).categoryOrders(); l++) {
                            tempList.add(String.valueOf(l));
                        }
                        mAdapters.get(k).notifyDataSetChanged();
                    }
                }

                @Override
                public final void onNothingSelected(AdapterView adapterView) {

                }
            });

            // Selects index categoryOrders(), matching the position the listener stores.
            amounts.setSelection(category.categoryOrders());

            amounts.setDropDownVerticalOffset(_OFFSET_SPINNER);

            // Taps on the avatar beside the spinner are handled by a SpinnerClickListener wrapping
            // that spinner.
            layout.findViewById(R.id.amountsAvatar).setOnClickListener(new SpinnerClickListener(amounts));

            row.addView(layout);
        }
    }

    /**
     * Returns null when there are no amounts. Otherwise the text is FORMAT_DESC_1 filled with
     * surround(min), plus a line chosen by the stock threshold of 10 and filled with surround(10);
     * the real stock does not appear.
     */
    private Spanned onStock(int min, Goods.Amounts amounts) {
        if (amounts != null) {
            int stock = amounts.stock();
            int buyMax = amounts.buyMax();
            String content = String.format(new StringBuilder().append(FORMAT_DESC_1)
                    .append("\n")
                    .append((stock <= 10) ? FORMAT_DESC_3 : FORMAT_DESC_4)
                    .toString(), surround(min), surround(10));
            // Only when stock exceeds buyMax are newlines turned into <br/>, the coloured
            // buy-maximum line appended and the text parsed as HTML; otherwise it is returned as
            // plain spanned text. Stock 20 with buyMax 8 takes the HTML path.
            if (stock > buyMax) {
                return HtmlFormat.fromHtml(StringBuilders.from(content.replace("\n", "<br/>")).append("<br/>").append(colored(String.format(_FORMAT_BUY_MAX, surround(buyMax)), "#ee3c77")).toString());
            } else {
                return new SpannedString(content);
            }
        } else {
            return null;
        }
    }
}
