/*
 * Supplies the coach-mark pages of a ViewPager. Each pager position is turned into an
 * EditCoachMark constant, and that constant picks the holder class to build. The holder is
 * registered with the scroll callback, and its itemView is added to the container and returned as
 * the page key. Views given to bindEdit and bindMap reach only pages built after the call, so they
 * must be bound before the pager first asks for pages 2 and 3.
 */
package com.talraria.app.feature.trip.demo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.talraria.app.feature.intro.adapter.IntroAdapter;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag1;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag2;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag3;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag4;
import com.talraria.app.feature.trip.demo.adapter.tag.TripDemoPlanEditCoachMarkTag5;

public class TripDemoPlanEditCoachMarkAdapter extends PagerAdapter {

    /**
     * Page order, where a constant's ordinal is the pager position that builds it.
     */
    public enum EditCoachMark {
        PAGE_1,
        PAGE_2,
        PAGE_3,
        PAGE_4,
        PAGE_5
    }

    Context mContext;
    IntroAdapter.ViewScrollCallback mCallback;
    private View mEdit;
    private View mMap;

    public TripDemoPlanEditCoachMarkAdapter(Context context, IntroAdapter.ViewScrollCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Chained setter; the stored view is handed to each PAGE_3 holder created afterwards, while
     * holders built earlier keep what they were given.
     */
    public TripDemoPlanEditCoachMarkAdapter bindEdit(View edit) {
        mEdit = edit;
        return this;
    }

    public TripDemoPlanEditCoachMarkAdapter bindMap(View map) {
        mMap = map;
        return this;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        // Unregisters by the view's tag, while instantiateItem registers the holder itself.
        mCallback.unregister(position, view.getTag());

        // Removal is limited to views this container still holds as children.
        if (container.indexOfChild(view) >= 0) {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        // One less than the constant count, so five constants give four pages at positions 0 to 3
        // and PAGE_5 is never built.
        return EditCoachMark.values().length - 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is used directly as an ordinal, so it must stay below values().length.
        EditCoachMark recommend = EditCoachMark.values()[position];
        RecyclerView.ViewHolder view = null;

        switch (recommend) {
            case PAGE_1:
                view = new TripDemoPlanEditCoachMarkTag1(mContext);
                break;

            case PAGE_2:
                view = new TripDemoPlanEditCoachMarkTag2(mContext).bindMap(mMap);
                break;

            case PAGE_3:
                view = new TripDemoPlanEditCoachMarkTag3(mContext).bindEdit(mEdit);
                break;

            case PAGE_4:
                view = new TripDemoPlanEditCoachMarkTag4(mContext);
                break;

            case PAGE_5:
                view = new TripDemoPlanEditCoachMarkTag5(mContext);
                break;

        }

        View content = view.itemView;

        // The callback receives the holder, keyed by its pager position.
        mCallback.register(position, view);

        // addView throws if the view already has a parent, so the page is added only when this
        // container does not already hold it.
        if (container.indexOfChild(content) < 0) {
            container.addView(content);
        }

        // The itemView doubles as the key object, which isViewFromObject matches by identity.
        return content;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
