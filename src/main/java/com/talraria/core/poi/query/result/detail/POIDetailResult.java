/*
 * Top-level reply object that extends Result and carries a list of attribution strings together
 * with one DetailResult. Its setters return this for chaining. Unlike DetailResult, it is not
 * Parcelable itself.
 */
package com.talraria.core.poi.query.result.detail;

import com.talraria.core.Result;

import java.util.List;

/**
 * Google Place Api 資料
 */
public class POIDetailResult extends Result {

    private List<String> html_attributions;
    private DetailResult result;

    public POIDetailResult() {
    }

    public List<String> getHtml_attributions() {
        return html_attributions;
    }

    public DetailResult getResult() {
        return result;
    }

    public POIDetailResult setHtml_attributions(List<String> value) {
        html_attributions = value;
        return this;
    }

    public POIDetailResult setResult(DetailResult value) {
        result = value;
        return this;
    }
}
