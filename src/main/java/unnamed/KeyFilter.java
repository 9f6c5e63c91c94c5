package unnamed;

import com.google.common.base.Predicate;

import com.talraria.app.feature.trip.container.adapter.TripContainerFilesAdapter;
import com.talraria.app.request.ContainerFilesRequest;

/** Accepts the file rows of the file with the given id. */
public final class KeyFilter implements Predicate<TripContainerFilesAdapter.FileWrapper> {

    private final String id;
    private final byte kind;

    public KeyFilter(String id, byte kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public boolean apply(TripContainerFilesAdapter.FileWrapper wrapper) {
        ContainerFilesRequest.ContainerFile file = wrapper == null ? null : wrapper.getFile();
        return file != null && id.equals(file.id());
    }
}
