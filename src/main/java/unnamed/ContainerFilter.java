package unnamed;

import android.text.TextUtils;

import com.google.common.base.Predicate;

import com.talraria.app.request.TripContainerRequest;

/** Keeps the containers other than the one the collections are copied from. */
public final class ContainerFilter implements Predicate<TripContainerRequest.TripContainer> {

    private final TripContainerRequest.TripContainer source;
    private final byte kind;

    public ContainerFilter(TripContainerRequest.TripContainer source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public boolean apply(TripContainerRequest.TripContainer container) {
        return container != null && (TextUtils.isEmpty(container.id()) || !TextUtils.equals(container.id(), source.id()));
    }
}
