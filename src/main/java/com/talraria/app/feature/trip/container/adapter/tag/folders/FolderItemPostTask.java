package com.talraria.app.feature.trip.container.adapter.tag.folders;

/**
 * Runs after a folder row is bound: attaches the check box listener again, so that checking the
 * box selects the row's folder (kind 0 the outside row, kind 1 the container row).
 */
final class FolderItemPostTask implements Runnable {

    private final Object tag;
    private final byte kind;

    FolderItemPostTask(Object tag, byte kind) {
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            final FolderOutsideTag outside = (FolderOutsideTag) tag;
            outside.mCheckBox.setOnCheckedChangeListener((button, checked) -> outside.select(checked));
        } else {
            final FolderTripContainerTag container = (FolderTripContainerTag) tag;
            container.mCheckBox.setOnCheckedChangeListener((button, checked) -> container.select(checked));
        }
    }
}
