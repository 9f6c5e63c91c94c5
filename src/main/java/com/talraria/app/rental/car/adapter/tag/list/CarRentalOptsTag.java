/*
 * Drives a car-rental search form made of four linked spinners (pickup area, pickup place, return
 * area, return place), two date/time label pairs, seat and luggage pickers, and a checkbox that
 * shows or hides the return block. All form state lives in one CarRentalOptions instance, which
 * the spinner listeners update with the positions they select. Each pickup selection refills the
 * spinners below it, so choosing a pickup area rebuilds the pickup places, and choosing a pickup
 * place rebuilds both return spinners. Saved selections arrive as four pending indexes from
 * options.getIndexes(). Each spinner prefers its pending index once and then resets it to -1, so
 * later user choices win. applyOptionsRanges starts the chain by filling the pickup area spinner.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.rental.Options;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalActivity;
import com.talraria.app.rental.car.CarRentalDatePicker;
import com.talraria.app.rental.car.CarRentalOptionalPicker;
import com.talraria.app.rental.car.CarRentalOptions;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.DayPickerRange;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.core.bank.result.Country;
import com.talraria.core.poi.query.result.detail.Periods;

import com.google.common.primitives.Ints;
import filter.ListFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The static helpers take the tag as a parameter and reach its bound views directly.
 */
public class CarRentalOptsTag extends RentalTag {

    @BindView(R.id.carRentalDatePickerTime)
    TextView mDateTime;
    @BindView(R.id.carRentalDatePickerDate)
    TextView mDate;
    @BindView(R.id.carRentalDatePickerTime1)
    TextView mDateTime1;
    @BindView(R.id.carRentalDatePickerDate1)
    TextView mDate1;

    @BindView(R.id.getCar)
    View mGetCarGroup;
    @BindView(R.id.returnCar)
    View mReturnCarGroup;

    @BindView(R.id.selectGetCarPlace)
    Spinner mGetCarPlaces;
    @BindView(R.id.selectReturnCarPlace)
    Spinner mReturnCarPlaces;

    @BindView(R.id.selectGetCarPlaceArea)
    Spinner mGetCarPlacesArea;
    @BindView(R.id.selectReturnCarPlaceArea)
    Spinner mReturnCarPlacesArea;

    @BindView(R.id.carRentalSearch)
    View mCarRentalSearchBtn;
    @BindView(R.id.carRentalMoreOpts)
    View mCarRentalMoreOpts;
    @BindView(R.id.rentSeat)
    Spinner mCarRentalSeat;
    @BindView(R.id.rentLuggage)
    Spinner mCarRentalLuggage;
    @BindView(R.id.title1)
    View mTitle1;

    @BindView(R.id.ifDifferentGetCarPlace)
    CheckBox mIfDifferentGetCarPlace;

    /**
     * Shared form state that every listener reads and writes. applySeatAndLuggageCounts returns
     * this same instance, not a copy.
     */
    private final CarRentalOptions mCarRentalOptions;

    /**
     * Date picker bounds in epoch milliseconds, parsed from the options' duration in
     * applyOptionsRanges. They stay 0 until then, or when parsing fails.
     */
    private long mMinDate;
    private long mMaxDate;
    /**
     * Created in initViews and replaceable through setMapPoiOperator. attachActivity and the map
     * icon clicks call into it.
     */
    private CarRentalMapPoiOperator mMapPoiOperator;
    /**
     * Areas currently shown in the return area spinner, in spinner order.
     */
    private List<Country> mReturnAreas;

    /**
     * Placeholder entries used for the four spinners while the options hold no POI list.
     */
    String _DEFAULT_CAR_RENTAL_PLACE = "";
    String _DEFAULT_CAR_RENTAL_PLACE_AREA = "";
    /**
     * Pending restore indexes taken from options.getIndexes(), in the order pickup area, return
     * area, pickup place, return place. -1 means nothing is pending. Each one is cleared once its
     * spinner has used it.
     */
    private int mInitAreaFrom = -1;
    private int mInitAreaTo = -1;
    private int mInitPlaceStart = -1;
    private int mInitPlaceEnd = -1;

    /**
     * Item layout used for every spinner adapter in this form.
     */
    public static final int SIMPLE_LIST_ITEM_1 = R.layout.adapter_item_car_rental_item_opts_spinner_text;

    /**
     * Wraps an existing options object and builds the views with prepare set to false, so opening
     * hours are not applied during construction.
     */
    public CarRentalOptsTag(Context context, View itemView, CarRentalOptions carRentalOptions, CarRentalOptionalPicker carRentalOptionalPicker) {
        super(context, itemView, carRentalOptionalPicker);
        mCarRentalOptions = carRentalOptions;
        initViews(false);
    }

    public CarRentalOptions getCarRentalOptions() {
        return mCarRentalOptions;
    }

    /**
     * Turns spinner positions back into counts by adding the range minimum, or 1 when the range is
     * missing. Example: a seat range with min 2 and spinner position 2 gives 4 seats. The counts
     * are written into the shared options, which are then returned.
     */
    public CarRentalOptions applySeatAndLuggageCounts() {
        MinMaxRequiredTitle seatRange = mCarRentalOptions.getSeatPickerRange();
        int selectedSeats = mCarRentalSeat.getSelectedItemPosition() + (seatRange == null ? 1 : seatRange.min());
        MinMaxRequiredTitle luggageRange = mCarRentalOptions.getLuggagePickerRange();
        int selectedLuggage = mCarRentalLuggage.getSelectedItemPosition() + (luggageRange != null ? luggageRange.min() : 1);
        CarRentalOptions carRentalOptions = mCarRentalOptions;
        carRentalOptions.setSeats(selectedSeats);
        carRentalOptions.setLuggage(selectedLuggage);
        return carRentalOptions;
    }

    /**
     * Relies on the map operator that initViews always creates.
     */
    public void attachActivity(CarRentalActivity activity) {
        mMapPoiOperator.registerLauncher(activity);
    }

    /**
     * Links the operator back to this tag so it can reach the form.
     */
    public void setMapPoiOperator(CarRentalMapPoiOperator mapPoiOperator) {
        mMapPoiOperator = mapPoiOperator;
        mapPoiOperator.setTag(this);
    }

    /**
     * Starts from new empty options and passes prepare as true, so opening hours are applied when
     * POIs are present.
     */
    public CarRentalOptsTag(CarRentalActivity activity, ViewGroup group, CarRentalActivity carRentalActivity) {
        super(R.layout.adapter_item_car_rental_item_opts, activity, carRentalActivity, group);

        mCarRentalOptions = new CarRentalOptions();

        initViews(true);
    }

    /**
     * Wires the spinner listeners and schedules the spinner sizing. Sets how the return block is
     * first shown. Then either fills the spinners with placeholders when there are no POIs, or
     * restores indexes, ranges, date labels and passenger pickers.
     */
    public void initViews(boolean prepare) {
        // Choosing a pickup area resets the return area and both place indexes to 0, then fills
        // the pickup place spinner with the POI names of that area.
        mGetCarPlacesArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int pos, long id) {
                CarRentalOptions o = getCarRentalOptions();
                o.setPickupAreaIdx(pos);
                o.setReturnAreaIdx(0);
                o.setStartIndex(0);
                o.setEndIndex(0);

                List<Country> areas = getCarRentalOptions().getAreas();
                Country area = areas == null ? null : areas.get(getCarRentalOptions().getPickupAreaIdx());
                SparseArray<List<CarRental.ProductCarRentalPoi>> group = area == null ? null : getCarRentalOptions().getPoiGroup();
                List<CarRental.ProductCarRentalPoi> pois = group != null ? group.get(area.id()) : null;
                if (pois != null) {
                    int size = pois.size();
                    String[] data = new String[size];

                    for (int i = 0; i < size; i++) {
                        CarRental.ProductCarRentalPoi poi = pois.get(i);
                        String name = poi.name();
                        // Null or empty names become empty entries, so spinner positions stay
                        // aligned with the POI list.
                        data[i] = TextUtils.isEmpty(name) ? "" : name;
                    }

                    if (mGetCarPlaces != null) {
                        mGetCarPlaces.setAdapter(new ArrayAdapter(getContext(), SIMPLE_LIST_ITEM_1, data));
                        // Prefers the pending pickup place index over the start index that was
                        // just reset to 0, then clamps it to the last entry. Example: a pending
                        // index of 5 with three POIs selects position 2.
                        int idx = Math.min(size - 1, Math.max(getInitPlaceStart(), getCarRentalOptions().getStartIndex()));
                        mGetCarPlaces.setSelection(idx, false);
                        // Cleared right after use, so a later area change falls back to position
                        // 0.
                        clearInitPlaceStart();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        // Choosing a pickup place records it, resets the return side and refreshes the date
        // labels. It then rebuilds the return area and return place spinners from the arrival ids
        // of the selected POI.
        mGetCarPlaces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int pos, long id) {
                CarRentalOptions options = getCarRentalOptions();
                options.setReturnAreaIdx(0);
                options.setEndIndex(0);
                options.setStartIndex(pos);

                // Opening hours are reapplied only while a restore is still pending, not on every
                // later user choice.
                if (getInitAreaFrom() != -1 || getInitPlaceStart() != -1) {
                    options.applyOpeningHours();
                }

                // Reloads the pending indexes from the options so the return spinners below can
                // restore their saved positions.
                setInitIndexes(options.getIndexes());
                updateDateLabels();

                // Without the full POI list there is nothing to filter the return side against, so
                // the return spinners keep their current contents.
                List<CarRental.ProductCarRentalPoi> all_pois = options.getAllPois();
                if (all_pois == null) {
                    return;
                }

                List<Country> areas = options.getAreas();
                int area_id = areas.get(options.getPickupAreaIdx()).id();
                SparseArray<List<CarRental.ProductCarRentalPoi>> group = options.getPoiGroup();
                List<CarRental.ProductCarRentalPoi> pois = group == null ? null : group.get(area_id);
                CarRental.ProductCarRentalPoi selected = pois == null ? null : pois.get(options.getStartIndex());
                if (selected == null) {
                    return;
                }

                // The selected POI must carry at least one arrival id, because the first one is
                // read directly.
                List<Integer> getCarArrivalIds = Ints.asList(selected.arrivalIds());

                Integer firstArrivalId = getCarArrivalIds.get(0);
                int poiId = selected.id();
                // notSamePoi compares the pickup area id with the POI id. onlyWithSamePoi is true
                // when the POI's only arrival id is its own id.
                boolean notSamePoi = area_id != poiId;
                boolean onlyWithSamePoi = getCarArrivalIds.size() == 1 && firstArrivalId == poiId;

                // The checkbox is disabled only when both flags hold. Example: area id 3, POI id 7
                // and arrival ids [7] make both flags true. The box is then unchecked if it was
                // checked, disabled, and dimmed to half alpha.
                boolean enabledDifferentCheckBox = notSamePoi == false || !onlyWithSamePoi;

                if (notSamePoi && mIfDifferentGetCarPlace.isChecked()) {
                    mIfDifferentGetCarPlace.setChecked(!onlyWithSamePoi);
                }

                mIfDifferentGetCarPlace.setEnabled(enabledDifferentCheckBox);
                mIfDifferentGetCarPlace.setAlpha(enabledDifferentCheckBox ? 1 : 0.5f);

                // Filters every POI against the arrival ids, then collects the area ids of the
                // matches so the area list can be filtered the same way.
                List<CarRental.ProductCarRentalPoi> filteredPois = new ArrayList<CarRental.ProductCarRentalPoi>(ListFilter.filter(all_pois, new IdMatchPredicate(1, getCarArrivalIds)));
                CarRentalOptions carRetntalOpts = getCarRentalOptions();
                carRetntalOpts.setReturnAreaIdx(0);
                carRetntalOpts.setEndIndex(0);

                Set<Integer> filteredAreaIds = new HashSet<>();
                for (int k = 0; k < filteredPois.size(); k++) {
                    filteredAreaIds.add(filteredPois.get(k).areaId());
                }

                List<Country> filteredAreas = new ArrayList<Country>(ListFilter.filter(areas, new IdMatchPredicate(2, filteredAreaIds)));
                // Kept so the return area listener maps its spinner positions to these filtered
                // areas instead of the full list.
                mReturnAreas = filteredAreas;

                int areaSize = filteredAreas.size();
                String[] data = new String[areaSize];

                for (int i = 0; i < areaSize; i++) {
                    data[i] = filteredAreas.get(i).name();
                }

                if (mReturnCarPlacesArea != null) {
                    mReturnCarPlacesArea.setAdapter(new ArrayAdapter(getContext(), SIMPLE_LIST_ITEM_1, data));
                    // Same pending-index rule as the pickup side. A pending return area wins over
                    // 0, is clamped to the last entry, and is then cleared.
                    int idx = Math.min(areaSize - 1, Math.max(getInitAreaTo(), getCarRentalOptions().getReturnAreaIdx()));
                    mReturnCarPlacesArea.setSelection(idx, false);
                    clearInitAreaTo();
                }

                int returnSize = filteredPois.size();
                data = new String[returnSize];

                for (int i = 0; i < returnSize; i++) {
                    data[i] = filteredPois.get(i).name();
                }

                if (mReturnCarPlaces != null) {
                    mReturnCarPlaces.setAdapter(new ArrayAdapter(getContext(), SIMPLE_LIST_ITEM_1, data));

                    // The pending return place is clamped to the filtered POI count, then cleared.
                    int idx = Math.min(returnSize - 1, Math.max(getInitPlaceEnd(), getCarRentalOptions().getEndIndex()));
                    mReturnCarPlaces.setSelection(idx, false);
                    clearInitPlaceEnd();
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        // Choosing a return area resets the return place to 0. Each map icon is enabled only when
        // its POI has a location, and disabled icons are drawn at 0.15 alpha.
        mReturnCarPlacesArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int pos, long id) {
                CarRentalOptions options = getCarRentalOptions();
                options.setReturnAreaIdx(pos);
                options.setEndIndex(0);

                SparseArray<List<CarRental.ProductCarRentalPoi>> group = getCarRentalOptions().getPoiGroup();
                if (group == null) {
                    return;
                }

                List<Country> areas = getCarRentalOptions().getAreas();
                // The pickup POI comes from the full area list. The return area comes from the
                // filtered list when there is one. The return POI is then looked up by end index
                // in the whole group for that area, not in the filtered arrivals.
                List<CarRental.ProductCarRentalPoi> getCarSrc = group.get(areas.get(getCarRentalOptions().getPickupAreaIdx()).id());
                List<Country> returnAreas = mReturnAreas != null ? mReturnAreas : areas;
                List<CarRental.ProductCarRentalPoi> returnCarSrc = group.get(returnAreas.get(getCarRentalOptions().getReturnAreaIdx()).id());

                CarRental.ProductCarRentalPoi getCarPoi = getCarSrc == null ? null : getCarSrc.get(getCarRentalOptions().getStartIndex());
                boolean getMapEnabled = getCarPoi != null && getCarPoi.location() != null;
                AppCompatImageView getPOI = itemView.findViewById(R.id.getMapPOI);
                getPOI.setEnabled(getMapEnabled);
                getPOI.setAlpha(getPOI.isEnabled() ? 1 : 0.15f);

                CarRental.ProductCarRentalPoi returnCarPoi = returnCarSrc == null ? null : returnCarSrc.get(getCarRentalOptions().getEndIndex());
                boolean returnMapEnabled = returnCarPoi != null && returnCarPoi.location() != null;
                AppCompatImageView returnPOI = itemView.findViewById(R.id.returnMapPOI);
                returnPOI.setEnabled(returnMapEnabled);
                returnPOI.setAlpha(returnPOI.isEnabled() ? 1 : 0.15f);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        // Records the chosen return place as the end index.
        mReturnCarPlaces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int pos, long id) {
                getCarRentalOptions().setEndIndex(pos);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {

            }
        });

        // The width adjustments are posted to the UI thread's queue instead of running during
        // construction.
        if (mGetCarPlaces != null && mGetCarPlacesArea != null) {
            mGetCarPlaces.post(new SpinnerWidthRunnable(mGetCarPlacesArea, mGetCarPlaces, 1));
        }

        if (mReturnCarPlaces != null && mReturnCarPlacesArea != null) {
            mReturnCarPlaces.post(new SpinnerWidthRunnable(mReturnCarPlacesArea, mReturnCarPlaces, 1));
        }

        if (mGetCarPlacesArea != null) {
            mGetCarPlacesArea.post(new SpinnerWidthRunnable(this, mGetCarPlacesArea, 0));
        }

        if (mReturnCarPlacesArea != null) {
            mReturnCarPlacesArea.post(new SpinnerWidthRunnable(this, mReturnCarPlacesArea, 0));
        }

        // Created on every initViews call, replacing any operator set earlier.
        mMapPoiOperator = new CarRentalMapPoiOperator(this);

        mCarRentalMoreOpts.setVisibility(mCarRentalOptions.hasMoreButton() ? View.VISIBLE : View.GONE);

        boolean differentPlace = mCarRentalOptions.isDifferentPlace();
        // A collapsed return block has height 0. animateReturnCarGroup changes it from this
        // starting state.
        mReturnCarGroup.getLayoutParams().height = differentPlace ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        mIfDifferentGetCarPlace.setChecked(differentPlace);

        // Without POIs each spinner gets a single placeholder entry, and the date and passenger
        // setup below is skipped.
        if (mCarRentalOptions.getAllPois() == null) {
            mGetCarPlaces.setAdapter(new ArrayAdapter<String>(getContext(), SIMPLE_LIST_ITEM_1, new String[]{_DEFAULT_CAR_RENTAL_PLACE}));
            mReturnCarPlaces.setAdapter(new ArrayAdapter<String>(getContext(), SIMPLE_LIST_ITEM_1, new String[]{_DEFAULT_CAR_RENTAL_PLACE}));
            mGetCarPlacesArea.setAdapter(new ArrayAdapter<String>(getContext(), SIMPLE_LIST_ITEM_1, new String[]{_DEFAULT_CAR_RENTAL_PLACE_AREA}));
            mReturnCarPlacesArea.setAdapter(new ArrayAdapter<String>(getContext(), SIMPLE_LIST_ITEM_1, new String[]{_DEFAULT_CAR_RENTAL_PLACE_AREA}));
        } else {
            // 初始化下拉選單 Adapter
            setInitIndexes(mCarRentalOptions.getIndexes());

            // Filling the pickup area spinner here starts the listener chain for all four
            // spinners.
            applyOptionsRanges();

            if (prepare) {
                mCarRentalOptions.applyOpeningHours();
            }

            updateDateLabels();
            setupPassengerOptions();
        }
        // Final layout work is posted so it runs after the setup above.
        mGetCarPlaces.post(new OptsLayoutRunnable(this));
    }

    /**
     * Fills the pickup area spinner, parses the date bounds, enables the search button, and writes
     * the ranges back into the options.
     */
    public void applyOptionsRanges() {
        CarRentalOptions opts = mCarRentalOptions;
        DatePickerRange range = opts.getDuration();
        DayPickerRange daysRange = opts.getDaysRange();
        MinMaxRequiredTitle seatRange = opts.getSeatPickerRange();
        MinMaxRequiredTitle luggageRange = opts.getLuggagePickerRange();
        List<Country> areas = mCarRentalOptions.getAreas();

        if (areas != null) {
            int size = areas.size();
            String[] data = new String[size];

            for (int i = 0; i < size; i++) {
                data[i] = areas.get(i).name();
            }

            if (mGetCarPlacesArea != null) {
                CarRentalOptions carRentalOptions = mCarRentalOptions;
                // All four indexes are reset to 0 before the adapter changes. The pending pickup
                // area index, if any, then overrides 0 and is cleared.
                carRentalOptions.setPickupAreaIdx(0);
                carRentalOptions.setReturnAreaIdx(0);
                carRentalOptions.setStartIndex(0);
                carRentalOptions.setEndIndex(0);

                mGetCarPlacesArea.setAdapter(new ArrayAdapter(getContext(), SIMPLE_LIST_ITEM_1, data));
                int idx = Math.max(mInitAreaFrom, mCarRentalOptions.getPickupAreaIdx());
                mInitAreaFrom = -1;
                mGetCarPlacesArea.setSelection(idx, false);
            }
        }

        if (range != null) {
            String min = range.getStart();
            String max = range.getEnd();
            mMinDate = parseDateMillis(min);
            mMaxDate = parseDateMillis(max);
        }

        // Enabling the search button also unlocks the date picker clicks, which check this state.
        mCarRentalSearchBtn.setEnabled(true);

        CarRentalOptions o = mCarRentalOptions;
        o.setDuration(range);
        o.setDaysRange(daysRange);
        o.setSeatPickerRange(seatRange);
        o.setLuggagePickerRange(luggageRange);
    }

    /**
     * Parses a yyyyMMdd string using the default locale and time zone, giving local midnight in
     * epoch milliseconds. A string that cannot be parsed yields 0.
     */
    public static long parseDateMillis(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0L : date.getTime();
    }

    /**
     * Each getter returns a two-element array: index 0 is the date text and index 1 the time text.
     */
    public void updateDateLabels() {
        String[] fromArray = mCarRentalOptions.getFromDateStrings();
        mDate.setText(fromArray[0]);
        mDateTime.setText(fromArray[1]);
        String[] toArray = mCarRentalOptions.getToDateStrings();
        mDate1.setText(toArray[0]);
        mDateTime1.setText(toArray[1]);
    }

    /**
     * Stores seats and luggage as one-based positions and builds each spinner with max - min + 1
     * entries and an offset. Example: a seat range with min 2, max 7 and default 4 gives offset 1,
     * six entries, stored seats 3 and selected index 2. applySeatAndLuggageCounts later turns
     * position 2 back into 4 seats. Both ranges must be non-null here.
     */
    public void setupPassengerOptions() {
        MinMaxRequiredTitle seats = mCarRentalOptions.getSeatPickerRange();
        int min = seats.min() - 1;
        mCarRentalOptions.setSeats(seats.defaults() - min);
        new Options(getContext(), mCarRentalSeat, seats.max() - min, Math.max(0, mCarRentalOptions.getSeats() - 1), min);

        MinMaxRequiredTitle luggage = mCarRentalOptions.getLuggagePickerRange();
        min = luggage.min() - 1;
        mCarRentalOptions.setLuggage(luggage.defaults() - min);
        new Options(getContext(), mCarRentalLuggage, luggage.max() - min, Math.max(0, mCarRentalOptions.getLuggage() - 1), min);
    }

    /**
     * The date fields open a picker and the map icons open the POI selector. Any other id falls
     * back to RentalTag's handling.
     */
    @OnClick({R.id.carRentalDatePicker, R.id.carRentalDatePicker1, R.id.carRentalSearch, R.id.returnMapPOI, R.id.getMapPOI})
    @Override
    public void onClick(View view) {
        CarRentalOptions options = mCarRentalOptions;
        int vId = view.getId();
        switch (vId) {
            default:
                super.onClick(view);
                return;

            case R.id.carRentalDatePicker1:
            case R.id.carRentalDatePicker:
                // Clicks are ignored until applyOptionsRanges has enabled the search button.
                if (mCarRentalSearchBtn.isEnabled() == false) {
                    return;
                }

                SparseArray<List<CarRental.ProductCarRentalPoi>> group = options.getPoiGroup();
                List<Country> areas = mCarRentalOptions.getAreas();
                // Resolves the pickup POI from the pickup area and start index. Any missing link
                // along the way yields null.
                int areaId = areas == null ? -1 : areas.get(mCarRentalOptions.getPickupAreaIdx()).id();
                List<CarRental.ProductCarRentalPoi> pois = (areaId == -1 || group == null) ? null : group.get(areaId);
                int firstPOIIndex = pois == null ? -1 : mCarRentalOptions.getStartIndex();
                CarRental.ProductCarRentalPoi pickupPoi = firstPOIIndex == -1 ? null : pois.get(mCarRentalOptions.getStartIndex());
                Map allowKeys = pickupPoi == null ? null : pickupPoi.allowKeys();
                List<Periods> openingHours = pickupPoi == null ? null : pickupPoi.openingHoursFormatted();

                // Without opening hours for the pickup POI, the picker is not shown.
                if (openingHours == null || openingHours.isEmpty()) {
                    return;
                }

                // Reads the bounds when the picker asks for them, so it sees the values
                // applyOptionsRanges stored most recently.
                Goods.DateRange range = new Goods.DateRange() {
                    @Override
                    public long rangeMinDate() {
                        return getMinDate();
                    }

                    @Override
                    public long rangeMaxDate() {
                        return getMaxDate();
                    }
                };

                CarRentalDatePicker datePicker = new CarRentalDatePicker();
                datePicker.setPeriods(openingHours);
                datePicker.setPickUpDate(mCarRentalOptions.getFromCalendar());
                datePicker.setDropOffDate(mCarRentalOptions.getToCalendar());
                datePicker.updateDateRange();
                datePicker.setOnDatePickedListener(new DelegatingCallback(this));

                datePicker.setDateRange(range);
                datePicker.setAllowedDateKeys(allowKeys);
                datePicker.setSingleBoxType();
                // The context must be a FragmentActivity for this cast to succeed.
                datePicker.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");
                break;

            case R.id.returnMapPOI:
            case R.id.getMapPOI: {
                boolean isGetMap = vId == R.id.getMapPOI;
                // The selector opens only once the POI groups are loaded.
                if (mCarRentalOptions.getPoiGroup() != null) {
                    mMapPoiOperator.launchPoiSelector(isGetMap);
                }
                break;
            }
        }
    }

    /**
     * Records the checkbox state, then runs a 250 ms animator whose alpha goes from 1 to 1, so the
     * alpha never changes and only the update ticks matter. On each tick, ReturnCarHeightUpdater
     * receives the interpolator, the direction and the pickup group's measured height.
     */
    public static void animateReturnCarGroup(CarRentalOptsTag rentalOpts, boolean checked) {
        rentalOpts.getCarRentalOptions().setDifferentPlace(checked);
        if (rentalOpts.mReturnCarGroup != null) {

            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            int height = rentalOpts.mGetCarGroup.getMeasuredHeight();

            ObjectAnimator a = ObjectAnimator.ofFloat(rentalOpts.mReturnCarGroup, "alpha", 1, 1);
            a.addUpdateListener(new ReturnCarHeightUpdater(rentalOpts, interpolator, checked, height));
            a.setDuration(250).start();
        }
    }


    /**
     * A null calendar leaves that side's date and labels unchanged.
     */
    public static void updateDates(CarRentalOptsTag rentalOpts, Calendar fromDate, Calendar toDate) {
        if (fromDate != null) {
            CarRentalOptions opts = rentalOpts.getCarRentalOptions();
            opts.setFromDate(fromDate);
            String[] fromArray = opts.getFromDateStrings();
            rentalOpts.mDate.setText(fromArray[0]);
            rentalOpts.mDateTime.setText(fromArray[1]);
        }

        if (toDate != null) {
            CarRentalOptions opts = rentalOpts.getCarRentalOptions();
            opts.setToDate(toDate);
            String[] toArray = opts.getToDateStrings();
            rentalOpts.mDate1.setText(toArray[0]);
            rentalOpts.mDateTime1.setText(toArray[1]);
        }
    }

    @Override
    public void updateView(int position, Object inModel) {
    }

    /**
     * Read by the date range built in onClick.
     */
    private long getMinDate() {
        return mMinDate;
    }

    private long getMaxDate() {
        return mMaxDate;
    }

    /**
     * Expects at least four entries, in the order pickup area, return area, pickup place, return
     * place.
     */
    public void setInitIndexes(int[] indexes) {
        mInitAreaFrom = indexes[0];
        mInitAreaTo = indexes[1];
        mInitPlaceStart = indexes[2];
        mInitPlaceEnd = indexes[3];
    }

    private int getInitAreaFrom() {
        return mInitAreaFrom;
    }

    private int getInitPlaceStart() {
        return mInitPlaceStart;
    }

    private int getInitAreaTo() {
        return mInitAreaTo;
    }

    private int getInitPlaceEnd() {
        return mInitPlaceEnd;
    }

    /**
     * Sets the pending index to -1 once its spinner has used it.
     */
    private void clearInitAreaTo() {
        mInitAreaTo = -1;
    }

    private void clearInitPlaceStart() {
        mInitPlaceStart = -1;
    }

    private void clearInitPlaceEnd() {
        mInitPlaceEnd = -1;
    }

}
