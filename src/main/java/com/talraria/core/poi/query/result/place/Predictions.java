package com.talraria.core.poi.query.result.place;

import java.util.List;

/**
 * One autocomplete prediction: its text, place id, place types and the parts of the text that
 * match the input.
 */
public class Predictions {

    private String description;

    private String place_id;

    private List<String> types;

    private List<MatchedSubstrings> matched_substrings;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlaceId() {
        return place_id;
    }

    public List<String> getTypes() {
        return types;
    }

    public List<MatchedSubstrings> getMatchedSubstrings() {
        return matched_substrings;
    }
}
