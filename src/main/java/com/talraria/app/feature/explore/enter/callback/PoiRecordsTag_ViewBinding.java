package com.talraria.app.feature.explore.enter.callback;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

/**
 * Fills PoiRecordsTag's views from the inflated row and its drawables and strings from the row's
 * resources. unbind clears the view fields again. Each required lookup makes Butter Knife throw if
 * the id is missing or the view has the wrong type. The icon gets a debounced click listener that
 * forwards to the tag's onClick, and unbind removes that listener. unbind works once, and a later
 * call throws.
 */
public class PoiRecordsTag_ViewBinding extends Tag_ViewBinding
{
    private PoiRecordsTag target;

    /**
     * Kept separately so unbind can still detach the click listener after it has nulled the tag's
     * mIcon field.
     */
    private View iconView;

    public PoiRecordsTag_ViewBinding(final PoiRecordsTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        View view;
        target.mTypeIcon = Utils.findRequiredViewAsType(source, R.id.typeIcon, "field 'mTypeIcon'", AppCompatImageView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
        target.mPricePanel = Utils.findRequiredView(source, R.id.pricePanel, "field 'mPricePanel'");
        target.mAlias = Utils.findRequiredViewAsType(source, R.id.alias, "field 'mAlias'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mHot = Utils.findRequiredViewAsType(source, R.id.hot, "field 'mHot'", TextView.class);
        target.mProductType = Utils.findRequiredViewAsType(source, R.id.productType, "field 'mProductType'", TextView.class);
        // One lookup serves both the typed field and the click listener. The description string
        // names both for Butter Knife's error message.
        view = Utils.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onClick'");
        target.mIcon = Utils.castView(view, R.id.icon, "field 'mIcon'", ImageView.class);
        iconView = view;
        // Butter Knife's debouncing listener ignores a click that arrives while an earlier one is
        // still pending, so a quick double tap does not report the removal twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });


        Context context = source.getContext();
        Resources res = context.getResources();

        // Drawables and strings are resolved once per row here, with the row's context, rather
        // than on every updateView.
        target._PIN_ADDRESS = ContextCompat.getDrawable(context, R.drawable.ic_address);
        target._HISTORY = ContextCompat.getDrawable(context, R.drawable.ic_time);
        target._SEARCH = ContextCompat.getDrawable(context, R.drawable.ic_search);
        target._TICKET = res.getString(R.string._ticket);
        target._TOUR = res.getString(R.string._tour);
        target._STAY = res.getString(R.string._stay);
    }

    @Override
    public final void unbind()
    {
        PoiRecordsTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest makes any second unbind fail at the check above.
        this.target = null;

        target.mTypeIcon = null;
        target.mPrice = null;
        target.mPricePanel = null;
        target.mAlias = null;
        target.mText = null;
        target.mHot = null;
        target.mProductType = null;
        target.mIcon = null;

        iconView.setOnClickListener(null);
        iconView = null;
    }
}
