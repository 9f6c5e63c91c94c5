/*
 * Groups POIFilter values into categories and renders each category as a single string of filter
 * names. Each constant passes its filters to the varargs constructor, and toString reads each
 * filter's package-private filterName directly.
 */
package com.talraria.app.enumerated;

public enum POICategory {

    ALL(
            POIFilter.Casino, POIFilter.DepartmentStore, POIFilter.Museum,
            POIFilter.ShoppingMall, POIFilter.Stadium, POIFilter.Zoo,

            POIFilter.Airport, POIFilter.AmusementPark, POIFilter.Campground,
            POIFilter.Stadium, POIFilter.Restaurant
    ),

    HOTELS(
            POIFilter.Campground, POIFilter.Lodging
    ),

    SPOTS(
            POIFilter.Airport, POIFilter.AmusementPark, POIFilter.Aquarium,
            POIFilter.ArtGallery, POIFilter.Campground, POIFilter.Casino,
            POIFilter.Church, POIFilter.CityHall, POIFilter.Courthouse,
            POIFilter.DepartmentStore, POIFilter.Embassy, POIFilter.Establishment,
            POIFilter.Library, POIFilter.Mosque, POIFilter.Park,
            POIFilter.Zoo, POIFilter.University, POIFilter.Stadium
    ),

    RESTURANTS(
            POIFilter.Bakery, POIFilter.Bar, POIFilter.Cafe,
            POIFilter.Food, POIFilter.NightClub, POIFilter.Restaurant
    ),

    ENTERAINMENTS(
            POIFilter.AmusementPark, POIFilter.Aquarium, POIFilter.ArtGallery,
            POIFilter.BookStore, POIFilter.BowlingAlley, POIFilter.Casino,
            POIFilter.DepartmentStore, POIFilter.MovieTheater, POIFilter.Museum,
            POIFilter.NightClub, POIFilter.ShoppingMall
    ),

    TRANSPORTATIONS(
            POIFilter.Airport, POIFilter.BusStation, POIFilter.CarRental,
            POIFilter.SubwayStation, POIFilter.TaxiStand, POIFilter.TrainStation
    ),

    SHOPPING(POIFilter.DepartmentStore, POIFilter.ShoppingMall);

    /**
     * Order is kept as given, and toString emits names in this order, repeats included.
     */
    private POIFilter[] filters;

    POICategory(POIFilter... poiFilters) {
        filters = poiFilters;
    }

    /** Filter names joined by a URL-encoded pipe ("%7C"). */
    @Override
    public final String toString() {
        // Appends each name plus a separator, then trims the trailing one; for SHOPPING this
        // builds "department_store%7Cshopping_mall%7C" and returns
        // "department_store%7Cshopping_mall".
        String join = "";
        for (POIFilter pf : filters) {
            join = join + pf.filterName + "%7C";
        }

        // Cutting 3 characters needs at least one filter, else substring gets a negative end;
        // every constant here lists two or more.
        join = join.substring(0, join.length() - 3);

        return join;
    }
}
