/*
 * Turns a SIM or Wi-Fi rental response into a list of daily DateItem entries for a date picker,
 * and records the selection on the ItineraryGoods passed in. initItems() indexes the rental's
 * prices by day count into mPriceGroup, makes one entry per day of the rental's date range and
 * marks the entry that matches the options' date as selected. It then drops excluded dates and
 * copies the rent duration and day range onto the goods. priceGroup() is null until initItems()
 * has run with both a rental and goods present.
 */
package com.talraria.app.shop.request;

import android.os.Parcel;
import android.util.SparseArray;

import com.talraria.app.rental.network.SimWiFiOptions;
import com.talraria.app.rental.network.request.SimWiFiFilterRequest;
import com.talraria.app.shop.DatePickerRange;
import com.talraria.app.shop.MinMaxRequiredTitle;
import com.talraria.app.shop.Product;
import com.talraria.app.shop.categories.itinerary.ItineraryAmount;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.core.bank.PoiBankResult;

import java.util.ArrayList;
import java.util.List;

import filter.ListFilter;

public class GoodsSimWiFi extends PoiBankResult {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("data")
    GoodsSimWiFi data;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("items")
    SimWiFiFilterRequest.SimWiFiRental items;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("product")
    Product product;

    private SparseArray<SessionCategory> mPriceGroup;

    public GoodsSimWiFi(Parcel in) {
        super(in);
    }

    /**
     * True only for a non-null item whose generated allowed-date key is not in dates; a null item
     * gives false.
     */
    public static boolean isDateKeyAbsent(ArrayList dates, DateItem item) {
        return checkDateKeyAbsent(dates, item);
    }

    private static boolean checkDateKeyAbsent(List dates, DateItem item) {
        return null != item && !dates.contains(item.generatedAllowedDateKey());
    }

    public List<DateItem> initItems(ItineraryGoods itineraryGoods) {
        SimWiFiFilterRequest.SimWiFiRental simWiFi = items();
        List<DateItem> dateItems = new ArrayList<>();
        DateItem selectedItem = null;

        if (null != simWiFi && null != itineraryGoods) {
            // Rebuilt on every call; a later price with the same day count replaces an earlier
            // one.
            mPriceGroup = new SparseArray<>();

            List<SessionCategory> pricesList = simWiFi.prices();
            SparseArray<SessionCategory> prices = mPriceGroup;

            for (int i = 0; i < pricesList.size(); ++i) {
                SessionCategory price = pricesList.get(i);

                // Each price's original money is set to its bought money before it is stored.
                prices.put(price.days(), price.setMoneyOriginal(price.moneyBought()));
            }

            int id = simWiFi.id();
            MinMaxRequiredTitle minMaxRequiredTitle = simWiFi.amount();
            int value = minMaxRequiredTitle.min();

            // The rental's minimum is the first argument, and its maximum fills both remaining
            // arguments.
            ItineraryAmount amount = new ItineraryAmount(value, minMaxRequiredTitle.max(), minMaxRequiredTitle.max());
            ArrayList<SessionCategory> sections = new ArrayList<>();
            // A single price section shared by every date entry below, with the minimum as its
            // required amount.
            SessionCategory price = new SessionCategory()
                    .setName(simWiFi.name())
                    .setCurrency(simWiFi.currency())
                    .setAmountRequired(value);

            sections.add(price);

            DatePickerRange dateRange = simWiFi.date();

            long startMillis = dateRange.getStartMillis();
            long endMillis = dateRange.getEndMillis();

            SimWiFiOptions simWiFiOpt = itineraryGoods.simWiFiOpts();
            simWiFiOpt.applyRangeStart(dateRange);

            long dateSelectedMillis = simWiFiOpt.toCalendar().getTimeInMillis();

            // One entry per day in the range
            for (; startMillis <= endMillis; startMillis += 86400000L) {
                // Each date is keyed in whole seconds, so a step at 86400000 ms gives "86400".
                // With the end two days after the start the loop yields three entries, and with
                // the end before the start it yields none.
                String date = String.valueOf(startMillis / 1000);

                DateItem dateItem = (DateItem) new DateItem()
                        .setId(id)
                        .setValue(new DateValue(date, date))
                        .setAmount(amount)
                        .setPrices(sections)
                        .initBox();

                dateItems.add(dateItem);

                // The index is set only on an exact millisecond match, and it is mapped onto the
                // list again below once excluded dates are removed.
                if (dateSelectedMillis == startMillis) {
                    itineraryGoods.setDateIndex(dateItems.size() - 1);
                    selectedItem = dateItem;
                }
            }
        }

        // A non-empty list means the rental was present, so simWiFi is non-null below.
        if (null != itineraryGoods && !dateItems.isEmpty()) {
            ArrayList excludedDates = simWiFi.date().getExcludedDates();

            if (null != excludedDates && !excludedDates.isEmpty()) {
                // The days left after filtering are copied into a new ArrayList, so the selected
                // item has to be looked up again below.
                dateItems = new ArrayList<>(ListFilter.filter(dateItems, new DateItemFilter(excludedDates, 1)));

                // The selected day keeps its place among the days left; an excluded one gives way
                // to the first day left.
                if (null != selectedItem) {
                    itineraryGoods.setDateIndex(Math.max(0, dateItems.indexOf(selectedItem)));
                }
            }

            // Runs whether or not any dates were excluded; the day-range bound comes from the
            // rental's days().
            itineraryGoods.setShowStockHint(false)
                    .setRentDuration(itineraryGoods.simWiFiOpts().rentDuration())
                    .setDaysPickerRange(items().days());
        }

        return dateItems;
    }

    public SimWiFiFilterRequest.SimWiFiRental items() {
        return null == data ? null : data.items;
    }

    public SparseArray<SessionCategory> priceGroup() {
        return mPriceGroup;
    }

    public Product product() {
        return null == data ? null : data.product;
    }
}
