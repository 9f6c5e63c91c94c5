package com.talraria.app.request.model.Initial;

import J7.a_2;
import J7.c_2;

import java.util.List;

/**
 * Pairs a status string with a list of InitialData entries; results stays null until it is set or
 * filled in.
 */
public class InitResultList {
    @c_2("status")
    @a_2
    private String status;
    @c_2("results")
    @a_2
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
