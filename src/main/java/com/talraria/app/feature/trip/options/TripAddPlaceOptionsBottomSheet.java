/*
 * Shows a bottom sheet listing ways to add a place to a trip and reports the choice once the sheet
 * closes. A click records the chosen Callback.Item, builds the Intent to launch when that choice
 * has one, logs an analytics event and dismisses; onDismiss then hands item and Intent to the
 * callback and resets both. setUnconfirmedItem must be called before the dialog is created,
 * because onCreateDialog reads it to show or hide the booking row.
 */
package com.talraria.app.feature.trip.options;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.feature.bookings.BookingsImportActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditAddPlaceCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TripAddPlaceOptionsBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Intent the caller should start for the chosen item; it stays null for cancel, the Google
     * import and the unconfirmed option.
     */
    private Intent mResult;
    private Callback mCallback;
    /**
     * Starts as CANCEL so a sheet closed without a click, such as by swiping it away, reports
     * CANCEL.
     */
    private int mCurrentItem = Callback.Item.CANCEL;
    private boolean mIsUnconfirmedItem;

    /**
     * The argument type must also implement Callback, since it is stored in a Callback field.
     */
    public final void setCallback(TripPlansEditAddPlaceCallback callback) {
        mCallback = callback;
    }

    public final void setUnconfirmedItem(boolean unconfirmedItem) {
        mIsUnconfirmedItem = unconfirmedItem;
    }

    @OnClick({
            R.id.add_place_options_my_collections, R.id.add_place_options_search_attractions, R.id.add_import_from_google_map, R.id.add_place_options_of_hotel
            ,R.id.add_place_options_create_a_new_location, R.id.add_place_options_from_booking, R.id.add_unconfirmed_schedule ,R.id.cancel})
    @Override
    public void onClick(View v) {
        mResult = null;
        FragmentActivity activity = getActivity();

        // Stays 0 for cancel, the Google import and the unconfirmed option, and the check below
        // uses that to skip analytics for them.
        int eventId = 0;

        switch (v.getId()) {
            case R.id.cancel:
                mCurrentItem = Callback.Item.CANCEL;
                break;

            case R.id.add_place_options_my_collections:
                mCurrentItem = Callback.Item.COLLECTIONS;
                mResult = new Intent(activity, TripMyCollectionsActivity.class).putExtra("_IS_DISABLED_EDITOR", true);
                eventId = R.id.Itinerary_D_Click_D_ItineraryAddFromCollection;
                break;

            case R.id.add_place_options_search_attractions:
                mCurrentItem = Callback.Item.ATTRACTION;
                mResult = new Intent(activity, TripSearchAttractionsActivity.class);
                eventId = R.id.Itinerary_D_Click_D_ItineraryAddFromSearchAttraction;
                break;

            case R.id.add_import_from_google_map:
                mCurrentItem = Callback.Item.GOOGLE;
                eventId = R.id.Itinerary_D_Click_D_ItineraryImportGoogleClick;
                break;

            case R.id.add_place_options_of_hotel:
                mCurrentItem = Callback.Item.ADD_HOTEL;
                // The hotel option opens the same search screen as attractions; only ADD_HOTEL in
                // mCurrentItem tells the callback which flow was chosen.
                mResult = new Intent(activity, TripSearchAttractionsActivity.class);
                eventId = R.id.Itinerary_D_Click_D_ItineraryAddHotel;
                break;

            case R.id.add_place_options_create_a_new_location:
                mCurrentItem =  Callback.Item.CREATE_NEW_ATTRACTION;
                mResult = new Intent(activity, TripCreateNewLocationActivity.class);
                eventId = R.id.Itinerary_D_Click_D_ItineraryAddPrivateAttraction;
                break;

            case R.id.add_place_options_from_booking:
                mCurrentItem =  Callback.Item.BOOKING;
                mResult = new Intent(activity, BookingsImportActivity.class).putExtra("_REVIEW_DATA_ENTRY", 1);
                eventId = R.id.Itinerary_D_Click_D_ItineraryAddFromBooking;
                break;

            case R.id.add_unconfirmed_schedule:
                mCurrentItem =  Callback.Item.UNCONFIRMED;
                break;
        }

        if (eventId != 0) {
            Analytics.getInstance().trackResourceEvent(eventId, null);
        }

        // Dismissing triggers onDismiss, which delivers mCurrentItem and mResult; this method
        // sends nothing to the callback itself.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.frag_add_place_options, null);
        dialog.setContentView(view);

        ButterKnife.bind(this, view);

        // The booking row shows only when mIsUnconfirmedItem is true and the unconfirmed row is
        // always hidden; both views stay in the layout, so the binding still finds them.
        view.findViewById(R.id.add_place_options_from_booking).setVisibility(mIsUnconfirmedItem ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.add_unconfirmed_schedule).setVisibility(View.GONE);

        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        // Opens the sheet fully expanded rather than at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallback != null) {
            mCallback.onItemSelected(mCurrentItem, mResult);
        }
        // -1 equals Callback.Item.CANCEL, so a later dismissal with no new click reports cancel
        // with a null Intent.
        mCurrentItem = -1;
        mResult = null;
    }

    public interface Callback {

        @interface Item {
            int CANCEL = -1;

            int ATTRACTION = 0;
            int COLLECTIONS= 1;
            int GOOGLE = 2;
            int ADD_HOTEL = 3;
            int CREATE_NEW_ATTRACTION = 4;
            int BOOKING = 5;
            int UNCONFIRMED = 6;
        }

        void onItemSelected(@Item int item, Intent result);
    }
}
