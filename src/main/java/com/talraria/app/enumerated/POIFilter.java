/*
 * Maps each filter constant to the lowercase, underscore-separated name that POICategory.toString
 * joins into its output.
 */
package com.talraria.app.enumerated;

public enum POIFilter {

    // POICategory ALL
    Casino("casino"),
    DepartmentStore("department_store"),
    Museum("museum"),

    ShoppingMall("shopping_mall"),
    Stadium("stadium"),

    Zoo("zoo"),

    Airport("airport"),
    AmusementPark("amusement_park"),
    Campground("campground"),

    Restaurant("restaurant"),

    // POICategory HOTELS
    Lodging("lodging"),

    // POICategory SPOTS
    Aquarium("aquarium"),
    ArtGallery("art_gallery"),

    NightClub("night_club"),
    /**
     * The group headings do not set membership: MovieTheater sits under SPOTS but only
     * ENTERAINMENTS lists it, since POICategory constructors decide.
     */
    MovieTheater("movie_theater"),

    Church("church"),
    CityHall("city_hall"),
    Courthouse("courthouse"),
    Embassy("embassy"),
    Establishment("establishment"),
    Library("library"),
    Mosque("mosque"),
    Park("park"),

    University("university"),

    // POICategory RESTURANTS
    Bakery("bakery"),
    Bar("bar"),

    Cafe("cafe"),
    Food("food"),

    // POICategory ENTERAINMENTS
    BookStore("book_store"),
    BowlingAlley("bowling_alley"),

    // POICategory TRANSPORTATIONS
    BusStation("bus_station"),

    CarRental("car_rental"),
    SubwayStation("subway_station"),
    TaxiStand("taxi_stand"),
    TrainStation("train_station");

    /**
     * Package-private so POICategory, in the same package, reads it without a getter.
     */
    String filterName;

    POIFilter(String filterName) {
        this.filterName = filterName;
    }
}
