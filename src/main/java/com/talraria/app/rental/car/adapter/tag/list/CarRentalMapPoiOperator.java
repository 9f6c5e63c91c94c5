/*
 * Lets a CarRentalOptsTag open a place-picker screen for the pick-up or return side, and writes
 * the chosen index back into the tag's options. An instance needs both a launcher, registered with
 * an OffLineActivity, and a tag from setTag before launchPoiSelector runs. Each constructor
 * supplies only one of the two. The static applyPoiResult reads a returned ActivityResult and
 * writes the chosen index into slot 2 or 3 of the options' index array. It then has the tag
 * re-apply its ranges.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import filter.ListFilter;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.common.primitives.Ints;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalOptions;
import com.talraria.app.rental.car.CarRentalResultsActivity;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.bank.result.Country;

import java.util.ArrayList;
import java.util.List;

public class CarRentalMapPoiOperator {

    private CarRentalOptsTag mTag;
    private ActivityResultLauncher mPoiSelectorActivityResultLauncher;
    /**
     * Created with the instance, so it already exists when the constructor calls registerLauncher
     * with it.
     */
    private ActivityResultCallback mPoiSelectorCallback = new DelegatingCallback(this);

    public CarRentalMapPoiOperator(CarRentalResultsActivity carRentalResultsActivity) {
        registerLauncher(carRentalResultsActivity);
    }

    public CarRentalMapPoiOperator(CarRentalOptsTag carRentalOptsTag) {
        setTag(carRentalOptsTag);
    }

    /**
     * For isGetCar true it uses the pick-up list. Otherwise it uses the return list, filtered by
     * the current pick-up place. The preselected entry is then looked up with the start or end
     * index from the options.
     */
    public final void launchPoiSelector(boolean isGetCar) {
        CarRentalOptions options = mTag.getCarRentalOptions();

        List<CarRental.ProductCarRentalPoi> pois = getPoiList(isGetCar, options);

        // A null list, which means no poiGroup, sends a null preselected place. Otherwise
        // getStartIndex or getEndIndex must lie inside the list.
        CarRental.ProductCarRentalPoi productCarRentalPoi = pois == null ? null : pois.get(isGetCar ? options.getStartIndex() : options.getEndIndex());

        Intent intent = POIInTripRequest.compoundCarRentalSpotDetailIntent(mTag.itemView.getContext(), productCarRentalPoi, isGetCar, pois);

        mPoiSelectorActivityResultLauncher.launch(intent);
    }

    /**
     * Cancelled results and results without data are ignored. The list is rebuilt from the current
     * options, and an index at or past its size is dropped. For example, _CAR_RENTAL_GET true with
     * _SELECTED_INDEX 1 on a three-item list sets slot 2 to 1.
     */
    public static void applyPoiResult(CarRentalMapPoiOperator operator, ActivityResult activityResult) {
        Intent intent = activityResult == null ? null : activityResult.getData();

        if (intent == null || activityResult.getResultCode() != Activity.RESULT_OK)
            return;

        // Missing extras default to the pick-up side and index 0.
        boolean isGetCar = intent.getBooleanExtra("_CAR_RENTAL_GET", false);
        int selectedIndex = intent.getIntExtra("_SELECTED_INDEX", 0);

        CarRentalOptions options = operator.mTag.getCarRentalOptions();
        List<CarRental.ProductCarRentalPoi> pois = getPoiList(isGetCar, options);

        if (pois == null || pois.size() <= selectedIndex) return;

        int _temp[] = options.getIndexes();

        // Slot 2 holds the pick-up place, slot 3 the return place
        if (isGetCar) {
            _temp[2] = selectedIndex;
        } else {
            _temp[3] = selectedIndex;
        }

        // The new indexes are stored first, so that applyOptionsRanges works from the updated
        // selection.
        operator.mTag.setInitIndexes(_temp);
        operator.mTag.applyOptionsRanges();
    }

    /**
     * Finds the places for the selected pick-up area, using that area's Country id as the key into
     * the options' poiGroup. For the return side it keeps only the entries that IdMatchPredicate
     * accepts for the arrivalIds of the place at the start index, copied into a new ArrayList. It
     * returns null when there is no poiGroup.
     */
    public static List getPoiList(boolean isGetCar, CarRentalOptions mCarRentalOptions) {
        SparseArray poiGroup = mCarRentalOptions.getPoiGroup();

        List<CarRental.ProductCarRentalPoi> pois = null;

        if (poiGroup != null) {
            //getCar
            pois = (List) poiGroup.get(((Country) mCarRentalOptions.getAreas().get(mCarRentalOptions.getPickupAreaIdx())).id());

            CarRental.ProductCarRentalPoi productCarRentalPoi = pois.get(mCarRentalOptions.getStartIndex());

            if (isGetCar == false) {
                //returnCar
                List ids = Ints.asList(productCarRentalPoi.arrivalIds());

                pois = new ArrayList<>(ListFilter.filter(pois, new IdMatchPredicate(0, ids)));
            }
        }

        return pois;
    }

    /**
     * AndroidX requires registerForActivityResult to be called before the activity reaches
     * STARTED. So this must run early in the activity's lifecycle, not when the picker is first
     * needed.
     */
    public final void registerLauncher(OffLineActivity offLineActivity) {
        mPoiSelectorActivityResultLauncher = offLineActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), mPoiSelectorCallback);
    }

    /**
     * Replaces the tag that launchPoiSelector and applyPoiResult read their options from.
     */
    public final void setTag(CarRentalOptsTag carRentalOptsTag) {
        mTag = carRentalOptsTag;
    }
}
