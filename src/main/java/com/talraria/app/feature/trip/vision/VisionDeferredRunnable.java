/*
 * Packs one of two deferred calls into a Runnable. Mode 0 forwards to
 * VisionAddBottomSheet.handleClick, and mode 1 forwards to DiffTripDetailList.bridgeFinishInject.
 * Each constructor fixes the mode and stores its arguments in shared Object fields. run() casts
 * them back by mode, so the slot that holds each value must match between the constructor and its
 * case in run().
 */
package com.talraria.app.feature.trip.vision;

import android.content.Context;
import android.util.SparseIntArray;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;
import com.talraria.core.vision.VisionCallback;

public final class VisionDeferredRunnable implements Runnable {

    /**
     * Only 0 or 1, set by whichever constructor was used; run() has a branch for just these two.
     */
    public final int mode;
    public final Object target;
    public final Object argument;
    public final Object input;
    public final Context context;
    public final Object callback;
    public final Object extra;

    public VisionDeferredRunnable(VisionAddBottomSheet inspector, String link, EditText editText, String titleTxt, Context context, VisionCallback callback) {
        this.mode = 0;
        this.target = inspector;
        this.argument = link;
        this.input = editText;
        this.extra = titleTxt;
        this.context = context;
        this.callback = callback;
    }

    /**
     * The slots are filled in a different order here: extra holds the position map, input the
     * runnable and callback the RecyclerView. The field names do not describe the values in this
     * mode.
     */
    public VisionDeferredRunnable(DiffTripDetailList inspector, MyTripPlansEditItemAdapter adapter, SparseIntArray correctPosition, Context context, Runnable runnable, RecyclerView listView) {
        this.mode = 1;
        this.target = inspector;
        this.argument = adapter;
        this.extra = correctPosition;
        this.context = context;
        this.input = runnable;
        this.callback = listView;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                Context context = this.context;
                // The casts are checked only at run time, so a value placed in the wrong slot
                // throws ClassCastException here rather than at construction.
                VisionCallback callback = (VisionCallback) this.callback;
                VisionAddBottomSheet.handleClick((VisionAddBottomSheet) target, (String) argument, (EditText) input, (String) extra, context, callback);
                break;
            }
            case 1: {
                Runnable input = (Runnable) this.input;
                RecyclerView listView = (RecyclerView) this.callback;
                DiffTripDetailList.bridgeFinishInject((DiffTripDetailList) target, (MyTripPlansEditItemAdapter) argument, (SparseIntArray) extra, context, input, listView);
                break;
            }
        }
    }
}
