/*
 * Wires DiscoverPersonalTag to its layout. The constructor puts two required views into the tag's
 * fields and gives the versionHintUpdate view a debounced listener that calls the tag's onClick.
 * unbind clears the fields and the listener, and throws if it is called a second time.
 */
package com.talraria.app.feature.discover;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverPersonalTag_ViewBinding extends Tag_ViewBinding
{
    private DiscoverPersonalTag target;

    /**
     * Held only so unbind can remove the listener it installs.
     */
    private View versionHintUpdateView;

    public DiscoverPersonalTag_ViewBinding(final DiscoverPersonalTag target, View source)
    {
        super(target, source.getContext());

        this.target = target;

        // Required lookups throw at binding time if the layout lacks the id or holds another view
        // class.
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", AppCompatTextView.class);

        versionHintUpdateView = Utils.findRequiredView(source, R.id.versionHintUpdate, "method 'onClick'");
        // Debouncing drops rapid repeat taps before they reach the tag's onClick.
        versionHintUpdateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverPersonalTag target = this.target;
        // Guards against a second unbind after target has already been nulled.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCover = null;
        target.mText = null;

        versionHintUpdateView.setOnClickListener(null);
        versionHintUpdateView = null;
    }
}
