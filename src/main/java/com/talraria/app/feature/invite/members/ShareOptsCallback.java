/*
 * One class implements three unrelated callbacks, each with its own constructor, and keeps their
 * inputs in shared untyped fields. The ShareOptsActivity constructor serves onPublished, the
 * TripFlightDetailInputActivity constructor serves onTimeSet, and the PayIssue constructor serves
 * onButtonClicked. Each handler casts the fields back to the types of its own constructor, so
 * calling a handler on an object built by another constructor throws ClassCastException.
 */
package com.talraria.app.feature.invite.members;

import com.talraria.app.feature.journals.JournalPublishRequest;
import com.talraria.app.feature.trip.route.TripFlightDetailInputActivity;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.request.Member;
import com.talraria.app.shop.request.PayIssue;
import com.talraria.app.shop.request.PayRequest;

import java.util.Calendar;

public final class ShareOptsCallback implements JournalPublishRequest.PublishCallback,
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener, dialog.ButtonCallback {

    private final int index;
    private final Object activity;
    private final Object value;
    private final Object extra;

    public ShareOptsCallback(ShareOptsActivity activity, String status, int index, Member member) {
        this.activity = activity;
        value = status;
        this.index = index;
        extra = member;
    }

    @Override
    public void onPublished(String label, String action) {
        final ShareOptsActivity shareOpts = (ShareOptsActivity) activity;
        final Member member = (Member) extra;
        final String status = (String) value;
        // Only the label from the publish result is forwarded; the action argument is not used.
        ShareOptsActivity.onPublicStatusResult(shareOpts, status, index, member, label);
    }

    public ShareOptsCallback(TripFlightDetailInputActivity activity, FalconRequest.FalconPart falconPart, Calendar calendar, int index) {
        this.activity = activity;
        value = falconPart;
        extra = calendar;
        this.index = index;
    }

    @Override
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hourOfDay, int minute, int second) {
        final Calendar calendar = (Calendar) extra;
        // Only hourOfDay and minute are passed on; the picker's second is dropped.
        TripFlightDetailInputActivity.applyDuration(
                (TripFlightDetailInputActivity) activity,
                (FalconRequest.FalconPart) value,
                calendar,
                index, hourOfDay, minute);
    }

    public ShareOptsCallback(PayIssue activity, int pos, PayRequest.PayResultOrder payOrder, PayRequest.PayResultProduction resultProduction) {
        this.activity = activity;
        index = pos;
        value = payOrder;
        extra = resultProduction;
    }

    @Override
    public void onButtonClicked(dialog.CardRequest dialog, dialog.ButtonType action) {
        // The dialog and button type are not read, so every button click triggers the same
        // dispatch with the stored position, order and production.
        PayIssue.dispatchPaymentCallback((PayIssue) activity, index, (PayRequest.PayResultOrder) value, (PayRequest.PayResultProduction) extra);
    }
}
