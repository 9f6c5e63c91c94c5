/*
 * Binds a VersionMarkTag. It finds the required version TextView and loads the format_version
 * string from the resources of the source view's context; unbind clears the view reference.
 */
package com.talraria.app.feature.about.adapter.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class VersionMarkTag_ViewBinding extends Tag_ViewBinding
{
    private VersionMarkTag target;

    public VersionMarkTag_ViewBinding(VersionMarkTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        Context context = source.getContext();
        Resources res = context.getResources();

        target.mVersion = Utils.findRequiredViewAsType(source, R.id.version,
                "field 'mVersion'", TextView.class);
        // The string is read eagerly as plain text, so it stays set after unbind, which clears
        // only mVersion.
        target.FORMAT_VERSION = res.getString(R.string.format_version);
    }

    @Override
    public final void unbind() {

        VersionMarkTag target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mVersion = null;
    }
}
