/*
 * Defines the last coach-mark step, which highlights and draws nothing: its view is a plain View
 * filled with the a88000000 colour, ids() returns null and every callback is empty or returns 0.
 */
package com.talraria.app.feature.trip.demo.adapter.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.talraria.app.R;

public class TripDemoPlanEditCoachMarkTag5 extends TripDemoPlanEditCoachMarkTag {

    public TripDemoPlanEditCoachMarkTag5(Context context) {
        // Uses a bare View instead of inflating a layout.
        super(context, new View(context));
        itemView.setBackgroundColor(context
                .getResources()
                .getColor(R.color.a88000000));
    }

    @Override
    public <T> void updateView(int index, T type) {

    }

    @Override
    public int[] ids() {
        // Returns null rather than an empty array.
        return null;
    }

    @Override
    public long delay(int index) {
        return 0;
    }

    @Override
    public long duration(int index) {
        return 0;
    }

    @Override
    public void clipMask(Canvas canvas, Paint paint, int index, float percent) {

    }

    @Override
    public void draw(Canvas canvas, Paint paint, int index, float percent) {

    }
}
