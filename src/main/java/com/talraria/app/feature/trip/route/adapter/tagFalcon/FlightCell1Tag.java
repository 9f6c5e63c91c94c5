/*
 * A selectable flight row. It shows the airline logo, the flight number, and the full names and
 * times of the arrival and departure airports; the separate name labels are hidden. updateView
 * takes a FalconPart, keeps it in mCell for getCell, and fills the views. The row's click listener
 * serves both row taps and radio button changes, and each call receives itemView. In review mode
 * the radio button is hidden and its state is left alone. formatTime changes each stored time
 * string into a short hour-and-minute text.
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

public class FlightCell1Tag extends Tag implements CompoundButton.OnCheckedChangeListener {
    /**
     * Used, here and by FlightCellTag, whenever the airline or its logo is missing or the logo
     * link is empty.
     */
    public static final String DEFAULT_FLIGHT_ICON = "https://cdn.example/airline/logo/icon_airline_default.png";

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
     * Fixed at construction. When true, the radio button's checked state is never synced and the
     * button stays hidden.
     */
    private boolean mIsReview;
    private View.OnClickListener mOnClickListener;

    /**
     * Holds the last item given to updateView, or null if that item was not a FalconPart. getCell
     * returns this.
     */
    FalconRequest.FalconPart mCell;

    /**
     * Always the final link passed to the image view: either the logo link or the default icon,
     * and null only before any FalconPart has been shown.
     */
    private String mLink;

    public FlightCell1Tag(Context context, View.OnClickListener onClickListener, ViewGroup parent, boolean isReview) {
        super(R.layout.adapter_item_flight_cell_1, context, parent);
        mIsReview = isReview;
        // The same listener is also called by onCheckedChanged, so row taps and radio toggles
        // arrive in one place.
        itemView.setOnClickListener(mOnClickListener = onClickListener);
    }

    @Override
    public final void updateView(int position, Object item) {
        // A null item or one of another type leaves mCell null. The method then returns without
        // clearing the views, so they keep the previous item's content.
        mCell = item instanceof FalconRequest.FalconPart ? (FalconRequest.FalconPart) item : null;

        mLink = null;

        if (mCell == null) return;

        // Only the airline and its logo are checked for null. arrival() and departure() below must
        // be non-null, or name() throws.
        FalconRequest.Part company = mCell.airline();
        Photo logo = company == null ? null : company.logo();

        mLink = logo == null ? null : logo.photoLink();
        // A null or empty link both fall back to the default icon, so the image view is always
        // given a link to load.
        mLink = TextUtils.isEmpty(mLink) ? DEFAULT_FLIGHT_ICON : mLink;

        // The drawable passed here is shown while the link loads.
        mIcon.setImageWithListener(mLink, null, R.drawable.ic_talraria_primary);

        mFlightNo.setText(mCell.number());

        FalconRequest.Part arrivalAirport = mCell.arrival();

        // The airport name goes into the main label, the separate name label stays hidden
        mArrivalName.setVisibility(View.GONE);

        mArrival.setText(arrivalAirport.name());

        // If the time cannot be parsed, formatTime returns null and the label shows empty.
        mArrivalTime.setText(formatTime(arrivalAirport.time()));

        FalconRequest.Part departureAirport = mCell.departure();

        mDepartureName.setVisibility(View.GONE);
        mDeparture.setText(departureAirport.name());

        mDepartureTime.setText(formatTime(departureAirport.time()));

        // The listener is detached before setChecked and reattached after it. Without this,
        // restoring the saved state on a recycled row would fire onCheckedChanged and report a tap
        // the user never made.
        if (!mIsReview) {
            mRadioButton.setOnCheckedChangeListener(null);
            mRadioButton.setChecked(mCell.isChecked());
            mRadioButton.setOnCheckedChangeListener(this);
        }

        mRadioButton.setVisibility(mIsReview ? View.GONE : View.VISIBLE);
    }

    /**
     * Parses the "dd-MMM-yyyy HH:mm" pattern using English month abbreviations, then prints the
     * marker and 12-hour time in the device locale. A time part of 14:30 becomes "PM02:30" in an
     * English locale. Text that cannot be parsed is logged and returns null.
     */
    public static String formatTime(String time) {
        String formatTime = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
            Date date = (Date) format.parseObject(time);
            if (date != null) {
                format.setTimeZone(Util.UTC);
                // The output pattern puts the AM/PM marker first and pads the hour to two digits,
                // for example "AM09:05".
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
     * Fires on both check and uncheck, and passes itemView rather than the radio button, so the
     * listener cannot tell a toggle from a row tap.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (mOnClickListener != null) mOnClickListener.onClick(itemView);
    }
}
