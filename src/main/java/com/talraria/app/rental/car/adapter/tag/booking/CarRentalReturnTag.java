/*
 * Shows the return place for a car rental booking: a text view that opens a spinner of place
 * names, plus the address of the chosen place. updateView takes a Goods.Selection, which may also
 * be a Goods.PoiChoices, keeps it as the selection callback and fills the text and spinner from
 * its selected index. When the user picks another entry, the listener writes the index back
 * through the callback, updates the shown name and reports the chosen place to goodsCallback.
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

public class CarRentalReturnTag extends GoodsTag
{
    @BindView(R.id.returnCarPlace)
    public TextView    mReturnCarPlace;

    @BindView(R.id.returnCarPlaceSpinner)
    public Spinner mReturnCarPlaceSpinner;

    @BindView(R.id.address)
    public TextView mAddress;

    public Goods.Selection selectionCallback;
    public List<CarRental.ProductCarRentalPoi> places;

    public CarRentalReturnTag(Context context, ViewGroup parent, View.OnClickListener l)
    {
        super(context, R.layout.adapter_item_car_rental_return_car, parent, l);
        mReturnCarPlaceSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);
    }

    @Override
    @OnClick(R.id.returnCarPlace)
    public void click(View v)
    {
        switch (v.getId())
        {
            case R.id.returnCarPlace:
                // Tapping the place text opens the spinner's drop-down as if the spinner had been
                // tapped. Clicks on any other id go to the base handler.
                mReturnCarPlaceSpinner.performClick();
                break;
            default:
                super.click(v);
        }
    }

    @Override
    public <T> void updateView(int position, T data)
    {
        // Data of any other type, including null, leaves the view as it was.
        if(data instanceof Goods.Selection)
        {
            selectionCallback = (Goods.Selection) data;
            int selection = selectionCallback.selectedIndex();
            places = (data instanceof Goods.PoiChoices) ? ((Goods.PoiChoices)data).pois() : null;

            // selectedIndex must be a valid index into pois(). Index 2 with three places shows the
            // third place's name and address, while index 3 would throw.
            CarRental.ProductCarRentalPoi p = places == null ? null : places.get(selection);

            mReturnCarPlace.setText(p == null ? null: p.name);

            mAddress.setText(p == null ? null: p.address);

            // The adapter is built from names(), but the listener looks places up in pois() by
            // position, so both lists need the same order and length. The cast cannot fail,
            // because places is non-null only when data is a PoiChoices.
            mReturnCarPlaceSpinner.setAdapter(places == null ? null : new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, ((Goods.PoiChoices)data).names()));
            // Detach the listener so restoring the selection does not report a user change
            mReturnCarPlaceSpinner.setOnItemSelectedListener(null);
            mReturnCarPlaceSpinner.setSelection(selection, false);
            mReturnCarPlaceSpinner.setOnItemSelectedListener(itemSelectedListener);
        }
    }

    public final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            Goods.Selection sc = CarRentalReturnTag.this.selectionCallback;

            // selectionCallback is null until updateView has run, and any pick made before then is
            // ignored.
            if(sc != null)
            {
                sc.select(position);

                CarRental.ProductCarRentalPoi poi = places.get(position);

                mReturnCarPlace.setText(poi.name);

                CarRentalReturnTag.this.goodsCallback.onGoodsEvent(38, poi);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
}
