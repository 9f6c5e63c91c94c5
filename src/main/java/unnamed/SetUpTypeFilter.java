package unnamed;

import com.google.common.base.Predicate;

import com.talraria.app.feature.trip.container.adapter.tag.TripContainerSetUpAdapter;

import java.util.List;

/** Accepts the container setup rows whose type is among the given ones. */
public final class SetUpTypeFilter implements Predicate<TripContainerSetUpAdapter.SetUp> {

    private final List<Integer> types;
    private final byte kind;

    public SetUpTypeFilter(List<Integer> types, byte kind) {
        this.types = types;
        this.kind = kind;
    }

    @Override
    public boolean apply(TripContainerSetUpAdapter.SetUp setUp) {
        return setUp != null && types.contains(setUp.getType());
    }
}
