package com.talraria.core.poi.query.result.place;

import com.talraria.core.Result;

import java.util.List;

/**
 * The answer of the place autocomplete service: its predictions and status ("OK",
 * "ZERO_RESULTS"...).
 */
public class PlaceResult extends Result {

    private List<Predictions> predictions;

    // transient: the base Result already reads "status"; two fields of one JSON name make Gson refuse the class.
    private transient String status;

    public List<Predictions> getPredictions() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }
}
