package com.talraria.core.poi.query.result.place;

import com.talraria.core.Result;

import java.util.List;

/**
 * The answer of the place autocomplete service: its predictions and status ("OK",
 * "ZERO_RESULTS"...).
 */
public class PlaceResult extends Result {

    private List<Predictions> predictions;

    private String status;

    public List<Predictions> getPredictions() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }
}
