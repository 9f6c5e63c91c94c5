/*
 * Footer row of the plan-edit list whose size and visibility depend on read-only mode. It passes
 * add-place and experiences taps to the shared listener with itself as the view's tag.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;

public class EdgeFooter1 extends PoiSeqItem
{
    View.OnClickListener onClickListener;

    @BindView(R.id.experiences)
    View mExperiences;

    private final boolean mIsReadOnly;

    public EdgeFooter1(Context context, View parent, View.OnClickListener onClickListener, boolean isReadOnly)
    {
        super(context, parent);

        this.onClickListener = onClickListener;

        mIsReadOnly = isReadOnly;

        // Read-only mode gives a fixed 16 dp invisible spacer. Editable mode wraps its content and
        // stays visible.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, isReadOnly ? (int) Util.dpToPx(16) : LinearLayout.LayoutParams.WRAP_CONTENT));
        itemView.setVisibility(mIsReadOnly ? View.INVISIBLE : View.VISIBLE);

        if (mExperiences != null) mExperiences.setVisibility(View.VISIBLE);
    }

    @Optional
    @OnClick({R.id.add_place, R.id.experiences})
    public void click(View v)
    {
        v.setTag(this);
        onClickListener.onClick(v);
    }

    /** A next-POI list part (the adapter and its rows) carries the footer's wrapper. */
    public interface NextPoiElement
    {
        void setPoiInTripWrapper(PoiInTripWrapper wrapper);

        PoiInTripWrapper getWrapper();
    }

    /**
     * Only stores the wrapper and redraws nothing. The cast throws ClassCastException for any
     * object that is not a PoiInTripWrapper, while null passes through.
     */
    @Override
    public final void updateView(int adapterPosition, Object wrapper)
    {
        this.wrapper = (PoiInTripWrapper) wrapper;
    }
}
