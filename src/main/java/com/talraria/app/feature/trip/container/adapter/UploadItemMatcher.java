package com.talraria.app.feature.trip.container.adapter;

import com.google.common.base.Predicate;
import com.talraria.app.request.ContainerFilesRequest;

/**
 * Accepts the upload rows whose file has the given id.
 */
final class UploadItemMatcher implements Predicate<ContainerFileNoteUploadAdapter.UploadItemWrapper> {

    private final String fileId;

    UploadItemMatcher(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public boolean apply(ContainerFileNoteUploadAdapter.UploadItemWrapper wrapper) {
        ContainerFilesRequest.ContainerFile file = wrapper == null ? null : wrapper.getFile();
        return file != null && fileId.equals(file.id());
    }
}
