/*
 * Binds OverviewTag's title, summary panel and biography views from the inflated row, plus its six
 * icon drawables. Biography clicks reach the tag's click method through a debouncing listener.
 * unbind clears the three view fields and that listener.
 */
package com.talraria.app.personal.overview;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class OverviewTag_ViewBinding extends Tag_ViewBinding {

    private OverviewTag target;

    private View viewBiography;

    public OverviewTag_ViewBinding(OverviewTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.overTitle, "field 'mTitle'", TextView.class);
        target.mSummaryPanel = Utils.findRequiredViewAsType(source, R.id.overviewPanel, "field 'mSummaryPanel'", LinearLayout.class);

        // Kept in a field so unbind can detach the listener.
        viewBiography = Utils.findRequiredView(source, R.id.biography, "field 'mBiography' and method 'click'");
        target.mBiography = viewBiography;
        viewBiography.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.click(p0);
            }
        });

        // All six icons are loaded from the row view's context.
        Context context = source.getContext();

        target.IC_TIME = ContextCompat.getDrawable(context, R.drawable.ic_time);
        target.IC_FACEBOOK = ContextCompat.getDrawable(context, R.drawable.ic_facebook_16);
        target.IC_WEBSITE = ContextCompat.getDrawable(context, R.drawable.ic_website);
        target.IC_WIKI = ContextCompat.getDrawable(context, R.drawable.ic_wikipedia);
        target.IC_TEL = ContextCompat.getDrawable(context, R.drawable.ic_tel);
        target.IC_ADDRESS = ContextCompat.getDrawable(context, R.drawable.ic_address);
    }

    @Override
    public final void unbind() {
        OverviewTag target = this.target;
        // A second unbind throws IllegalStateException. The icon fields stay set; only the three
        // view fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mSummaryPanel = null;
        target.mBiography = null;

        viewBiography.setOnClickListener(null);
        viewBiography = null;
    }
}
