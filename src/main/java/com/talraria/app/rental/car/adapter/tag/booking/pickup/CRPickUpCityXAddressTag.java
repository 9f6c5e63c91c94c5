/*
 * Edits a city place and a free-text address for one side of a car rental booking. updateView
 * pulls the CarRentalPickUpOptions from the row data and reads its type to decide whether this is
 * the drop-off side. It then fills the place spinner and the address field, reattaching the
 * listeners only after the current values are written. Choosing a place stores it in the options,
 * starts the loading indicator and notifies mModifiedListener. Typing updates the stored address,
 * and pressing Done runs mRunnable to request an address query. All three paths share mOpts and
 * mIsDropOff as set by the latest updateView.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.trip.route.adapter.tag.search.TagEditorActionListener;
import com.talraria.app.rental.car.CarRental.ProductCarRentalPoi;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.request.CarRentalRequest.CarRentalPlaceItem;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.product.ProductCarRental;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.view.RouteLoadingView;

import java.util.ArrayList;
import java.util.List;

public class CRPickUpCityXAddressTag extends GoodsTag {

    @BindView(R.id.getCityPanel)            View mPanel;
    @BindView(R.id.title)                   TextView mTitle;
    @BindView(R.id.getCityPlace)            TextView mGetCityPlace;
    @BindView(R.id.address)                 EditText mAddress;
    @BindView(R.id.loading)                 RouteLoadingView mLoading;
    @BindView(R.id.getCityPlaceSpinner)     Spinner mGetCityPlaceSpinner;

    private boolean mIsDropOff;
    private CarRentalPickUpOptions mOpts;
    private List<ProductCarRentalPoi> mPois;

    private final OnItemSelectedListener mOnItemSelectedListener;
    private final TextWatcher mTextWatcher;

    /**
     * Runs when handleEditorAction sees Done. It sets the query flag, mirrors it in the loading
     * view and reports 67 with the POI on the same side the spinner writes. It passes false then
     * true where the spinner passes true then false.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Needs both a listener and options; if either is missing, nothing is flagged or
            // reported.
            if (mModifiedListener == null || mOpts == null) {
                return;
            }

            mOpts.setQueryAddress(true);
            mLoading.setLoading(mOpts.isQueryAddress());

            mModifiedListener.onItemModified(
                    67
                    , mIsDropOff ? mOpts.getDeparture() : mOpts.getArrival()
                    , false
                    , true
                    , mIsDropOff);
        }
    };

    public CRPickUpCityXAddressTag(Context context, ViewGroup parent, OnClickListener onClickListener) {
        super(R.layout.adapter_item_car_rental_pickup_city_x_address, context, onClickListener, parent);

        mGetCityPlaceSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);

        mOnItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores selection events before updateView has supplied a list.
                if (mPois == null || mPois.isEmpty()) {
                    return;
                }

                ProductCarRentalPoi data = mPois.get(position);
                mGetCityPlace.setText(data == null ? null : data.name());

                if (mOpts != null) {
                    if (mIsDropOff) {
                        mOpts.setDeparture(data);
                    } else {
                        mOpts.setArrival(data);
                    }

                    // The query flag and loading view change only when options are present, while
                    // the listener below is called either way.
                    mOpts.setQueryAddress(true);
                    mLoading.setLoading(mOpts.isQueryAddress());
                }

                if (mModifiedListener != null) {
                    mModifiedListener.onItemModified(
                            67
                            , data
                            , true
                            , false
                            , mIsDropOff);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit overwrites the stored address. No query is made until Done runs
                // mRunnable.
                if (mOpts != null) {
                    mOpts.setAddress(editable.toString());
                }
            }
        };

        // Keyboard editor actions on the address field are delegated to a TagEditorActionListener
        // bound to this tag.
        mAddress.setOnEditorActionListener(new TagEditorActionListener(this, 1));
    }

    @Override
    @OnClick(R.id.getCityPlace)
    public void click(View v) {
        // Only the place label is handled here: its tap opens the spinner, and other ids fall
        // through to GoodsTag.
        switch (v.getId()) {
            case R.id.getCityPlace: {
                mGetCityPlaceSpinner.performClick();
                return;
            }
        }

        super.click(v);
    }

    @Override
    public void updateView(int position, Object data) {
        Goods.PickUpElements elements = data instanceof Goods.PickUpElements ? (Goods.PickUpElements) data : null;
        ProductCarRental rental = data instanceof Goods.GetCarRentalOptions ? ((Goods.GetCarRentalOptions) data).productCarRental() : null;
        mOpts = rental instanceof CarRentalPickUpOptions ? (CarRentalPickUpOptions) rental : null;

        if (mOpts == null) {
            return;
        }

        // The loading view reflects the stored query flag on every rebind, before any of the early
        // returns below.
        mLoading.setLoading(mOpts.isQueryAddress());

        // Type 2 means this tag edits the drop-off side
        mIsDropOff = 2 ==  mOpts.type();
        mTitle.setText(mIsDropOff ? R.string._pick_up_location : R.string._drop_off_location);

        // Missing PickUpElements does not stop the loading and title updates above, but it ends
        // the update here without touching the spinner or address.
        CarRentalPlaceItem placeItem = elements == null ? null : elements.pickUpElements();
        List<ProductCarRentalPoi> cityPlaces = placeItem == null ? null : placeItem.departurePois();

        if(cityPlaces == null) {
            return;
        }

        ProductCarRentalPoi poi = mIsDropOff ? mOpts.getDeparture() : mOpts.getArrival();
        // Drop-off lists the city places directly. The other side lists the arrival POIs of the
        // current departure, or nothing when no departure is set.
        mPois = mIsDropOff ? cityPlaces : mOpts.getDeparture() == null ? null : mOpts.getDeparture().arrivalPois();

        int selection = 0;

        ArrayList<String> list = new ArrayList<>();

        // A null or empty list leaves the spinner with an empty adapter and selection 0, while the
        // label keeps the stored POI's name.
        if (mPois != null && !mPois.isEmpty()) {
            int size = mPois.size();
            for (int i=0; i<size; i++) {
                list.add(mPois.get(i).name());
            }

            // indexOf gives -1 for a POI not in the list, so the first place is used. For example,
            // a stored arrival missing from four places yields selection 0; only the label
            // changes, not mOpts.
            selection = Math.max(0, mPois.indexOf(poi));
            poi = mPois.get(selection);
        }

        mGetCityPlace.setText(poi == null ? null : poi.name());
        mGetCityPlaceSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, list));

        // Setting the selection with no listener attached keeps rebinding from writing to mOpts,
        // setting the query flag or notifying.
        mGetCityPlaceSpinner.setOnItemSelectedListener(null);
        mGetCityPlaceSpinner.setSelection(selection, false);
        mGetCityPlaceSpinner.setOnItemSelectedListener(mOnItemSelectedListener);

        // The watcher is detached while the stored address is written back, so setText does not
        // echo into mOpts. The cursor is then placed at the end, or at 0 for null.
        mAddress.removeTextChangedListener(mTextWatcher);
        String address = mOpts == null ? null : mOpts.address();
        mAddress.setText(address);
        mAddress.setSelection(address == null ? 0 : address.length());
        mAddress.addTextChangedListener(mTextWatcher);
    }

    /**
     * Returns true only for IME_ACTION_DONE, and only then runs the given tag's mRunnable; every
     * other action returns false.
     */
    public static boolean handleEditorAction(CRPickUpCityXAddressTag c, int actionId) {
        boolean imeDone = actionId == EditorInfo.IME_ACTION_DONE;

        if (imeDone) {
            c.mRunnable.run();
        }

        return imeDone;
    }
}
