/*
 * Connects the new-location form's views to its activity. The constructor finds each required view
 * by id and assigns it to the activity's field. It attaches a TextWatcher to six text inputs
 * (address, name, phone, website, latitude, longitude), and each watcher passes the new text to
 * the activity's single onTextChange. It also reads the primary colour into the activity. Each
 * input's view and watcher are held in paired fields so that unbind can remove the exact watcher
 * that was added. unbind then nulls the activity's fields and detaches the watchers, and it throws
 * if called a second time.
 */
package com.talraria.app.feature.trip.options;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.GoEditText;

public class TripCreateNewLocationActivity_ViewBinding implements Unbinder {
    private TripCreateNewLocationActivity target;

    /**
     * Each input view is paired with the watcher attached to it, because removeTextChangedListener
     * needs that same instance, so both are held until unbind.
     */
    private View viewAddress;
    private TextWatcher viewAddressTextWatcher;
    private View viewPoiName;
    private TextWatcher viewPoiNameTextWatcher;
    private View viewPhoneNumber;
    private TextWatcher viewPhoneNumberTextWatcher;
    private View viewWebsite;
    private TextWatcher viewWebsiteTextWatcher;
    private View viewLat;
    private TextWatcher viewLatTextWatcher;
    private View viewLng;
    private TextWatcher viewLngTextWatcher;

    public TripCreateNewLocationActivity_ViewBinding(final TripCreateNewLocationActivity target, View source) {
        this.target = target;

        View view;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // findRequiredView fails with this description string if the id is missing from the
        // layout, and castView then checks that the view is a GoEditText before the field takes
        // it.
        view = Utils.findRequiredView(source, R.id.address, "field 'mAddress' and method 'onTextChange'");
        target.mAddress = Utils.castView(view, R.id.address, "field 'mAddress'", GoEditText.class);
        viewAddress = view;
        // The anonymous watcher captures the final target parameter, not the field, so it keeps
        // calling the activity after unbind nulls this.target unless it is removed from the view.
        viewAddressTextWatcher = new TextWatcher() {
            // Only onTextChanged forwards anything, and s is the whole current text rather than
            // the changed span, so onTextChange cannot tell which of the six inputs changed.
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange(s);
            }

            // The before and after hooks are required by TextWatcher but do nothing here.
            @Override
            public final void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public final void afterTextChanged(Editable source) {

            }
        };
        ((TextView) view).addTextChangedListener(viewAddressTextWatcher);
        // Same steps as for the address, but the name input gets its own watcher instance, so
        // removing one watcher never detaches another.
        view = Utils.findRequiredView(source, R.id.poi_name, "field 'mPoiName' and method 'onTextChange'");
        target.mPoiName = Utils.castView(view, R.id.poi_name, "field 'mPoiName'", EditText.class);
        viewPoiName = view;
        viewPoiNameTextWatcher = new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange(s);
            }

            @Override
            public final void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public final void afterTextChanged(Editable source) {

            }
        };
        ((TextView) view).addTextChangedListener(viewPoiNameTextWatcher);
        view = Utils.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber' and method 'onTextChange'");
        target.mPhoneNumber = Utils.castView(view, R.id.phone_number, "field 'mPhoneNumber'", EditText.class);
        viewPhoneNumber = view;
        viewPhoneNumberTextWatcher = new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange(s);
            }

            @Override
            public final void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public final void afterTextChanged(Editable source) {

            }
        };
        ((TextView) view).addTextChangedListener(viewPhoneNumberTextWatcher);
        view = Utils.findRequiredView(source, R.id.website, "field 'mWebsite' and method 'onTextChange'");
        target.mWebsite = Utils.castView(view, R.id.website, "field 'mWebsite'", EditText.class);
        viewWebsite = view;
        viewWebsiteTextWatcher = new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange(s);
            }

            @Override
            public final void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public final void afterTextChanged(Editable source) {

            }
        };
        ((TextView) view).addTextChangedListener(viewWebsiteTextWatcher);
        // The scroll view is bound as a plain View with no type check, unlike the typed fields
        // around it.
        target.mScrollView = Utils.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkedToCollections, "field 'mCheckBox'", CheckBox.class);
        // The latitude and longitude inputs follow the same steps, but their findRequiredView
        // description names only the method, so a missing id is reported as a method binding.
        view = Utils.findRequiredView(source, R.id.lat, "method 'onTextChange'");
        target.mLatInput = Utils.castView(view, R.id.lat, "field 'mLatInput'", EditText.class);
        viewLat = view;
        viewLatTextWatcher = new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange(s);
            }

            @Override
            public final void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public final void afterTextChanged(Editable source) {

            }
        };
        ((TextView) view).addTextChangedListener(viewLatTextWatcher);
        view = Utils.findRequiredView(source, R.id.lng, "method 'onTextChange'");
        target.mLngInput = Utils.castView(view, R.id.lng, "field 'mLngInput'", EditText.class);
        viewLng = view;
        viewLngTextWatcher = new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange(s);
            }

            @Override
            public final void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public final void afterTextChanged(Editable source) {

            }
        };
        ((TextView) view).addTextChangedListener(viewLngTextWatcher);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mMapPanel = Utils.findRequiredViewAsType(source, R.id.mapPanel, "field 'mMapPanel'", FrameLayout.class);
        target.mGooglePlayNoSupported = Utils.findRequiredView(source, R.id.googlePlayNoSupported, "field 'mGooglePlayNoSupported'");

        // The colour is resolved once from the source view's context at bind time and stored as a
        // plain int in the activity.
        Context context = source.getContext();
        target.COLOR_PRIMARY = androidx.core.content.ContextCompat.getColor(context, R.color.primary);

    }

    @Override
    public final void unbind() {
        // Reading target into a local and nulling the field first makes a second unbind fail fast
        // instead of touching views that were already cleared.
        TripCreateNewLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to the view tree, so activity code
        // that uses them after unbind would hit null.
        target.mSwipeRefreshLayout = null;
        target.mAddress = null;
        target.mPoiName = null;
        target.mPhoneNumber = null;
        target.mWebsite = null;
        target.mScrollView = null;
        target.mCheckBox = null;
        target.mLatInput = null;
        target.mLngInput = null;
        target.mCoordinatorLayout = null;
        target.mMapPanel = null;
        target.mGooglePlayNoSupported = null;

        ((TextView) viewAddress).removeTextChangedListener(viewAddressTextWatcher);
        // The watcher reference is dropped only after removeTextChangedListener has used it,
        // because reversing the two steps would pass null and leave the original watcher attached.
        viewAddressTextWatcher = null;
        viewAddress = null;
        ((TextView) viewPoiName).removeTextChangedListener(viewPoiNameTextWatcher);
        viewPoiNameTextWatcher = null;
        viewPoiName = null;
        ((TextView) viewPhoneNumber).removeTextChangedListener(viewPhoneNumberTextWatcher);
        viewPhoneNumberTextWatcher = null;
        viewPhoneNumber = null;
        ((TextView) viewWebsite).removeTextChangedListener(viewWebsiteTextWatcher);
        viewWebsiteTextWatcher = null;
        viewWebsite = null;
        ((TextView) viewLat).removeTextChangedListener(viewLatTextWatcher);
        viewLatTextWatcher = null;
        viewLat = null;
        ((TextView) viewLng).removeTextChangedListener(viewLngTextWatcher);
        viewLngTextWatcher = null;
        viewLng = null;
    }
}
