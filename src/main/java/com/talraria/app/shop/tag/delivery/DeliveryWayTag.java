/*
 * Delivery-method row built around a Spinner. updateView fills the spinner with the level names of
 * a DeliveryAdapter.DeliveryWrapper and restores the wrapper's selected index. Each selection
 * shows that level's name and fee, stores the index back in the wrapper, and reports the wrapper
 * to mModifiedListener under the wrapper's own type. Tapping the avatar view opens the spinner
 * through SpinnerOpenListener. mWrapper is shared between updateView and onItemSelected, so a
 * selection always reads the levels of the most recently bound wrapper.
 */
package com.talraria.app.shop.tag.delivery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.adapter.DeliveryAdapter;
import com.talraria.app.shop.request.Delivery;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.view.PrefixTextView;

import html.HtmlFormat;

import java.util.ArrayList;
import java.util.List;

public class DeliveryWayTag extends GoodsTag implements AdapterView.OnItemSelectedListener
{
    @BindView(R.id.title)
    PrefixTextView mTitle;

    @BindView(R.id.spinner)
    Spinner mSpinner;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.deliveryAvatar)
    View mDeliveryAvatar;

    @BindView(R.id.priceMultiCount)
    TextView mPriceMultiCount;

    /**
     * Cleared and refilled on each update, with a new ArrayAdapter built over it each time.
     */
    private final List<String> mStrings;

    private DeliveryAdapter.DeliveryWrapper mWrapper;

    public DeliveryWayTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_goods_delivery_way, context, onClickListener, parent);

        // Shifts the drop-down list vertically by _OFFSET_SPINNER pixels from the spinner.
        mSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);
        mSpinner.setOnItemSelectedListener(this);

        mStrings = new ArrayList<>();

        mDeliveryAvatar.setOnClickListener(new SpinnerOpenListener(this));
    }

    @Override
    public void updateView(int type, Object t)
    {
        if (t instanceof DeliveryAdapter.DeliveryWrapper)
        {
            mStrings.clear();

            DeliveryAdapter.DeliveryWrapper wrapper = mWrapper = (DeliveryAdapter.DeliveryWrapper) t;
            List<Delivery.DeliveryLevel> levels = wrapper.getLevels();

            // With no levels, the spinner is emptied and nothing else is updated.
            if (levels == null || levels.isEmpty())
            {
                mSpinner.setAdapter(null);
                return;
            }

            // Only the first level's title is shown.
            mTitle.setText(levels.get(0).value().title());

            int i = 0;
            for (; i < levels.size(); i++)
            { mStrings.add(levels.get(i).value().name()); }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, mStrings);
            mSpinner.setAdapter(adapter);
            // The resulting onItemSelected call writes this index back into the wrapper and
            // notifies the listener, so restoring a selection also reports a modification.
            mSpinner.setSelection(wrapper.getSelectedIndex(), true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes the wrapper's level list directly; the spinner entries line up with it
        // because mStrings was built from the same list in order.
        Delivery.DeliveryValue value = ((Delivery.DeliveryLevel) mWrapper.getLevels().get(position)).value();
        mName.setText(value.name());

        String text = null;
        CharSequence textFormatted = null;

        int fee = value.fee();
        // A fee of zero or less leaves both texts null, which clears the price view. For a
        // positive fee, the currency, a space and formatAmount(fee) are wrapped in the grey colour
        // markup.
        if (fee > 0)
        {
            text = colored(value.currency() + " " + formatAmount(fee), "#9b9b9b");
            textFormatted = text;
        }

        // Only non-empty text is parsed by fromHtml; otherwise null is set, which empties the
        // view.
        mPriceMultiCount.setText(!TextUtils.isEmpty(textFormatted) ? HtmlFormat.fromHtml(text) : textFormatted);

        Goods.ItemModifiedListener modifiedListener = mModifiedListener;
        if (modifiedListener != null)
        {
            // The type is read before the index is updated, and the whole wrapper is passed as the
            // payload.
            int type = mWrapper.getType();
            mWrapper.setSelectedIndex(position);
            modifiedListener.onItemModified(type, mWrapper);
        }
    }

    /**
     * Leaves the wrapper and the displayed name and fee unchanged and reports nothing.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
