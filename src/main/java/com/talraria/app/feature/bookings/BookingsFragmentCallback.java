/*
 * Request callback that hands each orders API result back to BookingsFragment through its static
 * handleOrdersResult, along with the fragment and FragmentActivity captured at construction.
 */
package com.talraria.app.feature.bookings;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.Result;

public final class BookingsFragmentCallback implements RequestApi.Callback {

    public final BookingsFragment bookingsFragment;
    public final FragmentActivity callerFragment;

    public BookingsFragmentCallback(final BookingsFragment bookingsFragment, final FragmentActivity callerFragment) {
        this.bookingsFragment = bookingsFragment;
        this.callerFragment = callerFragment;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        // reqCode is not consulted, so every result that reaches this instance goes to the same
        // handler, whatever request produced it.
        BookingsFragment.handleOrdersResult(this.bookingsFragment, this.callerFragment, context, result);
    }
}
