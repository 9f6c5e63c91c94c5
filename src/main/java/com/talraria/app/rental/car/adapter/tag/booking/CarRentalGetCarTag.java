/*
 * Lets the user pick a pick-up place from a spinner of POIs and shows the chosen place's details.
 * updateView takes a Goods.GetCarPlace, and only if the same object is also a CarRentalPOIs does
 * it get a POI list and spinner labels. A user selection stores the new index in the data object,
 * shows the matching POI through CarRentalReturnCarTag.showPoiDetails, and reports event 37 with
 * the POI and the previous index. Clicking the place text opens the spinner.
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
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.List;

public class CarRentalGetCarTag extends GoodsTag
{
    @BindView(R.id.getCarPlaceSpinner)
    Spinner mGetCarPlaceSpinner;

    @BindView(R.id.getCarPlace)
    TextView mGetCarPlace;

    @BindView(R.id.address)
    TextView mAddress;

    private Goods.GetCarPlace mData;
    private List<CarRental.ProductCarRentalPoi> mPOIs;

    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public CarRentalGetCarTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_car_rental_get_car, context, onClickListener, parent);

        mGetCarPlaceSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);

        mOnItemSelectedListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (mData != null)
                {
                    // The old index is read before it is overwritten so the listener receives both
                    // the new POI and the previous choice.
                    final int oldSelected = mData.placeGetCar();

                    // The index is stored even when no POI list is available, but nothing is
                    // reported in that case.
                    mData.setPlaceGetCar(position);

                    if (mPOIs!=null)
                    {
                        // The spinner position is used directly as a list index, since the labels
                        // and the POIs come from the same data object.
                        CarRental.ProductCarRentalPoi poi =  mPOIs.get(position);

                        CarRentalReturnCarTag.showPoiDetails(poi, mGetCarPlace, mAddress);

                        mModifiedListener.onItemModified(37, poi, oldSelected);
                    }
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {}
        };
    }

    @Override
    public final void updateView(int position, Object data)
    {
        if (data instanceof Goods.GetCarPlace)
        {
            mData = (Goods.GetCarPlace) data;
            final int selectedPos = mData.placeGetCar();

            // A POI list exists only when data is also a CarRentalPOIs. The cast a few lines below
            // is made only in that case.
            mPOIs = (data instanceof Goods.CarRentalPOIs) ? (((Goods.CarRentalPOIs) data).carRentalPOIs()) : null;

            // The stored index must lie inside the POI list; without a list the shown POI is null.
            CarRental.ProductCarRentalPoi poi =  mPOIs==null?null:mPOIs.get(selectedPos);

            CarRentalReturnCarTag.showPoiDetails(poi, mGetCarPlace, mAddress);

            String[] spinnerAdapterList = mPOIs == null ? null : ((Goods.CarRentalPOIs) data).carRentalPOIsText() ;

            // With no POI the spinner gets no adapter, so it shows no entries.
            mGetCarPlaceSpinner.setAdapter(poi == null ? null: new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerAdapterList));
            // The listener is detached while the stored index is applied so this is not reported
            // as a user change.
            mGetCarPlaceSpinner.setOnItemSelectedListener(null);
            mGetCarPlaceSpinner.setSelection(selectedPos, false);
            mGetCarPlaceSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
        }
    }

    @Override
    @OnClick(R.id.getCarPlace)
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.getCarPlace:
                // A tap on the place text opens the spinner; other ids go to GoodsTag's handling.
                mGetCarPlaceSpinner.performClick();
                break;
            default:
                super.click(view);
        }
    }
}
