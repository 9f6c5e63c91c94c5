/*
 * Adapts a delete-many callback to the SelectionDeleteActions contract, so the trip editor's
 * delete branch can delete straight away or after a note confirmation. The same object carries the
 * activity as a Context for that branch's dialog.
 */
package com.talraria.app.feature.trip.edit.util;

import android.content.Context;

import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.request.Member;
import com.talraria.app.request.TripRequest;

import unnamed.ManyDeleteCallback;

class TripEditMaintenanceModule$1 implements TripEditDeleteActionModule.SelectionDeleteActions {
    public TripEditMaintenanceModule$1(TripEditMaintenanceModule trip_edit_maintenance_module, TripEditDeleteConfirmModule trip_edit_delete_confirm_module, TripPlansEditActivity activity, ManyDeleteCallback delete_many_action) {
        maintenanceModule = trip_edit_maintenance_module;
        deleteConfirmModule = trip_edit_delete_confirm_module;
        context = activity;
        deleteManyAction = delete_many_action;
    }

    final TripEditMaintenanceModule maintenanceModule;
    final TripEditDeleteConfirmModule deleteConfirmModule;
    final Context context;
    final TripEditMaintenanceModule.DeleteManyAction deleteManyAction;

    /**
     * Forwards the member and trip unchanged; which POIs are removed is decided by the callback.
     */
    public final void deleteSelection(Member requestMember, TripRequest tripRequest) {
        deleteManyAction.deleteMany(requestMember, tripRequest);
    }
}
