/*
 * Gson model for a response that holds a status string and a list of InitialData entries read from
 * the "results" array.
 */
package com.talraria.app.request.model.Initial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitResultList {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("results")
    @Expose
    private List<InitialData> results = null;

    public InitResultList() {
    }

    public List<InitialData> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setResults(List<InitialData> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
