/*
 * Declares the deleteMany contract that selection deletion ends in, plus two interfaces without
 * methods.
 */
package com.talraria.app.feature.trip.edit.util;

import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;

public class TripEditMaintenanceModule {

    public interface DeleteManyAction {
        void deleteMany(Member requestMember, TripRequest tripRequest);
    }

    public interface BoolAction {}

    public interface BoolSupplier {}

}
