package com.talraria.app.feature.trip.container.adapter.tag.folders;

import android.view.View;
import android.widget.CheckBox;

/**
 * A folder row's click: toggles the row's check box (kind 0 the outside row, kind 1 the container
 * row), unless the row is dimmed.
 */
final class FolderItemClickListener implements View.OnClickListener {

    private final Object tag;
    private final byte kind;

    FolderItemClickListener(Object tag, byte kind) {
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = kind == 0 ? ((FolderOutsideTag) tag).mCheckBox : ((FolderTripContainerTag) tag).mCheckBox;
        if (checkBox.isEnabled()) {
            checkBox.toggle();
        }
    }
}
