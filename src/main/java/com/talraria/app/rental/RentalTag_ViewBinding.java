/*
 * Resolves the color resource into RentalTag's field through ContextCompat after the Tag binding
 * has run. The view-based constructor just uses the view's context.
 */
package com.talraria.app.rental;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.view.View;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class RentalTag_ViewBinding extends Tag_ViewBinding
{
    @Deprecated
    public RentalTag_ViewBinding(RentalTag target, View source) {
        this(target, source.getContext());
    }

    public RentalTag_ViewBinding(RentalTag target, Context context) {
        super(target, context);

        target.COLOR_C666666 = ContextCompat.getColor(context, R.color.c666666);
    }
}
