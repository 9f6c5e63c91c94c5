/*
 * Fills the year-review summary from a review item. If the city array is null, it shows the
 * no-trips sentence with the year. Otherwise it formats a sentence from the trip count, the
 * distance in km or miles, the year and the cities, with the trip and distance parts in bold and
 * the primary color. It also lists named add-on cities, shows the add-cities control only for
 * status 1, and swaps the AI button label for status 3. Clicks on either button carry this tag as
 * the view tag, so the listener can read getData.
 */
package com.talraria.app.feature.trip.container.adapter.tag.review;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.TripContainerYearReviewAdapter;
import com.talraria.app.request.TripContainerYearReviewRequest;
import com.talraria.app.util.Util;
import com.talraria.core.bank.result.AutoCompleteV2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TripContainerYearReviewOperationTag extends Tag {

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.createdByAI)
    TextView mCreatedByAI;

    @BindView(R.id.appendCities)
    TextView mAppendCities;

    @BindView(R.id.addCities)
    View mAddCities;

    @BindView(R.id.addCitiesTitle)
    View mAddCitiesTitle;

    /**
     * Takes four arguments in this order: trip count, distance, year and joined city names.
     */
    @BindString(R.string._description_year_review)
    String FORMAT_DESC;

    @BindString(R.string._description_year_review_no_trip)
    String FORMAT_DESC_NO_TRIPS;

    private TripContainerYearReviewAdapter.ContainerReview mData;
    private final View.OnClickListener mOnClickListener;

    public TripContainerYearReviewOperationTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_trip_container_year_review_operation, context, parent);

        mOnClickListener = onClickListener;
    }

    public final TripContainerYearReviewAdapter.ContainerReview getData() {
        return mData;
    }

    @OnClick({R.id.addCities, R.id.createdByAI})
    public void click(View view) {
        view.setTag(this);

        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof TripContainerYearReviewAdapter.ContainerReview) {

            TripContainerYearReviewAdapter.ContainerReview review = mData = (TripContainerYearReviewAdapter.ContainerReview) object;
            TripContainerYearReviewRequest.TripContainerYearReviewResult totalYearReview = review.getData();
            // When the review has no result, every view keeps whatever the last bind put there.
            if (null != totalYearReview) {
                String[] cities = totalYearReview.cities();

                // Only a null array takes this branch; an empty array still goes down the
                // full-sentence path.
                if (null == cities) {
                    mDescription.setText(String.format(FORMAT_DESC_NO_TRIPS, totalYearReview.year()));
                } else {
                    boolean isKm = Util.isMetric();
                    final String fmt = getContext().getString(isKm ? R.string.format_km : R.string.format_mile);

                    // Miles are kilometres times 0.621371, so 100 km gives 62.1371, which rounds
                    // to 62.
                    float km = totalYearReview.totalDistanceKm(), value = isKm ? km : (km * 0.621371F);
                    long distance = Math.round(value);

                    // Grouping follows the default locale, so 12345 becomes "12,345" in English
                    // locales. The spaces added around the distance and the trip count help
                    // indexOf find them as separate words, for example a count of 3 rather than
                    // the 3 inside a year.
                    String dist = " " + String.format(fmt, NumberFormat.getInstance().format(distance)) + " ";
                    String trip = " " + totalYearReview.totalTrips() + " ";

                    // The year-review cities are joined with "," and no space, unlike the added
                    // cities below, which use ", ".
                    String description = String.format(FORMAT_DESC, trip, dist, totalYearReview.year(), TextUtils.join(",", totalYearReview.cities()));

                    SpannableStringBuilder builder = new SpannableStringBuilder(description);

                    // indexOf returns the first match, so the spans cover the first place the
                    // padded count appears.
                    int startTrip = description.indexOf(trip);
                    int lengthTrip = trip.length();
                    builder.setSpan(
                            new StyleSpan(Typeface.BOLD), startTrip, startTrip + lengthTrip,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    );
                    builder.setSpan(
                            new ForegroundColorSpan(COLOR_PRIMARY), startTrip, startTrip + lengthTrip,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    );

                    int startDist = description.indexOf(dist);
                    int lengthDist = dist.length();

                    // The end of the span is pulled back by fmt.length() - 4 characters. With a
                    // six-character format, the span stops two characters before the end of dist;
                    // with a four-character format, it covers all of dist.
                    builder.setSpan(
                            new StyleSpan(Typeface.BOLD), startDist, startDist + lengthDist - (fmt.length() - 4),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    );
                    builder.setSpan(
                            new ForegroundColorSpan(COLOR_PRIMARY), startDist, startDist + lengthDist - (fmt.length() - 4),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    );

                    mDescription.setText(builder);
                }

                // Added cities without a name are skipped. An empty result gives an empty string,
                // while a null list leaves append null and the text empty.
                List<AutoCompleteV2> cityList = mData.getMakeUpCities();
                String append = null;
                if (null != cityList) {
                    // Only cities that have a name are listed
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < cityList.size(); i++) {
                        String name = cityList.get(i).cityName();
                        if (!TextUtils.isEmpty(name)) {
                            names.add(name);
                        }
                    }

                    append = TextUtils.join(", ", names.toArray(new String[0]));
                }

                mAppendCities.setText(append);

                // Only status 1 enables and shows the add-cities control; any other status hides
                // it with GONE, so it takes no space.
                boolean enabled = totalYearReview.status() == 1;
                mAddCities.setEnabled(enabled);
                mAddCities.setVisibility(!enabled ? View.GONE : View.VISIBLE);
                // The title takes the control's visibility, so the two always appear or hide
                // together.
                mAddCitiesTitle.setVisibility(mAddCities.getVisibility());

                // Status 3 selects the alternate label; every other status uses the default one.
                mCreatedByAI.setText(
                        totalYearReview.status() == 3 ?
                                R.string._btn_text_year_review_1 : R.string._btn_text_year_review
                );
            }
        }
    }
}
