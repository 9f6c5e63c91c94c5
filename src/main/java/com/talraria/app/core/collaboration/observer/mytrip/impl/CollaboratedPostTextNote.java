/*
 * Shows a text note posted by a collaborator by redrawing its row, then finishing
 * TripTextEditorV2Activity when callIfActivityMatches finds it.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;

import com.talraria.app.core.collaboration.observer.mytrip.api.EmitPostTextNote;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.editor.TripTextEditorV2Activity;

import app.callbacks2.CallbackDispatcher;

public class CollaboratedPostTextNote extends Collaborated implements EmitPostTextNote.OnCollaboratedPostTextNoteListener {

    public CollaboratedPostTextNote(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils)
    {
        super(context, adapter, tripPlansOnMapUtils);
    }

    @Override
    public final void onTextNotePosted(Context context, PoiInTripWrapper wrapper, int position) {
        // Assumes the adapter is set. The row is redrawn before the editor is finished, so the
        // list is already updated when that screen closes.
        getAdapter().notifyItemChanged(position);

        callIfActivityMatches(TripTextEditorV2Activity.class, new CallbackDispatcher<TripTextEditorV2Activity>() {
            @Override
            public boolean onCallback(TripTextEditorV2Activity editorV2Activity) {
                editorV2Activity.finish();
                return true;
            }
        });
    }
}
