/*
 * Lets the user pick a return spot from a spinner that lists only spots matching the chosen
 * pick-up spot's arrival ids. updateView filters the object's POI list, writes the filtered names
 * back into the object for the spinner adapter, and selects the stored return index. The selection
 * listener then writes each new index back into the same object and reports the chosen spot
 * through mModifiedListener. Tapping the place label opens the spinner.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.mycollections.impl.CollectionMatchPredicate;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.ArrayList;
import java.util.List;

import com.google.common.primitives.Ints;
import filter.ListFilter;

public class CarRentalReturnCarTag extends GoodsTag {

  public static final int defaultType = 0;
  /**
   * Holds the filtered list after updateView. Spinner positions index into this list, not into the
   * object's full list.
   */
  private List<CarRental.ProductCarRentalPoi> mPOIs;
  @BindView(R.id.returnCarPlace)
  TextView mReturnCarPlace;
  @BindView(R.id.returnCarPlaceSpinner)
  Spinner mReturnCarPlaceSpinner;
  @BindView(R.id.address)
  TextView mAddress;
  /**
   * The object from the last bind. Spinner selections are written back into it.
   */
  private Goods.ReturnCarPlace mData;
  private final AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> parent, View spinner, int pos, long id) {

      if (mData != null) {
        // pos is a position in the filtered list, and that position is what gets stored as
        // placeReturnCar.
        mData.setPlaceReturnCar(pos);

        if (mPOIs != null) {
          CarRental.ProductCarRentalPoi poi = mPOIs.get(pos);
          showPoiDetails(poi, mReturnCarPlace, mAddress);
          mModifiedListener.onItemModified(38, poi);
        }
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
  };

  public CarRentalReturnCarTag(Context context, ViewGroup parent, View.OnClickListener listener) {
    super(R.layout.adapter_item_car_rental_return_car, context, listener, parent);

    mReturnCarPlaceSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);
  }

  public static void showPoiDetails(CarRental.ProductCarRentalPoi poi, TextView title, TextView address) {
    title.setText(poi == null ? null : poi.name());
    address.setText(poi != null ? poi.address() : null);
  }

  @Override
  @OnClick(R.id.returnCarPlace)
  public void click(View view) {
    switch (view.getId()) {
      case R.id.returnCarPlace:
        // The label serves as the spinner's trigger. Any other id falls back to GoodsTag's click
        // handling.
        mReturnCarPlaceSpinner.performClick();
        break;
      default:
        super.click(view);
        break;
    }
  }

  @Override
  public final void updateView(int pos, Object object) {
    if (object instanceof Goods.ReturnCarPlace) {

      mData = (Goods.ReturnCarPlace) object;
      int index = mData.placeReturnCar();
      Goods.CarRentalPOIs carRentalPOIsCls = object instanceof Goods.CarRentalPOIs ? (Goods.CarRentalPOIs) object : null;
      mPOIs = carRentalPOIsCls == null ? null : carRentalPOIsCls.carRentalPOIs();

      if (mPOIs != null) {

        // Without a GetCarPlace, the first spot in the list is taken as the pick-up spot.
        int startIndex = mData instanceof Goods.GetCarPlace ? ((Goods.GetCarPlace) mData).placeGetCar() : 0;
        CarRental.ProductCarRentalPoi poi = mPOIs.get(startIndex);
        List list = Ints.asList(poi.arrivalIds());
        // Filter the return places by the pick-up place's arrival ids.
        mPOIs = new ArrayList<>(ListFilter.filter(mPOIs, new CollectionMatchPredicate(2, list)));
        int len = mPOIs.size();
        String[] arrs = new String[len];

        for (int i = 0; i < len; i++) {
          arrs[i] = mPOIs.get(i).name();
        }

        carRentalPOIsCls.setCarRentalPOIsText(arrs);
      }

      // The stored return index is applied to the filtered list, so it must be valid there. For
      // example, if 5 spots filter down to 3, an index of 4 throws.
      CarRental.ProductCarRentalPoi rentalPoi = mPOIs == null ? null : mPOIs.get(index);
      showPoiDetails(rentalPoi, mReturnCarPlace, mAddress);

      // With no spots the adapter is null, which leaves the spinner empty.
      ArrayAdapter<String> adapter = rentalPoi == null ? null : new ArrayAdapter<>(
              getContext(),
              android.R.layout.simple_spinner_dropdown_item,
              carRentalPOIsCls.carRentalPOIsText());

      mReturnCarPlaceSpinner.setAdapter(adapter);
      // The listener is detached while the selection is set, so binding does not fire
      // onItemSelected and report a change the user never made. The false argument turns off the
      // selection animation.
      mReturnCarPlaceSpinner.setOnItemSelectedListener(null);
      mReturnCarPlaceSpinner.setSelection(index, false);
      mReturnCarPlaceSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
    }
  }
}
