/*
 * Adds the experience-specific merchant, meta and price text views on top of the POI row binding.
 * The superclass binding runs first and fills the shared POI views. `unbind` clears these three
 * fields and then passes to the parent so its views are released too.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class DiscoverExperiencePoiTag_ViewBinding extends DiscoverPoiTag_ViewBinding
{
    /**
     * This keeps a typed reference of its own, separate from any reference the parent binding
     * holds.
     */
    private DiscoverExperiencePoiTag target;

    public DiscoverExperiencePoiTag_ViewBinding(DiscoverExperiencePoiTag target, View source)
    {
        super(target, source);

        this.target = target;

        // Each lookup is required and typed, so a missing id or a view that is not a TextView
        // fails while binding.
        target.mMerchant = Utils.findRequiredViewAsType(source, R.id.merchant, "field 'mMerchant'", TextView.class);
        target.mMeta = Utils.findRequiredViewAsType(source, R.id.meta, "field 'mMeta'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    }

    @Override
    public final void unbind()
    {
        DiscoverExperiencePoiTag target = this.target;

        if (target == null)
        {
            AppLogger.warn("Bindings already cleared.");
            return;
        }

        this.target = null;

        target.mMerchant = null;
        target.mMeta = null;
        target.mPrice = null;

        // The parent is unbound only after the subclass fields are cleared; a repeated call
        // returns early and skips this step.
        super.unbind();
    }
}
