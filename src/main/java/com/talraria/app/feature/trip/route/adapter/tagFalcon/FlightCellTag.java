/*
 * A selectable flight row that puts each airport's IATA code in the main label and its name in the
 * separate name label, next to the airline logo, flight number and times. updateView takes a
 * FalconPart, keeps it in mCell for getCell, and fills every view; without a logo link it uses the
 * default icon from FlightCell1Tag. A row tap and a radio button change both call the click
 * listener given at construction, with itemView as the argument. Review mode hides the radio
 * button and leaves its checked state unsynced. formatTime changes the stored time strings into
 * short hour-and-minute text.
 */
package com.talraria.app.feature.trip.route.adapter.tagFalcon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FlightCellTag extends Tag implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.arrival)
    TextView mArrival;
    @BindView(R.id.arrivalName)
    TextView mArrivalName;
    @BindView(R.id.arrivalTime)
    TextView mArrivalTime;
    @BindView(R.id.departure)
    TextView mDeparture;
    @BindView(R.id.departureName)
    TextView mDepartureName;
    @BindView(R.id.departureTime)
    TextView mDepartureTime;
    @BindView(R.id.companyIcon)
    TalrariaImageView mIcon;
    @BindView(R.id.flightNo)
    TextView mFlightNo;
    @BindView(R.id.radioBtn)
    RadioButton mRadioButton;

    /**
     * Set once in the constructor. It decides whether the radio button is shown and kept in sync
     * with the cell's checked flag.
     */
    private boolean mIsReview;
    private View.OnClickListener mOnClickListener;

    /**
     * Last FalconPart shown, or null after a non-FalconPart item. Read through getCell.
     */
    FalconRequest.FalconPart mCell;

    private String mLink;

    public FlightCellTag(Context context, View.OnClickListener onClickListener, ViewGroup parent, boolean isReview) {
        super(R.layout.adapter_item_flight_cell, context, parent);
        mIsReview = isReview;
        // The listener is saved so onCheckedChanged can send radio toggles to it as well.
        itemView.setOnClickListener(mOnClickListener = onClickListener);
    }

    @Override
    public final void updateView(int position, Object item) {
        // Any other item, null included, sets mCell to null and returns without clearing the
        // views, so they keep the previous content.
        mCell = item instanceof FalconRequest.FalconPart ? (FalconRequest.FalconPart) item : null;

        mLink = null;

        if (mCell == null) return;

        // airline() and its logo may be null. arrival() and departure() are used without a check
        // and must be non-null.
        FalconRequest.Part company = mCell.airline();
        Photo logo = company == null ? null : company.logo();

        mLink = logo == null ? null : logo.photoLink();
        // Falls back when the link is null or empty, so every row loads some logo.
        mLink = TextUtils.isEmpty(mLink) ? FlightCell1Tag.DEFAULT_FLIGHT_ICON : mLink;

        mIcon.setImageWithListener(mLink, null, R.drawable.ic_talraria_primary);

        mFlightNo.setText(mCell.number());

        FalconRequest.Part arrivalAirport = mCell.arrival();

        // Unlike FlightCell1Tag, this shows the IATA code in the main label and keeps the name
        // label visible with the full name.
        mArrival.setText(arrivalAirport.iata());
        mArrivalName.setText(arrivalAirport.name());

        // An unparseable time gives null and leaves the label empty.
        mArrivalTime.setText(formatTime(arrivalAirport.time()));

        FalconRequest.Part departureAirport = mCell.departure();

        mDeparture.setText(departureAirport.iata());
        mDepartureName.setText(departureAirport.name());

        mDepartureTime.setText(formatTime(departureAirport.time()));

        // Detaching before setChecked stops the restored state from firing onCheckedChanged and
        // the click listener during binding. Reattaching afterward keeps user toggles reported.
        if (!mIsReview) {
            mRadioButton.setOnCheckedChangeListener(null);
            mRadioButton.setChecked(mCell.isChecked());
            mRadioButton.setOnCheckedChangeListener(this);
        }

        mRadioButton.setVisibility(mIsReview ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads "dd-MMM-yyyy HH:mm" with English month names and writes "ahh:mm" in the device locale.
     * A time part of 07:15 gives "AM07:15" in an English locale. A ParseException is logged and
     * null is returned.
     */
    public static String formatTime(String time) {
        String formatTime = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
            Date date = (Date) format.parseObject(time);
            if (date != null) {
                format.setTimeZone(Util.UTC);
                format = new SimpleDateFormat("ahh:mm", Locale.getDefault());
                formatTime = format.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatTime;
    }

    public final FalconRequest.FalconPart getCell() {
        return mCell;
    }

    /**
     * Runs for both checking and unchecking and always passes itemView, so the listener sees the
     * same view it gets for a row tap.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (mOnClickListener != null) mOnClickListener.onClick(itemView);
    }
}
