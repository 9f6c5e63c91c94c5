/*
 * Builds the view holders for the car rental detail and booking screens. Given a view type number,
 * onCreateViewHolder creates the matching Tag with the adapter's context and its single click
 * listener. Any type not listed falls back to BookingAdapter. The beans and view types come from
 * the list handed to the superclass, which this class never reads itself.
 */
package com.talraria.app.rental.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalAmountTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalGetCarTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalGetCarTimeTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalLoadingFailTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalReturnCarTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalReturnCarTimeTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpAirportTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpCityXAddressTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpFlightNumberTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpLuggageTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpSafeSeatsTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpSeatsTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpSignTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpTimeTag;
import com.talraria.app.rental.car.adapter.tag.detail.RentCarDescriptionTag;
import com.talraria.app.rental.car.adapter.tag.detail.RentCarPlacesTag;
import com.talraria.app.rental.car.adapter.tag.detail.RentCarSupplierTag;
import com.talraria.app.shop.adapter.BookingAdapter;
import com.talraria.app.shop.product.adapter.tag.ProductContentTag;
import com.talraria.app.shop.product.adapter.tag.ProductTitle16Tag;

import java.util.List;

public class CarRentDetailAdapter extends BookingAdapter {

    /**
     * Everything is passed to BookingAdapter; this class keeps no fields and reads the context and
     * listener back through the superclass getters.
     */
    public CarRentDetailAdapter(Context context, List mBeansAndViewTypes, View.OnClickListener mOnClickListener) {
        super(context, mBeansAndViewTypes, mOnClickListener);
    }

    @Override
    public final Tag onCreateViewHolder(ViewGroup parent, int viewType) {
        // Read once per call and handed to whichever Tag is created, so every row of this adapter
        // shares one click listener.
        View.OnClickListener mOnClickListener = getOnClickListener();
        Context context = getContext();
        Tag Tag;

        switch (viewType) {
            // Types 34 to 36 are the rental detail rows for supplier, description and places, each
            // inflating the layout named in its call.
            case 34: {
                Tag = new RentCarSupplierTag(R.layout.adapter_item_rent_car_supplier, context, mOnClickListener, parent);
                break;
            }

            case 35: {
                Tag = new RentCarDescriptionTag(R.layout.adapter_item_rent_car_description, context, mOnClickListener, parent);
                break;
            }

            case 36: {
                Tag = new RentCarPlacesTag(R.layout.adapter_item_rent_car_places, context, mOnClickListener, parent);
                break;
            }

            // Types 67 to 74 are the pick-up service rows; case order does not matter because the
            // switch selects by value, so 69 and 72 may sit after their neighbours.
            case 67: {
                Tag = new CRPickUpCityXAddressTag(context, parent, mOnClickListener);
                break;
            }

            case 68: {
                Tag = new CRPickUpAirportTag(context, parent, mOnClickListener);
                break;
            }

            case 70: {
                Tag = new CRPickUpFlightNumberTag(context, parent, mOnClickListener);
                break;
            }

            case 69: {
                Tag = new CRPickUpTimeTag(R.layout.adapter_item_car_rental_pickup_time, context, mOnClickListener, parent);
                break;
            }

            case 71: {
                Tag = new CRPickUpSeatsTag(context, parent, mOnClickListener);
                break;
            }

            case 73: {
                Tag = new CRPickUpSafeSeatsTag(context, parent, mOnClickListener);
                break;
            }

            case 72: {
                Tag = new CRPickUpLuggageTag(context, parent, mOnClickListener);
                break;
            }

            case 74: {
                Tag = new CRPickUpSignTag(context, parent, mOnClickListener);
                break;
            }

            // Types 37, 38, 39, 64 and 41 cover getting and returning the car and the amount; 64
            // is the return time row even though it lies outside the 37 to 41 run.
            case 37: {
                Tag = new CarRentalGetCarTag(context, parent, mOnClickListener);
                break;
            }

            case 39: {
                Tag = new CarRentalGetCarTimeTag(R.layout.adapter_item_car_rental_get_car_time, context, mOnClickListener, parent);
                break;
            }

            case 38: {
                Tag = new CarRentalReturnCarTag(context, parent, mOnClickListener);
                break;
            }

            case 64: {
                Tag = new CarRentalReturnCarTimeTag(R.layout.adapter_item_car_rental_return_car_time, context, mOnClickListener, parent);
                break;
            }

            case 41: {
                Tag = new CarRentalAmountTag(context, parent, mOnClickListener);
                break;
            }

            // Types 65 and 66 reuse the shared product title and content rows.
            case 65: {
                Tag = new ProductTitle16Tag(context, parent, mOnClickListener);
                break;
            }

            case 66: {
                Tag = new ProductContentTag(context, parent, mOnClickListener);
                break;
            }

            // Type 123 is the loading failure row.
            case 123: {
                Tag = new CarRentalLoadingFailTag(R.layout.adapter_item_car_rental_loading_fail, context, mOnClickListener, parent);
                break;
            }


            // Every type not listed above goes to the superclass, and a number listed here takes
            // precedence over whatever BookingAdapter would build for it.
            default: {
                Tag = super.onCreateViewHolder(parent, viewType);
                break;
            }
        }

        return Tag;
    }
}
