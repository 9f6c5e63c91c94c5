/*
 * Request body for updating the user's profile with a birth year, interest ids and gender. The
 * three-value constructor builds the inner object, and the one-argument constructor wraps it under
 * data to give the nested body shape. The result type adds nothing to PoiBankResult.
 */
package com.talraria.app.request.cloud;

import com.talraria.app.core.RequestApi;
import com.talraria.app.feature.trip.edit.filter.PathType;
import com.talraria.app.request.Path;
import com.talraria.core.bank.PoiBankResult;

import java.util.Collections;
import java.util.List;

import java.util.Comparator;

public class PutUserInfoRequest implements PathType
{
    public static final String API = RequestApi.DOMAIN + Path.V2_ME.NAME;
    @Override
    public Path path() { return Path.NONE; }

    /**
     * A boxed Integer, so the birth year can stay null.
     */
    private Integer birth_year;
    private List<Integer> interests;
    private String gender;

    private PutUserInfoRequest data;

    public PutUserInfoRequest(Integer birth_year, List<Integer> interests, String gender)
    {
        this.birth_year = birth_year;
        this.interests = interests;
        this.gender = gender;

        if(interests!=null){
            // Sorts the caller's own list in place into ascending order, so [5, 2, 9] becomes [2,
            // 5, 9] for the caller too; an unmodifiable list throws UnsupportedOperationException
            // here.
            Collections.sort(interests, Comparator.naturalOrder());
        }

    }

    public PutUserInfoRequest(PutUserInfoRequest data)
    {
        this.data = data;
    }

    public static class PutUserInfoResult extends PoiBankResult
    {}
}
