/*
 * Reacts to a collaborator changing a point of interest's start time. The wrapper's views are
 * refreshed first. When a copilot is given and the row's view holder exists, the list scrolls to
 * the row and two clips are broadcast under "updatePoiStartTime": one is a padded highlight around
 * the stay-time text, and the other carries the copilot's message. Afterward, either the whole
 * arrangement restarts or only this wrapper's duration is recounted.
 */
package com.talraria.app.core.collaboration.observer.mytrip.impl;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.CollaboratedCopilot;
import com.talraria.app.core.collaboration.observer.mytrip.api.EmitUpdatePoiStartTime;
import com.talraria.app.feature.trip.chat.ChatGptTrip;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.action.CountDurationTime;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.util.Util;

public class CollaboratedUpdatePoiStartTime extends Collaborated implements EmitUpdatePoiStartTime.OnCollaboratedUpdatePoiStartTimeListener
{
    @Override
    public final void onPoiStartTimeUpdated(Context context, PoiInTripWrapper poiInTripWrapper, CollaboratedCopilot copilot, boolean shouldRestartItemArrangement)
    {
        poiInTripWrapper.refreshViews();

        // The view holder is looked up only when there is a copilot; a null holder skips the
        // highlight and broadcast entirely.
        RecyclerView.ViewHolder viewHolder = copilot == null ? null : poiInTripWrapper.getPoiSeqItem();

        if (copilot != null && viewHolder != null)
        {
            MyTripPlansEditItemAdapter adapter = getAdapter();

            SortedList list = adapter == null ? null : adapter.getPoiInTripWrapperSortedList();
            // The index is -1 when the adapter or list is missing or the wrapper is absent; that
            // skips only the scroll, and the clips are still broadcast.
            int index = list == null ? -1 : list.indexOf(poiInTripWrapper);

            if (index > -1) {
                adapter.getRecyclerView().scrollToPosition(index);
            }

            TextView textView = viewHolder.itemView.findViewById(R.id.planEstimatedStayTime);

            CharSequence text = textView.getText();
            TextPaint textPaint = textView.getPaint();
            // The desired width of the text, rather than the view's width, sets the highlight's
            // width so it fits the characters.
            float width = Layout.getDesiredWidth(text, 0, text.length(), textPaint);

            ChatGptTrip.Clip viewBound = new ChatGptTrip.Clip(2);
            TripDemoPlanEditCoachMarkTag.countBounds(textView, viewBound, 0F, null);
            // The right edge is clamped to left plus the text width; for example, with left 100,
            // right 400 and a text width of 120, right becomes 220.
            viewBound.right = Math.min(viewBound.right, viewBound.left + width);

            // 8 dp converted to pixels widens the highlight by that much on each side; for
            // example, with 16 px it spans 84 to 236 in the case above.
            int paddingSpecificAmount = (int)Util.dpToPx(8F);
            viewBound.left = viewBound.left - paddingSpecificAmount;
            viewBound.right = viewBound.right + paddingSpecificAmount;
            viewBound.setDuration(200L);

            ChatGptTrip.Clip msgBound = new ChatGptTrip.Clip(3);
            // The message clip copies the highlight's 200 ms duration so both clips last the same
            // time.
            msgBound.setDuration(viewBound.getDuration());
            msgBound.setMsg(copilot.getMsg());

            Collaborated.sendClipBroadcast(context, "updatePoiStartTime", viewBound, msgBound);
        }

        // Restarting the arrangement covers every item, while the else branch only recounts this
        // wrapper's duration without a callback.
        if (shouldRestartItemArrangement) {
            PoiInTripWrapperMgr.getInstance().restartArrange();
        }
        else {

            CountDurationTime cdt = new CountDurationTime();
            cdt.startWithoutCallback(context, poiInTripWrapper);
        }
    }

    public CollaboratedUpdatePoiStartTime(Context context, MyTripPlansEditItemAdapter adapter, TripPlansOnMapUtils tripPlansOnMapUtils) {
        super(context, adapter, tripPlansOnMapUtils);
    }
}
