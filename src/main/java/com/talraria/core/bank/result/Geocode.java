package com.talraria.core.bank.result;

import J7.a_2;
import J7.c_2;

import com.talraria.core.Result;

import java.util.List;

/**
 * Result holding a list of Data plus the data_next flag, which dataNext returns.
 */
public class Geocode extends Result {
    @a_2
    @c_2("data_next")
    private boolean data_next;

    @a_2
    @c_2("data")
    private List<Data> data;

    @a_2
    @c_2("code_message")
    private String code_message;

    public List<Data> data() {
        return data;
    }

    public boolean dataNext() {
        return data_next;
    }
}
