/*
 * Links VisionCoachPageTag's image and text fields to the views with those ids in the inflated
 * layout. unbind clears the links so the holder stops pointing at the views.
 */
package com.talraria.app.feature.trip.vision.tag;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class VisionCoachPageTag_ViewBinding extends Tag_ViewBinding
{
    private VisionCoachPageTag target;

    public VisionCoachPageTag_ViewBinding(VisionCoachPageTag target, View source)
    {
        super(target, source.getContext());
        this.target = target;

        // The required lookups fail at once if the layout lacks either id or holds the wrong view
        // type, instead of leaving a null field.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", AppCompatImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", AppCompatTextView.class);
    }

    @Override
    public final void unbind()
    {
        VisionCoachPageTag target = this.target;
        // A second unbind is an error, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mText = null;
    }
}
