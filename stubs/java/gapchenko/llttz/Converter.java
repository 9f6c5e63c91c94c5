// Stand-in for the llttz library (gapchenko.llttz.Converter, lat/long to time zone), which no
// registry serves here. Like the library, it fills a store with the centres of time zones (here a
// table of cities, one or more per zone, written below) and answers the zone of the nearest
// centre to the point asked about.
package gapchenko.llttz;

import gapchenko.llttz.stores.TimeZoneStore;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class Converter {
    /** "zone latitude longitude" entries, separated by ';'. */
    private static final String CENTRES =
            // East Asia
            "Asia/Taipei 25.03 121.56;Asia/Taipei 22.63 120.30;Asia/Taipei 24.15 120.67;Asia/Taipei 23.99 121.60;"
            + "Asia/Tokyo 35.68 139.69;Asia/Tokyo 34.69 135.50;Asia/Tokyo 43.06 141.35;Asia/Tokyo 33.59 130.40;"
            + "Asia/Tokyo 26.21 127.68;Asia/Tokyo 38.27 140.87;Asia/Tokyo 35.18 136.91;"
            + "Asia/Seoul 37.57 126.98;Asia/Seoul 35.18 129.08;Asia/Seoul 33.50 126.53;Asia/Pyongyang 39.03 125.75;"
            + "Asia/Shanghai 31.23 121.47;Asia/Shanghai 39.90 116.40;Asia/Shanghai 23.13 113.26;"
            + "Asia/Shanghai 30.57 104.07;Asia/Shanghai 34.34 108.94;Asia/Shanghai 25.04 102.71;"
            + "Asia/Shanghai 45.80 126.53;Asia/Shanghai 29.65 91.17;Asia/Urumqi 43.83 87.62;"
            + "Asia/Hong_Kong 22.32 114.17;Asia/Macau 22.20 113.54;Asia/Ulaanbaatar 47.89 106.91;"
            // South-east Asia
            + "Asia/Manila 14.60 120.98;Asia/Manila 10.32 123.89;Asia/Ho_Chi_Minh 10.82 106.63;"
            + "Asia/Ho_Chi_Minh 21.03 105.85;Asia/Bangkok 13.76 100.50;Asia/Bangkok 18.79 98.99;"
            + "Asia/Bangkok 7.88 98.39;Asia/Phnom_Penh 11.56 104.92;Asia/Vientiane 17.97 102.63;"
            + "Asia/Yangon 16.87 96.20;Asia/Kuala_Lumpur 3.14 101.69;Asia/Kuching 1.55 110.34;"
            + "Asia/Kuching 5.98 116.07;Asia/Singapore 1.35 103.82;Asia/Jakarta -6.21 106.85;"
            + "Asia/Jakarta -7.25 112.75;Asia/Makassar -8.65 115.22;Asia/Makassar -5.15 119.43;"
            + "Asia/Jayapura -2.53 140.72;Asia/Brunei 4.94 114.95;Asia/Dili -8.56 125.57;"
            // South and central Asia
            + "Asia/Kolkata 28.61 77.21;Asia/Kolkata 19.08 72.88;Asia/Kolkata 22.57 88.36;"
            + "Asia/Kolkata 13.08 80.27;Asia/Kolkata 12.97 77.59;Asia/Colombo 6.93 79.85;"
            + "Asia/Kathmandu 27.72 85.32;Asia/Thimphu 27.47 89.64;Asia/Dhaka 23.81 90.41;"
            + "Asia/Karachi 24.86 67.01;Asia/Karachi 31.55 74.34;Asia/Karachi 33.68 73.05;"
            + "Asia/Kabul 34.56 69.21;Asia/Tashkent 41.30 69.24;Asia/Samarkand 39.65 66.96;"
            + "Asia/Almaty 43.24 76.89;Asia/Almaty 51.17 71.45;Asia/Bishkek 42.87 74.59;"
            + "Asia/Dushanbe 38.56 68.77;Asia/Ashgabat 37.96 58.33;Indian/Maldives 4.18 73.51;"
            // West Asia
            + "Asia/Tehran 35.69 51.39;Asia/Baghdad 33.31 44.36;Asia/Riyadh 24.71 46.68;Asia/Riyadh 21.49 39.19;"
            + "Asia/Dubai 25.20 55.27;Asia/Muscat 23.59 58.41;Asia/Qatar 25.29 51.53;Asia/Bahrain 26.23 50.59;"
            + "Asia/Kuwait 29.38 47.99;Asia/Aden 12.79 45.04;Asia/Amman 31.95 35.93;Asia/Jerusalem 31.77 35.21;"
            + "Asia/Jerusalem 32.09 34.78;Asia/Beirut 33.89 35.50;Asia/Damascus 33.51 36.28;"
            + "Europe/Istanbul 41.01 28.98;Europe/Istanbul 39.93 32.86;Europe/Istanbul 36.90 30.71;"
            + "Asia/Tbilisi 41.72 44.79;Asia/Yerevan 40.18 44.51;Asia/Baku 40.41 49.87;Asia/Nicosia 35.19 33.38;"
            // Russia
            + "Europe/Moscow 55.76 37.62;Europe/Moscow 59.93 30.34;Europe/Kaliningrad 54.71 20.51;"
            + "Europe/Samara 53.20 50.15;Asia/Yekaterinburg 56.84 60.61;Asia/Omsk 54.99 73.37;"
            + "Asia/Novosibirsk 55.03 82.92;Asia/Krasnoyarsk 56.01 92.89;Asia/Irkutsk 52.29 104.28;"
            + "Asia/Yakutsk 62.03 129.73;Asia/Vladivostok 43.12 131.89;Asia/Magadan 59.56 150.80;"
            + "Asia/Kamchatka 53.02 158.65;Asia/Sakhalin 46.96 142.73;"
            // Europe
            + "Europe/London 51.51 -0.13;Europe/London 53.48 -2.24;Europe/London 55.95 -3.19;"
            + "Europe/Dublin 53.35 -6.26;Europe/Lisbon 38.72 -9.14;Europe/Lisbon 41.15 -8.61;"
            + "Atlantic/Azores 37.74 -25.68;Atlantic/Madeira 32.65 -16.91;Atlantic/Canary 28.12 -15.43;"
            + "Atlantic/Canary 28.47 -16.25;Europe/Madrid 40.42 -3.70;Europe/Madrid 41.39 2.17;"
            + "Europe/Madrid 37.39 -5.98;Europe/Paris 48.86 2.35;Europe/Paris 43.30 5.37;"
            + "Europe/Paris 44.84 -0.58;Europe/Paris 45.76 4.84;Europe/Paris 43.70 7.27;"
            + "Europe/Brussels 50.85 4.35;Europe/Amsterdam 52.37 4.90;Europe/Luxembourg 49.61 6.13;"
            + "Europe/Berlin 52.52 13.40;Europe/Berlin 48.14 11.58;Europe/Berlin 50.11 8.68;"
            + "Europe/Berlin 53.55 9.99;Europe/Zurich 47.38 8.54;Europe/Zurich 46.20 6.14;"
            + "Europe/Vienna 48.21 16.37;Europe/Rome 41.90 12.50;Europe/Rome 45.46 9.19;"
            + "Europe/Rome 40.85 14.27;Europe/Rome 38.12 13.36;Europe/Prague 50.08 14.44;"
            + "Europe/Warsaw 52.23 21.01;Europe/Budapest 47.50 19.04;Europe/Bratislava 48.15 17.11;"
            + "Europe/Ljubljana 46.06 14.51;Europe/Zagreb 45.81 15.98;Europe/Zagreb 43.51 16.44;"
            + "Europe/Belgrade 44.79 20.45;Europe/Sarajevo 43.86 18.41;Europe/Podgorica 42.43 19.26;"
            + "Europe/Skopje 41.99 21.43;Europe/Tirane 41.33 19.82;Europe/Athens 37.98 23.73;"
            + "Europe/Athens 40.64 22.94;Europe/Athens 35.34 25.14;Europe/Sofia 42.70 23.32;"
            + "Europe/Bucharest 44.43 26.10;Europe/Chisinau 47.01 28.86;Europe/Kiev 50.45 30.52;"
            + "Europe/Kiev 46.48 30.72;Europe/Minsk 53.90 27.56;Europe/Vilnius 54.69 25.28;"
            + "Europe/Riga 56.95 24.11;Europe/Tallinn 59.44 24.75;Europe/Helsinki 60.17 24.94;"
            + "Europe/Stockholm 59.33 18.07;Europe/Stockholm 57.71 11.97;Europe/Oslo 59.91 10.75;"
            + "Europe/Oslo 60.39 5.32;Europe/Oslo 69.65 18.96;Europe/Copenhagen 55.68 12.57;"
            + "Atlantic/Reykjavik 64.15 -21.94;Europe/Malta 35.90 14.51;"
            // Africa and the Indian Ocean
            + "Africa/Cairo 30.04 31.24;Africa/Cairo 25.69 32.64;Africa/Casablanca 33.57 -7.59;"
            + "Africa/Casablanca 31.63 -8.01;Africa/Algiers 36.75 3.06;Africa/Tunis 36.81 10.18;"
            + "Africa/Tripoli 32.89 13.19;Africa/Khartoum 15.50 32.56;Africa/Addis_Ababa 9.03 38.74;"
            + "Africa/Nairobi -1.29 36.82;Africa/Dar_es_Salaam -6.79 39.21;Africa/Kampala 0.35 32.58;"
            + "Africa/Kigali -1.94 30.06;Africa/Lagos 6.52 3.38;Africa/Accra 5.60 -0.19;"
            + "Africa/Abidjan 5.36 -4.01;Africa/Dakar 14.72 -17.47;Africa/Kinshasa -4.44 15.27;"
            + "Africa/Luanda -8.84 13.23;Africa/Johannesburg -26.20 28.05;Africa/Johannesburg -33.92 18.42;"
            + "Africa/Johannesburg -29.86 31.02;Africa/Windhoek -22.56 17.08;Africa/Harare -17.83 31.05;"
            + "Africa/Lusaka -15.39 28.32;Africa/Maputo -25.97 32.57;Indian/Antananarivo -18.88 47.51;"
            + "Indian/Mauritius -20.16 57.50;Indian/Reunion -20.88 55.45;Indian/Mahe -4.62 55.45;"
            // North America
            + "America/New_York 40.71 -74.01;America/New_York 42.36 -71.06;America/New_York 38.91 -77.04;"
            + "America/New_York 25.76 -80.19;America/New_York 33.75 -84.39;America/Detroit 42.33 -83.05;"
            + "America/Chicago 41.88 -87.63;America/Chicago 29.76 -95.37;America/Chicago 32.78 -96.80;"
            + "America/Chicago 29.95 -90.07;America/Chicago 44.98 -93.27;America/Denver 39.74 -104.99;"
            + "America/Denver 40.76 -111.89;America/Phoenix 33.45 -112.07;America/Los_Angeles 34.05 -118.24;"
            + "America/Los_Angeles 37.77 -122.42;America/Los_Angeles 47.61 -122.33;"
            + "America/Los_Angeles 36.17 -115.14;America/Los_Angeles 32.72 -117.16;"
            + "America/Anchorage 61.22 -149.90;Pacific/Honolulu 21.31 -157.86;America/Toronto 43.65 -79.38;"
            + "America/Toronto 45.50 -73.57;America/Vancouver 49.28 -123.12;America/Edmonton 53.55 -113.49;"
            + "America/Edmonton 51.05 -114.07;America/Winnipeg 49.90 -97.14;America/Regina 50.45 -104.62;"
            + "America/Halifax 44.65 -63.58;America/St_Johns 47.56 -52.71;America/Godthab 64.18 -51.72;"
            + "America/Mexico_City 19.43 -99.13;America/Mexico_City 20.66 -103.35;America/Cancun 21.16 -86.85;"
            + "America/Tijuana 32.51 -117.04;America/Monterrey 25.69 -100.32;"
            // Central America and the Caribbean
            + "America/Guatemala 14.63 -90.51;America/Belize 17.25 -88.77;America/El_Salvador 13.69 -89.22;"
            + "America/Tegucigalpa 14.07 -87.19;America/Managua 12.11 -86.24;America/Costa_Rica 9.93 -84.08;"
            + "America/Panama 8.98 -79.52;America/Havana 23.11 -82.37;America/Jamaica 18.02 -76.80;"
            + "America/Port-au-Prince 18.59 -72.31;America/Santo_Domingo 18.49 -69.93;"
            + "America/Puerto_Rico 18.47 -66.11;"
            // South America
            + "America/Bogota 4.71 -74.07;America/Caracas 10.48 -66.90;America/Guayaquil -2.17 -79.92;"
            + "America/Guayaquil -0.18 -78.47;America/Lima -12.05 -77.04;America/La_Paz -16.49 -68.12;"
            + "America/Santiago -33.45 -70.67;America/Argentina/Buenos_Aires -34.60 -58.38;"
            + "America/Montevideo -34.90 -56.16;America/Asuncion -25.26 -57.58;America/Sao_Paulo -23.55 -46.63;"
            + "America/Sao_Paulo -22.91 -43.17;America/Manaus -3.12 -60.02;America/Fortaleza -3.72 -38.54;"
            + "America/Recife -8.05 -34.88;America/Bahia -12.97 -38.50;America/Belem -1.46 -48.49;"
            + "Pacific/Galapagos -0.74 -90.31;Pacific/Easter -27.11 -109.35;"
            // Oceania
            + "Australia/Sydney -33.87 151.21;Australia/Sydney -35.28 149.13;Australia/Melbourne -37.81 144.96;"
            + "Australia/Brisbane -27.47 153.03;Australia/Brisbane -16.92 145.77;Australia/Adelaide -34.93 138.60;"
            + "Australia/Darwin -12.46 130.84;Australia/Perth -31.95 115.86;Australia/Hobart -42.88 147.33;"
            + "Pacific/Auckland -36.85 174.76;Pacific/Auckland -41.29 174.78;Pacific/Auckland -43.53 172.64;"
            + "Pacific/Auckland -45.03 168.66;Pacific/Fiji -18.14 178.44;Pacific/Guam 13.44 144.79;"
            + "Pacific/Saipan 15.18 145.75;Pacific/Palau 7.34 134.48;Pacific/Port_Moresby -9.44 147.18;"
            + "Pacific/Noumea -22.27 166.44;Pacific/Tahiti -17.54 -149.57;Pacific/Apia -13.83 -171.76;"
            + "Pacific/Tongatapu -21.14 -175.20;Pacific/Efate -17.73 168.32;Pacific/Guadalcanal -9.43 159.95;"
            + "Pacific/Majuro 7.09 171.38;Pacific/Kiritimati 1.87 -157.43;Pacific/Pago_Pago -14.28 -170.70";

    private static final Map<Class<?>, Converter> INSTANCES = new HashMap<>();

    private final TimeZoneStore store;

    private Converter(TimeZoneStore store) {
        this.store = store;
        for (String entry : CENTRES.split(";")) {
            String[] parts = entry.trim().split(" ");
            store.insert(parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
        }
    }

    /** One converter per store class, filled once. */
    public static synchronized Converter getInstance(Class<? extends TimeZoneStore> storeClass) {
        Converter converter = INSTANCES.get(storeClass);
        if (converter == null) {
            try {
                converter = new Converter(storeClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create the store " + storeClass.getName(), e);
            }
            INSTANCES.put(storeClass, converter);
        }
        return converter;
    }

    public TimeZone getTimeZone(double latitude, double longitude) {
        return store.nearestTimeZone(latitude, longitude);
    }
}
