package unnamed;

import com.talraria.app.feature.trip.container.TripContainerCalendarActivity;
import com.talraria.app.view.calendar.CalendarMonthAdapter;
import com.talraria.app.view.calendar.data.MonthBall;

/**
 * The container calendar's day picks: a picked day becomes the start, with the trip's span after
 * it.
 */
public final class CalendarDateListener implements CalendarMonthAdapter.OnCalendarItemClickListener {

    private final byte kind;
    private final int dateRange;
    private final TripContainerCalendarActivity activity;

    public CalendarDateListener(byte kind, int dateRange, TripContainerCalendarActivity activity) {
        this.kind = kind;
        this.dateRange = dateRange;
        this.activity = activity;
    }

    @Override
    public void onItemClick(MonthBall monthBall, int year, int month, int date) {
        activity.setStartBall(dateRange, monthBall);
    }

    @Override
    public boolean onItemLongClick(MonthBall monthBall, int year, int month, int date) {
        return false;
    }
}
