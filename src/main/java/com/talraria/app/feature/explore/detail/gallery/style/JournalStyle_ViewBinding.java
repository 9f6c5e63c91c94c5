/*
 * Binds JournalStyle's panel views and its "more" string, and wires the comment and stay-info
 * views to its onClick through debounced listeners. The base binding runs first, so the base
 * style's fields are bound before these. unbind clears these fields and listeners and then calls
 * the base unbind; a second call throws.
 */
package com.talraria.app.feature.explore.detail.gallery.style;



import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.MapItemView;

public class JournalStyle_ViewBinding extends NormalStyle_ViewBinding {
    private View commentClickView;
    private View poiStayInfoClickView;
    private JournalStyle target;
    
    public JournalStyle_ViewBinding(final JournalStyle target, final View source) {
        super(target, source);
        this.target = target;
        target.mCommentPanel = Utils.findRequiredView(source, R.id.commentDesc, "field 'mCommentPanel'");
        // The comment view is both a field and a click target, so it is found once and cast. The
        // stay-info view below is stored uncast, as a plain View.
        final View click = Utils.findRequiredView(source, R.id.comment, "field 'mComments' and method 'onClick'");
        target.mComments = Utils.castView(click, R.id.comment, "field 'mComments'", TextView.class);
        this.commentClickView = click;
        click.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onClick(view);
            }
        });
        target.mPoiPin = Utils.findRequiredViewAsType(source, R.id.poiPin, "field 'mPoiPin'", MapItemView.class);
        target.mPinName = Utils.findRequiredViewAsType(source, R.id.poiPinName, "field 'mPinName'", TextView.class);
        final View click2 = Utils.findRequiredView(source, R.id.pinStayInfo, "field 'mPoiStayInfo' and method 'onClick'");
        target.mPoiStayInfo = click2;
        this.poiStayInfoClickView = click2;
        click2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onClick(view);
            }
        });
        target.mPoiStayTime = Utils.findRequiredViewAsType(source, R.id.poiStayTime, "field 'mPoiStayTime'", TextView.class);
        // The "more" text is read once at bind time from the source view's resources.
        target.FORMAT_MORE = source.getContext().getResources().getString(R.string._more);
    }
    
    @Override
    public final void unbind() {
        final JournalStyle target = this.target;
        if (target != null) {
            // Nulling target first makes any repeated unbind throw. The base unbind is called
            // last, after this class has released its own views and listeners.
            this.target = null;
            target.mCommentPanel = null;
            target.mComments = null;
            target.mPoiPin = null;
            target.mPinName = null;
            target.mPoiStayInfo = null;
            target.mPoiStayTime = null;
            this.commentClickView.setOnClickListener(null);
            this.commentClickView = null;
            this.poiStayInfoClickView.setOnClickListener(null);
            this.poiStayInfoClickView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
