/*
 * Extends PutHotelsRequest with a hotel's address, name and location. Each setter returns this so
 * the fields can be chained after the constructor, and the constructor passes the days on to the
 * parent.
 */
package com.talraria.app.request.sync;

import com.talraria.core.bank.result.Location;

import java.util.List;

public class PutHotelsNoIdRequest extends PutHotelsRequest {

    String address;
    String name;
    Location location;

    public PutHotelsNoIdRequest(List<Integer> days) {
        super(days);
    }

    public PutHotelsNoIdRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public PutHotelsNoIdRequest setLocation(Location location) {
        this.location = location;
        return this;
    }

    public PutHotelsNoIdRequest setName(String name) {
        this.name = name;
        return this;
    }
}
