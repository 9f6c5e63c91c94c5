/*
 * Fills a read-only car-rental booking summary from one goods object, testing with instanceof
 * which optional interfaces it implements. Each interface found (places, times, duration, note,
 * multi-notes) fills its part of the view. updateView only acts on a Goods.Info. The static
 * helpers take their target views as arguments, so they work without an instance. bindPlaces also
 * gives each place view a CarRentalSpotClickListener that opens the detail screen for that spot.
 */
package com.talraria.app.rental.car.adapter.tag.booking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.tag.GoodsTag;

import java.util.List;

public class CarRentalPaymentSummaryTag extends GoodsTag {

    public static final int defaultType = 0;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.getCarPlace)
    TextView mGetCarPlace;

    @BindView(R.id.returnCarPlace)
    TextView mReturnCarPlace;

    @BindView(R.id.getCarTime)
    TextView mGetCarTime;

    @BindView(R.id.returnCarTime)
    TextView mReturnCarTime;

    @BindView(R.id.rentDuration)
    TextView mRentDuration;

    @BindView(R.id.options)
    TextView mOptions;

    @BindView(R.id.optionsPanel)
    LinearLayout mOptionsPanel;

    @BindView(R.id.optMultiNote)
    LinearLayout mOptMultiNote;

    public CarRentalPaymentSummaryTag(int viewType, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(viewType, context, listener, parent);
    }

    /**
     * Each place is looked up by the index the object stores into its own POI list. With no list
     * or an empty one, neither view is touched and its earlier text stays. The stored index must
     * lie inside the list, or get throws.
     */
    public static void bindPlaces(Context context, TextView place, TextView place2,Object object) {

        List<CarRental.ProductCarRentalPoi> pois = object instanceof Goods.CarRentalPOIs ? ((Goods.CarRentalPOIs) object).carRentalPOIs() : null;
        int index;

        if (object instanceof Goods.GetCarPlace) {

            index = ((Goods.GetCarPlace) object).placeGetCar();

            if (pois != null && !pois.isEmpty()) {

                CarRental.ProductCarRentalPoi poi = pois.get(index);

                // A null entry clears the text but still sets a tag and a listener that carry
                // null. A spot named Airport with address Terminal 1 shows as two lines, Airport
                // above Terminal 1.
                place.setText(poi ==null ? null : poi.name()+"\n"+poi.address());
                place.setTag(poi);
                place.setOnClickListener(new CarRentalSpotClickListener(context, poi,CarRentalSpotClickListener.FROM));
            }
        }

        if (object instanceof Goods.ReturnCarPlace) {

            index = ((Goods.ReturnCarPlace) object).placeReturnCar();

            if (pois != null && !pois.isEmpty()) {

                CarRental.ProductCarRentalPoi poi = pois.get(index);

                place2.setText(poi ==null ? null : poi.name()+"\n"+poi.address());
                place2.setTag(poi);
                place2.setOnClickListener(new CarRentalSpotClickListener(context, poi,CarRentalSpotClickListener.TO));
            }
        }
    }

    public static void bindGender(Context context, View gender, TextView gender2, Object object) {
        Goods.Gender genderObj = (object instanceof Goods.Gender) ? (Goods.Gender) object : null;

        // The row shows only when a gender is present and its code is not 3. With no gender both
        // the row and its text are cleared.
        gender.setVisibility((genderObj != null && genderObj.gender() != 3) ? View.VISIBLE : View.GONE);
        gender2.setText(genderObj != null ? genderObj.genderText(context) : null);
    }

    public static void bindNote(ViewGroup panel, TextView note, Object object) {
        // Unlike the other helpers, this casts without a type check, so the object must be a
        // Goods.Info. The panel hides when the note or its description is null or empty.
        Goods.Note noteObj = ((Goods.Info)object).note();
        boolean empty = noteObj ==null || TextUtils.isEmpty(noteObj.description());

        panel.setVisibility(empty ? View.GONE : View.VISIBLE);
        note.setText(empty ? null : noteObj.description());
    }
    public static void bindVatRule(ViewGroup panel, TextView vat, Object object) {
        // An object that is not a VatRule is treated like an empty VAT number: the text is cleared
        // and the panel is hidden.
        String vatStr = object instanceof Goods.VatRule ? ((Goods.VatRule)object).vatNumber() : null;
        vat.setText(vatStr);
        panel.setVisibility(TextUtils.isEmpty(vatStr)? View.GONE:View.VISIBLE);
    }

    @Override
    public final void updateView(int pos, Object object) {

        // Objects that are not Goods.Info are ignored, so the views keep whatever the previous
        // bind put there.
        if (object instanceof Goods.Info) {

            mTitle.setText(((Goods.Info)object).title());

            Context context = getContext();
            bindPlaces(context,mGetCarPlace, mReturnCarPlace,object);

            mGetCarTime.setText(object instanceof Goods.GetCarTime ? ((Goods.GetCarTime)object).getCarTime() :null);

            context = getContext();
            mReturnCarTime.setText(object instanceof Goods.ReturnCarTime ? ((Goods.ReturnCarTime)object).returnCarTime() :null);

            // Without a RentDuration the duration text is left as it was. The value is shown
            // through String.valueOf, so a number such as 3 appears as "3".
            if (object instanceof Goods.RentDuration) {
                mRentDuration.setText(String.valueOf(((Goods.RentDuration)object).rentActualDuration()));
            }

            bindNote(mOptionsPanel, mOptions, object);
            // Passes null to the inherited bindNotes when the object carries no multi-notes.
            bindNotes(mOptMultiNote, object instanceof Goods.MultiNotes ? ((Goods.MultiNotes)object).notes() : null);
        }
    }
}
