package unnamed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.talraria.app.R;
import com.talraria.app.feature.trip.container.TripContainerFilesActivity;

/**
 * Follows a collapsing app bar. Built with a list and paddings, it gives the list its side
 * paddings and, once the bar is fully collapsed under the pinned toolbar, its top padding. Built
 * with the files screen (kind 5), it allows pull to refresh only while the bar is fully expanded.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final TripContainerFilesActivity activity;
    private final View list;
    private final int left;
    private final int top;
    private final int right;
    private final byte kind;

    public AppBarOffsetListener(View list, int left, int top, int right) {
        this.activity = null;
        this.list = list;
        this.left = left;
        this.top = top;
        this.right = right;
        this.kind = 0;
    }

    public AppBarOffsetListener(TripContainerFilesActivity activity, byte kind) {
        this.activity = activity;
        this.list = null;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.kind = kind;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (activity != null) {
            View view = activity.findViewById(R.id.swipeRefreshLayout);
            if (view instanceof SwipeRefreshLayout) {
                view.setEnabled(verticalOffset == 0);
            }
            return;
        }

        if (list == null) return;

        boolean collapsed = Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
        int paddingTop = collapsed ? top : 0;

        if (list.getPaddingLeft() != left || list.getPaddingTop() != paddingTop || list.getPaddingRight() != right) {
            list.setPadding(left, paddingTop, right, list.getPaddingBottom());
        }
    }
}
