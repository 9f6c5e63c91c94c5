/*
 * Binds one editable relay-point row: its address, a remove button that can show loading, and
 * edits written back into the RelayPoint model. Typing updates the model and clears its location.
 * Pressing Done runs mRunnable, which marks the options modified, shows loading and sends code 78
 * with the side's options, two flags, the drop-off flag and the row position. Removing sends code
 * 79 the same way. setOpts must be called before updateView, and setModifiedListener before any
 * notification can be sent.
 */
package com.talraria.app.rental.car.adapter.tag.booking.relay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.CRRelayPointsAdapter;
import com.talraria.app.shop.Goods;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.RouteLoadingView;

public class RelayPointTag extends Tag {

    private final CRRelayPointsAdapter mAdapter;
    private CarRentalPickUpOptions.RelayPoint mRelayPoint;
    protected Goods.ItemModifiedListener mModifiedListener;

    private final TextWatcher mTextWatcher;
    private boolean mIsDropOff;
    private CarRentalPickUpOptions mOpts;

    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.remove)
    RouteLoadingView mRemove;

    @BindView(R.id.address)
    EditText mAddress;

    @OnClick(R.id.remove)
    public void remove() {
        // With no bound relay point the click is ignored; an empty address is removed without
        // asking.
        if (mRelayPoint != null) {
            if (TextUtils.isEmpty(mRelayPoint.address()))
                removeRelayPoint();
            else {
                Context context = getContext();
                MaterialDialogUtil.showDialog(context, context.getString(R.string._crpick_up_remove_address),
                        (dialog, action) -> onRemoveDialogAction(dialog, action));
            }
        }
    }

    /**
     * Any action other than POSITIVE only closes the dialog, which is dismissed in every case.
     */
    public final void onRemoveDialogAction(DialogInterface dialog, MaterialDialogUtil.Action action) {
        if (action == MaterialDialogUtil.Action.POSITIVE) {
            if (mAdapter != null) {
                removeRelayPoint();
            }
        }
        dialog.dismiss();
    }

    public RelayPointTag(Context context, ViewGroup viewGroup, CRRelayPointsAdapter adapter) {
        super(R.layout.adapter_item_car_rental_pickup_city_x_address_relay_point, context, viewGroup);

        mAdapter = adapter;

        // One watcher instance is kept so it can be removed and re-added by identity.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mRelayPoint != null) {
                    CarRentalPickUpOptions.RelayPoint relayPoint = mRelayPoint;

                    // Editing the text invalidates any previously resolved location, so it is
                    // cleared before the new address is stored.
                    relayPoint.clearLocation();

                    relayPoint.setAddress(s.toString());
                }
            }
        };

        mAddress.setOnEditorActionListener((v, actionId, event) -> onAddressEditorAction(actionId));
    }

    /**
     * Returns true only for Done, consuming it; other actions return false and keep their default
     * handling.
     */
    public final boolean onAddressEditorAction(int actionId) {
        boolean isDone = actionId == EditorInfo.IME_ACTION_DONE;
        // mRunnable is a field initializer, so it is set before the constructor body and usable
        // here.
        if (isDone) mRunnable.run();
        return isDone;
    }

    @Override
    public final void updateView(int type, Object dataObj) {
        if (dataObj instanceof CarRentalPickUpOptions.RelayPoint) {
            mRelayPoint = (CarRentalPickUpOptions.RelayPoint) dataObj;
        } else {
            return;
        }

        // Without options the relay point is stored but the row is not refreshed.
        if (mOpts == null) return;

        mRemove.setLoading(mRelayPoint.isLoading());
        // type 2 is the drop-off side
        mIsDropOff = 2 == mOpts.type();

        // The watcher is detached so filling the field here is not taken as a user edit that would
        // clear the location.
        mAddress.removeTextChangedListener(mTextWatcher);

        String address = mRelayPoint == null ? null : mRelayPoint.address();

        mAddress.setText(address);
        // Puts the cursor at the end; an address of 9 characters gives position 9, and null gives
        // 0.
        mAddress.setSelection(address == null ? 0 : address.length());

        // The focus request is one-shot: resetting the flag keeps later rebinds from taking focus
        // again.
        if (mRelayPoint.isRequestFocus()) {
            mAddress.requestFocus();
            mRelayPoint.setRequestFocus(false);
        }

        // re-attach the watcher after the programmatic text change
        Util.runDelayed(this::addTextWatcher, 300L);
    }

    public final void addTextWatcher() {
        // Removing first means several pending delayed calls from quick rebinds still leave a
        // single watcher attached.
        mAddress.removeTextChangedListener(mTextWatcher);
        mAddress.addTextChangedListener(mTextWatcher);
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mModifiedListener != null) {
                if (mOpts != null && mRelayPoint != null) {
                    // An empty address sends nothing and leaves the loading state unchanged.
                    if (!TextUtils.isEmpty(mRelayPoint.address())) {
                        CarRentalPickUpOptions opts = mOpts;
                        opts.setRelayPointsModified(true);

                        CarRentalPickUpOptions.RelayPoint relayPoint = mRelayPoint;

                        RouteLoadingView remove = mRemove;
                        // Loading is stored on the model as well as the view, so a rebind keeps
                        // showing it.
                        relayPoint.setLoading(true);
                        remove.setLoading(mRelayPoint.isLoading());

                        mModifiedListener.onItemModified(78
                                , mIsDropOff ? opts.dropOff() : opts.pickUp()
                                , false, true
                                , mIsDropOff
                                , getBindingAdapterPosition());
                    }
                }
            }
        }
    };

    public final void removeRelayPoint() {
        // The adapter drops the point first, then the parent is told with the side's options and
        // the drop-off flag.
        mAdapter.removeRelayPoint(mRelayPoint);

        if (mModifiedListener != null) {
            mModifiedListener.onItemModified(79
                    , mIsDropOff ? mOpts.dropOff() : mOpts.pickUp()
                    , false, true
                    , mIsDropOff
                    , getBindingAdapterPosition());
        }
    }

    public final void setModifiedListener(Goods.ItemModifiedListener modifiedListener) {
        mModifiedListener = modifiedListener;
    }

    public final void setOpts(CarRentalPickUpOptions opts) {
        mOpts = opts;
    }
}
