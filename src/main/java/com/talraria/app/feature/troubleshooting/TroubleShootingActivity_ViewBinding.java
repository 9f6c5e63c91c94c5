/*
 * Links TroubleShootingActivity's RecyclerView and WebView fields to the views with the matching
 * ids. unbind clears both fields.
 */
package com.talraria.app.feature.troubleshooting;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class TroubleShootingActivity_ViewBinding implements Unbinder
{
    private TroubleShootingActivity target;

    public TroubleShootingActivity_ViewBinding(TroubleShootingActivity target, View source)
    {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has the wrong type, so
        // onCreate can use both fields without null checks.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.website, "field 'mWebView'", WebView.class);
    }

    @Override
    public final void unbind()
    {
        TroubleShootingActivity target = this.target;
        // A second call throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mWebView = null;
    }
}
