/*
 * Deprecated footer row of the plan-edit list that acts as a fixed 16 dp invisible spacer. Its add
 * and experiences taps reach the shared listener with the footer as the view's tag. updateView
 * sets the top padding from the type of the wrapper's last entry, colours the add button and sets
 * the add-place margin.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.util.Util;
import com.talraria.app.view.PoiAddBtn;

@Deprecated
public class EdgeFooter extends PoiSeqItem
{
    View.OnClickListener onClickListener;

    @BindView(R.id.planAddPoi)
    PoiAddBtn mPoiAddBtn;

    @BindView(R.id.experiences)
    View mExperiences;

    @BindView(R.id.add_place)
    View mAddPlace;

    @BindColor(R.color.ca9a9a9)
    int COLOR;

    @BindDimen(R.dimen.t16)
    float T16;

    @BindDimen(R.dimen.t8)
    float T8;

    @BindDimen(R.dimen.t4)
    float T4;

    private final boolean mIsReadOnly;

    public EdgeFooter(Context context, View parent, View.OnClickListener onClickListener)
    {
        super(context, parent);
        this.onClickListener = onClickListener;
        mIsReadOnly = true;
        // Util.dpToPx turns 16 dp into pixels. INVISIBLE keeps that space in the layout while
        // drawing nothing.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) Util.dpToPx(16)));
        itemView.setVisibility(View.INVISIBLE);
        if (mExperiences != null) mExperiences.setVisibility(View.VISIBLE);
    }

    @Optional
    @OnClick({R.id.imageAdd, R.id.add_place, R.id.experiences})
    public void click(View v)
    {
        v.setTag(this);
        onClickListener.onClick(v);
    }

    @Override
    public final void updateView(int adapterPosition, Object wrapper)
    {
        this.wrapper = (PoiInTripWrapper) wrapper;
        float PTV;

        // Top padding is T16 only when a wrapper exists and its last wrapper's type is "Content";
        // otherwise it is T4. The bottom padding is always T4, and the float dimensions are
        // truncated by the int casts.
        PTV = ((wrapper != null && ((PoiInTripWrapper) wrapper).getLastWrapper() != null) && "Content".equals(this.wrapper.getLastWrapper().getType())) ?
                T16 : T4;

        itemView.setPadding(itemView.getPaddingLeft(), (int) PTV, itemView.getPaddingRight(), (int) T4);

        if (mPoiAddBtn != null)
            mPoiAddBtn.setColors(COLOR);

        if (mAddPlace != null)
            ((ViewGroup.MarginLayoutParams) mAddPlace.getLayoutParams()).rightMargin = (int) T8;
    }
}
