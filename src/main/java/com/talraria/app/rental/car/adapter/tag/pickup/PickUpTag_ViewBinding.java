/*
 * Binding base for the pick-up rows. It binds no views of its own and passes the target and
 * context on to Tag_ViewBinding; the row bindings use the context constructor.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.content.Context;
import android.view.View;

import com.talraria.app.core.Tag;
import com.talraria.app.core.Tag_ViewBinding;

public class PickUpTag_ViewBinding extends Tag_ViewBinding {

    @Deprecated
    public PickUpTag_ViewBinding(PickUpTag target, View source) {
        super(target, source.getContext());
    }

    public PickUpTag_ViewBinding(Tag target, Context context) {
        super(target, context);
    }
}
