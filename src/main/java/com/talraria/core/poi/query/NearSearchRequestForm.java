/*
 * Extends the shared RequestForm, which receives the key, location, radius and sensor flag, with
 * optional nearby-search filters. Every filter, including price bounds and the open-now flag, is
 * kept as a String and stays null until its setter is called. minprice and maxprice have setters
 * but no getters here.
 */
package com.talraria.core.poi.query;

import com.talraria.core.RequestForm;

public class NearSearchRequestForm extends RequestForm {
    private String keyword, language, minprice, maxprice, name, opennow, rankby, pagetoken;

    /**
     * Radius arrives as a float and is handed to RequestForm unchanged, along with the other
     * required values.
     */
    public NearSearchRequestForm(String key, String location, float radius, boolean sensor) {
        super(key, location, radius, sensor);
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getOpennow() {
        return opennow;
    }

    public String getPagetoken() {
        return pagetoken;
    }

    public String getRankby() {
        return rankby;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpennow(String opennow) {
        this.opennow = opennow;
    }

    public void setPagetoken(String pagetoken) {
        this.pagetoken = pagetoken;
    }

    public void setRankby(String rankby) {
        this.rankby = rankby;
    }
}
