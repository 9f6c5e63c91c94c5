/*
 * Draws a prepared header view over the top of the list showing the group name of the first
 * visible row. When a group's add row is scrolling away and the next group's header follows, the
 * header is shifted up with it.
 */
package com.talraria.app.feature.check_list;

import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;

import java.util.List;

class StickyHeaderDecoration extends RecyclerView.ItemDecoration
{
    final CheckListActivity activity;
    final View headerView;

    public StickyHeaderDecoration(CheckListActivity a, View headerView)
    {
        this.activity = a;
        this.headerView = headerView;
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView recyclerView)
    {
        CheckListAdapter adapter = (CheckListAdapter) recyclerView.getAdapter();
        if (adapter == null)
            return;

        LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
        if (layoutManager == null)
            return;

        int first = layoutManager.findFirstVisibleItemPosition();

        if (0 > first)
        {
            return;
        }

        int second = layoutManager.findFirstCompletelyVisibleItemPosition();

        List<CheckItem> checkItems = adapter.mCheckItems;
        // Only a first fully visible position above 0 counts; otherwise no push-up is applied.
        CheckItem checkItem1 = checkItems.get(first), checkItem2 = second > 0 ? checkItems.get(second) : null;

        float top = 0;

        // The add row is a group's last row. When it is first and the next GROUP header is fully
        // visible, the header moves by the add row's top, zero or negative while scrolling off.
        // Example: top -30 draws the header 30 px higher.
        if ("GROUP_ITEM_ADD".equals(checkItem1.type) && checkItem2 != null)
        {
            String type = "GROUP";

            if (type.equals(checkItem2.type))
            {
                View view = layoutManager.findViewByPosition(first);
                top = view != null ? view.getTop() : 0;
            }
        }

        TextView title = headerView.findViewById(R.id.title);
        title.setText(checkItem1.groupName);

        c.save();
        c.translate(0, top);
        headerView.draw(c);
        c.restore();
    }
}
