/*
 * Renders a breadcrumb title for two steps, the date choice and the payment, as one HTML string.
 * Each step name is wrapped in a colour, with the current step in a colour of its own, and the
 * names are joined with a grey ">" separator.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

import java.util.ArrayList;

import html.HtmlFormat;

public class GoodsCrumbsTitleTag extends GoodsTag {

    @BindString(R.string.prod_choose_a_date) String _SELECT_DATE;
    @BindString(R.string._make_a_payment) String _PAYMENT;
    @BindView(R.id.title) TextView mTitle;

    String _NEXT = colored("  >  ", "#9b9b9b");

    String[] titles;

    public GoodsCrumbsTitleTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_goods_crumbs_title, context, onClickListener, viewGroup);
        // The array is built after the super constructor returns, so it captures whatever the two
        // string fields hold at that moment, and its order fixes which label is step 0 and which
        // is step 1.
        titles = new String[]{_SELECT_DATE, _PAYMENT};
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof Goods.Step) {
            int step = ((Goods.Step) data).step();

            ArrayList<String> list = new ArrayList();
            for (int i = 0; i < titles.length; ++i) {
                // For step 1 this gives the date label in grey and the payment label in the
                // current-step colour; a step outside 0..1 leaves both grey.
                list.add(colored(titles[i], i == step ? "#00" : "#9b9b9b"));
            }

            mTitle.setText(HtmlFormat.fromHtml(TextUtils.join(_NEXT, list)));
        }
    }
}
