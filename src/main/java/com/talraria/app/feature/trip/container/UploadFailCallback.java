package com.talraria.app.feature.trip.container;

import android.app.Activity;
import android.content.pm.ResolveInfo;

import com.google.common.base.Predicate;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.trip.container.adapter.TripContainerCollectionsAdapter;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesAdapter;
import com.talraria.app.request.ContainerFilesRequest;

import java.util.List;

/**
 * List filters of the container screens; the kind says which: 0 the collection rows whose
 * collections id is among the given ids, 1 the file rows of the given file, 2 the share targets
 * other than this app itself.
 */
final class UploadFailCallback implements Predicate<Object> {

    private final Object key;
    private final byte kind;

    UploadFailCallback(List<String> collectionIds, byte kind) {
        this.key = collectionIds;
        this.kind = kind;
    }

    UploadFailCallback(ContainerFilesRequest.ContainerFile file, byte kind) {
        this.key = file;
        this.kind = kind;
    }

    UploadFailCallback(Activity activity, byte kind) {
        this.key = activity;
        this.kind = kind;
    }

    @Override
    public boolean apply(Object item) {
        switch (kind) {
            case 0: {
                DiscoverLayoutCellRequest.DiscoverLayoutCell cell = item instanceof TripContainerCollectionsAdapter.CollectionWrapper
                        ? ((TripContainerCollectionsAdapter.CollectionWrapper) item).getData() : null;
                return cell != null && ((List<?>) key).contains(cell.collectionsId());
            }
            case 1: {
                ContainerFilesRequest.ContainerFile file = item instanceof TripContainerFilesAdapter.FileWrapper
                        ? ((TripContainerFilesAdapter.FileWrapper) item).getFile() : null;
                String id = file == null ? null : file.id();
                return id != null && id.equals(((ContainerFilesRequest.ContainerFile) key).id());
            }
            default: {
                ResolveInfo info = (ResolveInfo) item;
                return info != null && info.activityInfo != null
                        && !((Activity) key).getPackageName().equals(info.activityInfo.packageName);
            }
        }
    }
}
