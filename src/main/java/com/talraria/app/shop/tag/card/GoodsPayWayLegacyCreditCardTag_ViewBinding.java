/*
 * Wires a GoodsPayWayLegacyCreditCardTag to its inflated layout. The constructor looks up the
 * radio button, the CCV view and the area7 EditText. It forwards area7 text changes to the tag's
 * onTextChanged and loads two pixel dimensions into HEIGHT and PADDING. unbind reverses this and
 * works only once. The area7 view and its watcher are kept in fields so that the same listener
 * instance can be removed later.
 */
package com.talraria.app.shop.tag.card;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.google.android.material.radiobutton.MaterialRadioButton;

public class GoodsPayWayLegacyCreditCardTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsPayWayLegacyCreditCardTag target;
    private View viewArea7;
    private TextWatcher viewArea7TextWatcher;

    public GoodsPayWayLegacyCreditCardTag_ViewBinding(final GoodsPayWayLegacyCreditCardTag target, View source) {
        super(target, source.getContext());
        this.target = target;
        target.mLegacyRadioBtn = Utils.findRequiredViewAsType(source, R.id.legacyCreditCard, "field 'mLegacyRadioBtn'",
                MaterialRadioButton.class);
        target.mCCV = Utils.findRequiredView(source, R.id.ccv, "field 'mCCV'");
        // The description string goes into the exception that Utils throws when the layout has no
        // R.id.area7 view; castView below throws likewise if that view is not an EditText.
        View view = Utils.findRequiredView(source, R.id.area7, "field 'mArea7' and method 'onTextChanged'");
        target.mArea7 = Utils.castView(view, R.id.area7, "field 'mArea7'", EditText.class);
        viewArea7 = view;
        this.viewArea7TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only this callback forwards, and it does so during the edit. The CharSequence is
                // cast to Editable, and castParam throws if an EditText ever passes something
                // else.
                target.onTextChanged(Utils.castParam(s, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(this.viewArea7TextWatcher);
        Resources res = source.getContext().getResources();
        // getDimensionPixelSize converts the dimension to a whole pixel count for the current
        // screen density.
        target.HEIGHT = res.getDimensionPixelSize(R.dimen.booking_offset_spinner);
        target.PADDING = res.getDimensionPixelSize(R.dimen.t16);
    }

    @Override
    public void unbind() {
        GoodsPayWayLegacyCreditCardTag target = this.target;
        // target is nulled on the first unbind, so a repeated call lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        target.mLegacyRadioBtn = null;
        target.mCCV = null;
        // Removing the watcher stops later typing in area7 from calling onTextChanged on a tag
        // whose view fields are now null.
        target.mArea7 = null;
        ((TextView) this.viewArea7).removeTextChangedListener(this.viewArea7TextWatcher);
        this.viewArea7TextWatcher = null;
        this.viewArea7 = null;
    }
}
