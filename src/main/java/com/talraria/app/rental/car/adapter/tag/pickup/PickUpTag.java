/*
 * Base row for the car rental pick-up list. It keeps the callback given at construction, plus the
 * drop-off flag, a click listener and the shared pick-up options, all three set from outside after
 * construction. Subclasses read these in updateView and in their click handlers.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.core.Tag;
import com.talraria.app.rental.car.CarPickUpCallback;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.CarRentalPickUpServiceAdapter;

public abstract class PickUpTag extends Tag {

    /**
     * Typed as CarPickUpCallback but filled from the adapter passed in, so the adapter type must
     * implement that interface.
     */
    private final CarPickUpCallback mCallback;
    private View.OnClickListener mOnClickListener;
    private boolean mIsDropOff;

    /**
     * Null until setOpts is called; subclasses check for null before using it.
     */
    private CarRentalPickUpOptions mOpts;

    public PickUpTag(Context context, int res, ViewGroup parent, CarRentalPickUpServiceAdapter callback) {
        super(res, context, parent);
        this.mCallback = callback;
    }

    public final CarPickUpCallback getCallback() {
        return mCallback;
    }

    public final boolean isDropOff() {
        return mIsDropOff;
    }

    public final CarRentalPickUpOptions getOpts() {
        return mOpts;
    }

    @OnClick({})
    public void click(View v) {
        // With no listener set, clicks are dropped.
        if (mOnClickListener != null) {
            // The clicked view is tagged with this row so that the shared listener can get the row
            // back from the view.
            v.setTag(this);
            mOnClickListener.onClick(v);
        }
    }

    public final void setDropOff(boolean dropOff) {
        mIsDropOff = dropOff;
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public final void setOpts(CarRentalPickUpOptions opts) {
        mOpts = opts;
    }
}
