/*
 * Deprecated holder for the text search endpoint in API. The constructor sets only key and query,
 * and every other parameter stays null until its setter runs. All values are stored as Strings.
 */
package com.talraria.core.poi.query;

@Deprecated
public class TextSearchRequest {
    public static final String API = "https://maps.googleapis.com/maps/api/place/textsearch/json";
    private String query, language, key, location, radius, types, pagetoken;

    public TextSearchRequest(String key, String query) {
        this.query = query;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocation() {
        return location;
    }

    public String getPagetoken() {
        return pagetoken;
    }

    public String getQuery() {
        return query;
    }

    public String getRadius() {
        return radius;
    }

    public String getTypes() {
        return types;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The only setter that returns this, so just language can be chained right after construction.
     */
    public TextSearchRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPagetoken(String pagetoken) {
        this.pagetoken = pagetoken;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Stores the long as its decimal string form, so setRadius(1500) leaves radius as "1500".
     */
    public void setRadius(long radius) {
        this.radius = String.valueOf(radius);
    }

    public void setTypes(String types) {
        this.types = types;
    }
}
