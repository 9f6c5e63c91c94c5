/*
 * Contract for objects that attach to a swipe-refresh layout and a list view, each bind returning
 * the listener for chaining.
 */
package com.talraria.app.rental;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface CarRentalUIListener<T extends CarRentalUIListener> {

    CarRentalUIListener bindSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, boolean enable);

    CarRentalUIListener bindRecyclerView(RecyclerView recyclerView, boolean enable);
}
