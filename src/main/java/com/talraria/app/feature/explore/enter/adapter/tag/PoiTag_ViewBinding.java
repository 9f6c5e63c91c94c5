/*
 * Connects a PoiTag to its inflated layout. It looks up each required view under source, casts it
 * to the field's type and stores it on the tag. It then reads the primary color, the t1 dimension
 * and the near-by format string from resources. A debounced click listener on the card forwards
 * taps to PoiTag.click. unbind releases the references and may run only once.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class PoiTag_ViewBinding extends Tag_ViewBinding {
    private PoiTag target;
    private View cardViewClickView;

    public PoiTag_ViewBinding(PoiTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the quoted text names the field and
        // method in that error. The view is also kept in cardViewClickView so that unbind can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.card_view, "field 'cardView' and method 'click'");
        target.cardView = Utils.castView(view, R.id.card_view, "field 'cardView'", CardView.class);
        cardViewClickView = view;
        // The debouncing listener drops a tap that follows a handled one too closely, so a fast
        // double tap reaches click() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.click(v);
            }
        });
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", TalrariaImageView.class);
        target.merchantLogo = Utils.findRequiredViewAsType(source, R.id.merchantLogo, "field 'merchantLogo'", TalrariaImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", AppCompatTextView.class);
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", AppCompatTextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", AppCompatTextView.class);
        target.mPromotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'mPromotion'", AppCompatTextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
        target.T2 = res.getDimension(R.dimen.t1);
        target.FORMAT_NEAR_BY = res.getString(R.string.format_near_by);
    }

    @Override
    public final void unbind() {
        PoiTag target = this.target;
        // Clearing this.target right after this check makes a second unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.cardView = null;
        target.image = null;
        target.merchantLogo = null;
        target.text = null;
        target.text1 = null;
        target.mAddress = null;
        target.mPromotion = null;
        // Detaching the listener stops the card from calling into a tag whose views have been
        // released.
        cardViewClickView.setOnClickListener(null);
        cardViewClickView = null;
    }
}
