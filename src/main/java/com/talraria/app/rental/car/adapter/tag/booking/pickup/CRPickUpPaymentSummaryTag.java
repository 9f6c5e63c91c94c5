/*
 * Renders the pick-up part of a car-rental payment summary inside a list row. updateView reads the
 * title, place settings, pick-up options and notes from the payload by checking which Goods
 * interfaces it implements, so a payload lacking one leaves that part empty. populatePickUpOptions
 * turns the pick-up options into a list of SummaryItem rows, taking labels from the place settings
 * where present. It then inflates one view per row into the given panel. The single row with
 * sub-items, the paid extras group, uses its own layout and lists each extra with its price and
 * count.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRental;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalPaymentSummaryTag;
import com.talraria.app.rental.car.request.CarRentalRequest;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.app.shop.ProductRentPrice;
import com.talraria.app.shop.tag.GoodsTag;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * List row holder built on GoodsTag; the adapter calls updateView with the row's payload each time
 * the holder is bound.
 */
public class CRPickUpPaymentSummaryTag extends GoodsTag
{
    /**
     * These view fields are filled by CRPickUpPaymentSummaryTag_ViewBinding from the inflated
     * layout and set back to null by its unbind, so they are only usable while bound.
     */
    @BindView(R.id.options)
    TextView mOptions;

    @BindView(R.id.optionsPanel)
    LinearLayout mOptionsPanel;

    @BindView(R.id.optMultiNote)
    LinearLayout mOptMultiNote;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.pickUpOptsPanel)
    LinearLayout mPickUpOptsPanel;

    public CRPickUpPaymentSummaryTag(int layoutId, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(layoutId, context, listener, parent);
    }

    @Override
    public final void updateView(int position, Object payload) {
        // A payload that is not Goods.Info clears the title instead of keeping text from a
        // previous bind.
        mTitle.setText(payload instanceof Goods.Info ? ((Goods.Info) payload).title() : null);

        // options stays null when the payload has no place settings; populatePickUpOptions then
        // falls back to built-in labels and shows no paid extras.
        final CarRentalRequest.CarRentalPlaceItem options = payload instanceof Goods.PickUpElements ? ((Goods.PickUpElements) payload).pickUpElements() : null;

        final CarRentalPickUpOptions opts = payload instanceof Goods.CarRentalPickUpOpts ? ((Goods.CarRentalPickUpOpts) payload).carRentalPickUpOpts() : null;
        // populatePickUpOptions only appends rows. Clearing the panel first keeps a rebind of
        // this holder from stacking a second copy or showing the rows of an earlier payload.
        mPickUpOptsPanel.removeAllViews();
        // Without pick-up options the panel stays empty after the clear above.
        if (opts != null) {
            populatePickUpOptions(mPickUpOptsPanel, opts, options);
        }

        // The single-note area is handled by the shared helper on CarRentalPaymentSummaryTag, so
        // both summary rows show it the same way.
        CarRentalPaymentSummaryTag.bindNote(mOptionsPanel, mOptions, payload);

        // bindNotes gets null when the payload carries no multi-notes.
        bindNotes(mOptMultiNote,
                payload instanceof Goods.MultiNotes ? ((Goods.MultiNotes) payload).notes() : null
        );
    }

    /**
     * Appends rows to panel and never clears it, so callers must empty it first, as updateView
     * does. opts must not be null since it is read at once; options may be null.
     */
    public static void populatePickUpOptions(ViewGroup panel, CarRentalPickUpOptions opts, CarRentalRequest.CarRentalPlaceItem options)
    {
        // Type 2 goes from a pick-up location to the airport, otherwise from the airport to a drop-off location
        final boolean isFrom2 = opts.type() == 2;
        // Strings and the inflater both come from the panel's context.
        final Context context = panel.getContext();
        List<SummaryItem> items = new ArrayList<>();
        CarRental.ProductCarRentalPoi departure = opts.getDeparture();
        CarRental.ProductCarRentalPoi poid = opts.getArrival();
        final String address = opts.address();

        // The two branches swap which end shows the address: with type 2 it joins the departure
        // name and address on separate lines, otherwise it joins the arrival name and address. The
        // airport row gets the ic_address icon in both branches.
        if (isFrom2) {
            items.add(new SummaryItem(R.string._pick_up_location, 0, context, TextUtils.join("\n", new String[]{departure.name(), address})));
            items.add(new SummaryItem(R.drawable.ic_address, context.getString(R.string._airport), TextUtils.join("\n", new String[]{poid.name()})));
        } else {
            items.add(new SummaryItem(R.string._airport, R.drawable.ic_address, context, TextUtils.join("\n", new String[]{departure.name()})));
            items.add(new SummaryItem(0, context.getString(R.string._drop_off_location), TextUtils.join("\n", new String[]{poid.name(), address})));
        }

        // Rows added from here on have no icon.
        items.add(new SummaryItem(R.string._pick_up_time, 0, context, opts.getPickUpDateString()));

        // Each label uses the place settings' own title when that entry exists, else the built-in
        // string; the value always comes from opts.
        MinMaxRequiredTitle minMaxRequiredTitle = options == null ? null : options.flightNumber();
        items.add(new SummaryItem(0, minMaxRequiredTitle == null ? context.getString(R.string.flight_no) : minMaxRequiredTitle.title(), opts.getFlightNumber()));

        minMaxRequiredTitle = options == null ? null : options.seat();
        items.add(new SummaryItem(0, minMaxRequiredTitle == null ? context.getString(R.string._seats) : minMaxRequiredTitle.title(), String.valueOf(opts.getSeat())));

        minMaxRequiredTitle = options == null ? null : options.luggage();
        items.add(new SummaryItem(0, minMaxRequiredTitle == null ? context.getString(R.string._luggage) : minMaxRequiredTitle.title(), String.valueOf(opts.getLuggage())));

        // An extra becomes a sub-row only when the place settings define it and its count is above
        // zero; for example 2 safe seats gives one sub-row with count 2 and the entry's price.
        CarRentalRequest.AirportTransferOpts airportTransferOpts = options == null ? null : options.safeSeat();
        ArrayList<SummaryItem> subItems = new ArrayList<>();
        if (airportTransferOpts != null && opts.getSafeSeats() > 0) {
            SummaryItem item = new SummaryItem(0, null, airportTransferOpts.title());
            item.setPrice(airportTransferOpts.price());
            item.setCount(opts.getSafeSeats());
            subItems.add(item);
        }

        airportTransferOpts = options == null ? null : options.pickupSign();
        if (airportTransferOpts != null && opts.getPickUpSign() > 0) {
            SummaryItem item = new SummaryItem(0, null, airportTransferOpts.title());
            item.setPrice(airportTransferOpts.price());
            item.setCount(opts.getPickUpSign());
            subItems.add(item);
        }

        // The "optional" group row, with no subtitle, is added only when at least one extra
        // qualified.
        if (!subItems.isEmpty()) {
            SummaryItem item = new SummaryItem(0, context.getString(R.string.prod_optional), null);
            item.setSubItems(subItems);
            items.add(item);
        }

        final LayoutInflater inflater = LayoutInflater.from(context);

        // Rows are inflated in the order they were added to items, which fixes their order on
        // screen.
        for (int i = 0; i < items.size(); i++) {
            final SummaryItem summaryItem = items.get(i);
            // Only the extras group row has sub-items, so it alone uses the pattern_1 layout with
            // an inner panel.
            final boolean hasSubItems = SummaryItem.getSubItems(summaryItem) != null && !SummaryItem.getSubItems(summaryItem).isEmpty();
            final int resId = hasSubItems ?
                    R.layout.adapter_item_car_rental_pickup_payment_summary_item_pattern_1 :
                    R.layout.adapter_item_car_rental_pickup_payment_summary_item_pattern;
            // Inflated without a parent; the view is attached only by the addView at the end of
            // the loop.
            final View view = inflater.inflate(resId, null);

            TextView t = view.findViewById(R.id.title);
            if (t != null){
                t.setText(summaryItem.title);
            }

            if (hasSubItems) {
                ViewGroup insidePanel = (LinearLayout) view.findViewById(R.id.panel);
                // Each extra gets its own sub-view; the price text is the currency, one space and
                // the special price, so a currency "EUR" with special price 15 reads "EUR 15".
                for (int j = 0 ; j < SummaryItem.getSubItems(summaryItem).size() ; j++) {
                    final SummaryItem subItem = SummaryItem.getSubItems(summaryItem).get(j);
                    View sub = inflater.inflate(R.layout.adapter_item_car_rental_pickup_payment_summary_item_pattern_1_1, null);
                    ((TextView) sub.findViewById(R.id.subtitle)).setText(subItem.subtitle);
                    ((TextView) sub.findViewById(R.id.price)).setText(MessageFormat.format("{0}{1}{2}", SummaryItem.getPrice(subItem).getCurrency(), " ", SummaryItem.getPrice(subItem).getSpecialPrice()));
                    ((TextView) sub.findViewById(R.id.count)).setText(String.valueOf(SummaryItem.getCount(subItem)));
                    insidePanel.addView(sub);
                }
            } else {
                t = view.findViewById(R.id.subtitle);
                // An empty subtitle leaves the layout's own text and skips the icon; an icon of 0
                // sets no left drawable.
                if (t != null && !TextUtils.isEmpty(summaryItem.subtitle)){
                    t.setText(summaryItem.subtitle);
                    t.setCompoundDrawablesWithIntrinsicBounds(summaryItem.icon, 0, 0, 0);
                }
            }

            panel.addView(view);
        }
    }

    /**
     * One summary row: title, subtitle, a left drawable resource (0 for none) and, for the extras
     * group, a list of sub-items that each carry a price and a count.
     */
    public static class SummaryItem {
        String title;
        String subtitle;
        int icon;
        private List<SummaryItem> subItems;
        private ProductRentPrice price;
        private int count;

        public SummaryItem(int icon, String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
        }

        /**
         * Takes a string resource for the title, resolved through context, and note that title
         * comes before icon here, the reverse of the other constructor.
         */
        public SummaryItem(int title, int icon, Context context, String subtitle) {
            this(icon, context.getString(title), subtitle);
        }

        public final void setSubItems(ArrayList<SummaryItem> subItems) {
            this.subItems = subItems;
        }

        /**
         * Static accessors let populatePickUpOptions read the private fields; getSubItems returns
         * null until setSubItems is called.
         */
        public static List<SummaryItem> getSubItems(SummaryItem item) {
            return item.subItems;
        }

        public static ProductRentPrice getPrice(SummaryItem subItem) {
            return subItem.price;
        }

        public static int getCount(SummaryItem subItem) {
            return subItem.count;
        }

        public final void setCount(int count) {
            this.count = count;
        }

        public final void setPrice(ProductRentPrice price) {
            this.price = price;
        }
    }
}
