/*
 * Groups shop constants into source-retention annotations: integer shop indexes, string shop keys,
 * item-type codes, API path templates and a base domain. The path templates use positional
 * specifiers such as %1$s for String.format. The paths are relative with no leading slash, meant
 * to be appended to the domain, which ends in a slash. Because these are compile-time constants,
 * users inline them and must be recompiled after any change.
 */
package com.talraria.app.shop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EC
{
  @Retention(RetentionPolicy.SOURCE)
  public @interface ShopIdx {
    /**
     * NONE is 0, so the real shop indexes run from 1 to 8.
     */
    int NONE = 0;
    int LOCAL_TOUR = 1;
    int GOODS = 2;
    int TICKET = 3;
    int CAR_RENTAL = 4;
    int HOTEL = 5;
    int SIM_WIFI = 6;
    int PURCHASING_AGENT = 7;
    /**
     * There is no Shop key for this index, and some index names differ from the key names, such as
     * SIM_WIFI versus SIM.
     */
    int CAR_RENTAL_PICK_UP = 8;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface Shop {
    /**
     * The keys are case-sensitive strings, and carRental uses camel case unlike the others.
     */
    String LOCAL_TOUR = "localtour";
    String TICKET = "ticket";
    String CAR_RENTAL = "carRental";
    String GOODS = "goods";
    String HOTEL = "hotel";
    String AGENT = "agent";
    String SIM = "sim";
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface ShopItemType {
    /**
     * The two values are 1 and 2; 0 is not defined here.
     */
    int SUB_ITEMS = 1;
    int NO_SUB_ITEMS = 2;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface API {
    String V2_SHOW_PRODUCTS = "api/v2/products";
    String V2_HOTELS = "api/v2/hotels";
    /**
     * For example, String.format with "12" gives api/v2/hotels/pois?city_ids=12. Arguments are
     * inserted as given, with no URL encoding.
     */
    String V2_HOTELS_POIS_FROM_CITY = "api/v2/hotels/pois?city_ids=%1$s";
    String V2_HOTELS_SEARCH_PRICES = "api/v2/hotels/search_prices";
    String V2_SHOW_PRODUCTS_BY_POI_ID = "api/v2/products?poi_id=%1$s";
    /**
     * Takes two positional arguments, filled in order as the two path segments after products.
     */
    String V2_PRODUCT_DETAIL = "api/v2/products/%1$s/%2$s";
    @Deprecated
    String DETAIL = "api/products/%1$s/%2$s";
    String DETAIL_ITEM_CHILD = "api/products/%1$s/%2$s/items/%3$s/subitems";
    /**
     * Takes four positional arguments; each must be passed in its numbered position.
     */
    String DETAIL_ITEM_CHILD_PRICE = "api/products/%1$s/%2$s/items/%3$s/subitems/%4$s/prices";
    @Deprecated
    String DETAIL_ITEMS = "api/products/%1$s/%2$s/%3$s";
    String V2_DETAIL_ITEMS = "api/v2/products/%1$s/%2$s/%3$s";
    /**
     * Mixes path arguments with a query value in the fourth position.
     */
    String DETAIL_ITEMS_FOR_UPDATE = "api/products/%1$s/%2$s/%3$s?price_ids=%4$s";
    String UPDATE_BUYER = "api/orders/%1$s/buyer";
    String UPDATE_PARTNERS = "api/orders/%1$s/partners";
    String V2_UPDATE_ORDER = "api/v2/orders/%1$s";
    String V2_ESTIMATE = "api/v2/products/%1$s/%2$s/estimate";
    @Deprecated
    String CHECK = "api/products/%1$s/%2$s/check";
    String V2_CHECK = "api/v2/products/%1$s/%2$s/check";
    @Deprecated
    String PAY = "api/products/%1$s/%2$s/pay";
    String V2_PAY = "api/v2/products/%1$s/%2$s/pay";
    String CARTS = "api/carts";
    String CARDS_DEL = "api/cards/%1$s";
    String CARDS = "api/cards";
    /**
     * The first argument is the offset and the second the limit, used for paging.
     */
    String GET_ORDERS = "api/orders?offset=%1$s&limit=%2$s";
    String GET_ORDERS_DETAIL = "api/orders/%1$s";
    String PRODUCTS_LAUNCHED = "api/products/%1$s/launched?offset=%2$s&limit=%3$s";
    @Deprecated
    String CAR_RENTAL_DETAIL = "api/products/%1$s/%2$s/car_rental";
    @Deprecated
    String CAR_RENTAL_LIST = "api/products/cars?offset=%1$s&limit=%2$s";
    @Deprecated
    String CAR_RENTAL_DETAIL_ESTIMATED = "api/products/%1$s/%2$s/car_rental/estimate?item_id=%3$s&days=%4$s&time=%5$s&departure_id=%6$s&arrival_id=%7$s";
    @Deprecated
    String CAR_RENTAL_FILTERS = "api/products/cars/filters?lat=%1$s&lng=%2$s";
    @Deprecated
    String CAR_RENTAL_FILTERS_NO_COORDINATE = "api/products/cars/filters";
    String V2_CAR_RENTAL_DETAIL = "api/v2/products/%1$s/%2$s/car_rental";
    /**
     * The third argument fills the type query parameter.
     */
    String V2_CAR_RENTAL_PICK_UP_DETAIL = "api/v2/products/%1$s/%2$s/airport_transfer?type=%3$s";
    String V2_CAR_RENTAL_LIST = "api/v2/car_rentals?offset=%1$s&limit=%2$s";
    String V2_CAR_RENTAL_FILTERS_PICK_UP_LIST = "api/v2/airports_transfer?offset=%1$s&limit=%2$s&type=%3$s";
    @Deprecated
    String V2_CAR_RENTAL_FILTERS = "api/v2/car_rentals/filters?lat=%1$s&lng=%2$s";
    String V2_CAR_RENTAL_FILTERS_NO_COORDINATE = "api/v2/car_rentals/filters";
    String V2_CAR_RENTAL_FILTERS_PICK_UP = "api/v2/airports_transfer/filters";
    @Deprecated
    String SIM_WIFI_LIST = "api/products/sims?offset=%1$s&limit=%2$s&from=%3$s&date_pickup=%4$s";
    @Deprecated
    String SIM_WIFI_FILTERS = "api/products/sims/filters";
    /**
     * Takes five arguments: offset, limit, from, start date and end date.
     */
    String V2_SIM_WIFI_LIST = "api/v2/sims?offset=%1$s&limit=%2$s&from=%3$s&date_start=%4$s&date_end=%5$s";
    String V2_SIM_WIFI_FILTERS = "api/v2/sims/filters";
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface Domain
  {
    /**
     * Ends with a slash so that the relative API paths above can be appended directly.
     */
    String EC = "https://ec.shop.example/";
  }
}
