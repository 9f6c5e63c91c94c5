/*
 * Builds one row per optional category of a goods item, each with a Spinner for how many extra
 * units to add on top of the category's required amount. Rows are rebuilt only when the object is
 * both a Goods.Info and a Goods.SessionSelector and a session can be resolved; otherwise the panel
 * keeps its old rows. Each selection writes the chosen count back into its category, refreshes the
 * row's price text and notifies the modified listener with type 3.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

import html.HtmlFormat;

import java.util.ArrayList;
import java.util.List;

public class GoodsOptionalTag extends GoodsTag
{
    @BindView(R.id.categories) LinearLayout mCategories;

    @BindDimen(R.dimen.t8) int _T8;

    @Override
    public final void updateView(int type, Object object)
    {
        Goods.Info info = (object instanceof Goods.Info) ? (Goods.Info) object : null;
        Goods.SessionSelector selector = (object instanceof Goods.SessionSelector) ? (Goods.SessionSelector) object : null;
        Goods.Session session;

        // Both interfaces are needed: Info supplies the categories, and the selector supplies the
        // session whose limit sets the Spinner range.
        if (info != null && selector != null)
        {
            session = selector.targetSession();

            // Without a session list, the target date stands in as the session, but only when it
            // is itself a Goods.Session; otherwise nothing is rebuilt.
            if (info.sessions() == null)
            {
                Goods.Date date = selector.targetDate();
                session = date instanceof Goods.Session ? (Goods.Session) date : null;
            }

            if (session != null)
            {
                final LinearLayout PANEL = mCategories;
                List<Goods.Category> categories = info.optionals();
                final Context CONTEXT = PANEL.getContext();
                // Old rows are removed first so that repeated updates do not stack duplicate rows.
                PANEL.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(CONTEXT);

                Goods.Category o;

                for (int i = 0; i < categories.size(); i++)
                {
                    o = categories.get(i);

                    View view = inflater.inflate(R.layout.adapter_item_goods_amounts_cell_itinerary, PANEL, false);

                    TextView name = view.findViewById(R.id.name);
                    name.setText(String.valueOf(o.categoryName()));

                    // Each row's listener captures its own category, so a selection writes only to
                    // that row's category.
                    Goods.Category finalCategory = o;
                    final TextView TEXT = view.findViewById(R.id.priceMultiCount);

                    Spinner priceNum = view.findViewById(R.id.amounts);
                    priceNum.setDropDownVerticalOffset(_OFFSET_SPINNER);

                    int order = o.categoryOrders();

                    ArrayList<String> AMOUNTS_LIST = new ArrayList<>();

                    int MAX = session.amount().buyMaxOptional();

                    // Entries run from 0 to MAX inclusive, so MAX 3 gives 0, 1, 2, 3, and the
                    // selected position equals the chosen count.
                    for (int a = 0; a <= MAX; a++)
                    {
                        AMOUNTS_LIST.add(String.valueOf(a));
                    }

                    final ArrayAdapter<String> PRICE_ARRAY_ADAPTER = new ArrayAdapter<>(CONTEXT, android.R.layout.simple_spinner_dropdown_item, AMOUNTS_LIST);
                    priceNum.setAdapter(PRICE_ARRAY_ADAPTER);
                    priceNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public final void onItemSelected(AdapterView adapterView, View view, int i, long l)
                        {
                            Goods.Category G = finalCategory;

                            final String PRE_PRICE_MULTI_COUNT = GoodsTag.colored(
                                    finalCategory.categoryCurrency() + " " + GoodsTag.formatAmount(finalCategory.categoryPrice()) +
                                            "  \u00d7  ", "#9b9b9b");

                            // The shown count is the required amount plus the chosen extra; with
                            // amountRequired 1 and position 2, the text ends in 3.
                            final String PRICE_MULTI_COUNT = PRE_PRICE_MULTI_COUNT + (G.amountRequired() + i);
                            TEXT.setText(HtmlFormat.format(PRICE_MULTI_COUNT));

                            finalCategory.setCategoryOrders(i);

                            if (mModifiedListener != null)
                            {
                                mModifiedListener.onItemModified(3);
                            }
                        }

                        @Override
                        public final void onNothingSelected(AdapterView adapterView)
                        {

                        }
                    });

                    // The stored order restores the earlier choice, and it is applied after the
                    // listener is set.
                    priceNum.setSelection(order);

                    PANEL.addView(view);
                }
            }
        }
    }

    public GoodsOptionalTag(int state, Context context, View.OnClickListener listener, ViewGroup parent)
    {
        super(state, context, listener, parent);
    }
}
