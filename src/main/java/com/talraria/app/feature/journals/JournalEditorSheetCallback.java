/*
 * Bottom-sheet callback that passes every state change to the journal sticky header and adjusts
 * the RecyclerView. Expanded sets the list to the panel max height and half-expanded sets it to
 * the min height; both deselect mMapViewSwitch. Collapsed only selects the switch. Dragging,
 * settling and hidden states change nothing beyond the header.
 */
package com.talraria.app.feature.journals;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class JournalEditorSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final JournalEditorActivity editor;

    public JournalEditorSheetCallback(JournalEditorActivity activity) {
        this.editor = activity;
    }

    @Override
    public final void onSlide(View view, float slideOffset) {
    }

    @Override
    public final void onStateChanged(View view, int newState) {
        JournalEditorActivity.getJournalStickHeader(this.editor).onBottomSheetStateChanged(newState);
        // Expanded skips both inner checks and half-expanded passes the second, so both reach the
        // layout code below. Collapsed returns after selecting the switch.
        if (newState != BottomSheetBehavior.STATE_EXPANDED) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                this.editor.mMapViewSwitch.setSelected(true);
                return;
            }
            if (newState != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                return;
            }
        }
        this.editor.mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, newState == BottomSheetBehavior.STATE_EXPANDED ? JournalEditorActivity.getPanelMaxHeight(this.editor) : JournalEditorActivity.getPanelMinHeight(this.editor)));
        this.editor.mMapViewSwitch.setSelected(false);
    }
}
