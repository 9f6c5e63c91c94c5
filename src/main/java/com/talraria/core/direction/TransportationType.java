/*
 * Integer travel-type codes; each equals index() of the like-named DriveMode constant, so transit
 * is 1 in both.
 */
package com.talraria.core.direction;

@Deprecated
public class TransportationType {
    public static int TransportationTypeDriving = 0;
    public static int TransportationTypeTransit = 1;
    public static int TransportationTypeWalking = 2;
    public static int TransportationTypeGoogleMapTransit = 3;
    public static int TransportationTypeGoogleMapDriving = 4;
    public static int TransportationTypeGoogleMapWalking = 5;
}
