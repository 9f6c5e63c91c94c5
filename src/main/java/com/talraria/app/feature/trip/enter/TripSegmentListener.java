/*
 * Handles a button press on a card dialog by selecting a tab in the fragment's segmented group, if
 * the fragment holds one.
 */
package com.talraria.app.feature.trip.enter;

import com.talraria.app.view.TripRadioGroup;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

public final class TripSegmentListener implements ButtonCallback
{
    public final TripFragment fragment;
    public final int defaultIndex;
    public final String mode;

    public TripSegmentListener(TripFragment f, int defaultIndex, String mode)
    {
        fragment = f;
        this.defaultIndex = defaultIndex;
        this.mode = mode;
    }

    @Override
    public final void onButtonClicked(CardRequest request, ButtonType type)
    {
        // The first button picks the tab from the mode, any other button keeps the default index
        final int index = type.ordinal() != 0 ? defaultIndex : !mode.equals("CLONE_TRIP") ? 1 : 0;

        // Tracing the index: the first button (ordinal 0) gives 0 for mode CLONE_TRIP and 1 for
        // any other mode.
        final TripRadioGroup tripRadioGroup = fragment.mSegmentedGroup;
        if( tripRadioGroup != null)
        {
            tripRadioGroup.selectIndex(index);
        }
    }
}
