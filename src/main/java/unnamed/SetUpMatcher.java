package unnamed;

import com.google.common.base.Predicate;

import com.talraria.app.feature.trip.container.adapter.tag.TripContainerSetUpAdapter;

/** Accepts the calendar sync row of the container setup list, the row that asked for permissions. */
public final class SetUpMatcher implements Predicate<TripContainerSetUpAdapter.SetUp> {

    private final byte kind;

    public SetUpMatcher(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean apply(TripContainerSetUpAdapter.SetUp setUp) {
        return setUp != null && setUp.getType() == TripContainerSetUpAdapter.Type.CALENDAR;
    }
}
