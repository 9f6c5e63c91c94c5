/*
 * Process-wide relay between trip screens. One target receives most notifications, and a list of
 * observers receives refresh notices; the add button and toolbar layout are held for shared
 * access. Each target notification does nothing while no target is set, so callers may fire them
 * before a screen registers. Screens call removeTarget and removeObserver to drop their
 * references, since the singleton keeps them otherwise.
 */
package com.talraria.app.feature.trip.enter;

import android.view.View;

import com.talraria.app.feature.trip.enter.delegate.TripConsoleActionBtn;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleObserver;
import com.talraria.app.feature.trip.enter.delegate.TripConsoleTarget;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class TripConsole implements TripConsoleTarget , TripConsoleObserver, TripConsoleActionBtn {

    private TripConsoleTarget mTarget;
    private List<TripConsoleObserver> mObservers;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private FloatingActionButton mAddBtn;

    /**
     * Created on the first getInstance call, which also creates the observer list. A bare new
     * TripConsole would have a null list, so access goes through getInstance.
     */
    private static TripConsole mInstance;

    public static TripConsole getInstance() {
        if (mInstance == null) {
            mInstance = new TripConsole();
            mInstance.mObservers = new ArrayList<>();
        }

        return mInstance;
    }

    public final FloatingActionButton getAddBtn() {
        return mAddBtn;
    }

    public final void setAddBtn(FloatingActionButton addBtn) {
        mAddBtn = addBtn;
    }

    public final void removeTarget(TripConsoleTarget target) {
        // Clears the target only when the given one equals it, so a screen that was already
        // replaced cannot unset its successor.
        mTarget = (mTarget != null && mTarget.equals(target)) ? null : mTarget;
    }

    public final void removeObserver(TripConsoleObserver observer) {
        // Removes only the first equal entry, so an observer added twice must be removed twice.
        mObservers.remove(observer);
    }

    public final void addObserver(TripConsoleObserver observer) {
        // No duplicate check: an observer added twice is notified twice on each refresh.
        mObservers.add(observer);
    }

    public final void setCollapsingToolbarLayout(CollapsingToolbarLayout collapsingToolbarLayout) {
        mCollapsingToolbarLayout = collapsingToolbarLayout;
    }

    public final void setTarget(TripConsoleTarget target) {
        mTarget = target;
    }

    @Override
    public final void notifyBtnReplace(View.OnClickListener onClickListener, String message, FloatingActionButton... fbs) {
        if (mTarget != null) {
            // The fbs varargs are ignored and the stored add button is passed instead; it is null
            // if setAddBtn was never called.
            mTarget.notifyBtnReplace(onClickListener, message, mAddBtn);
        }
    }

    @Override
    public final void notifyDraftPublish() {
        if (mTarget != null) {
            mTarget.notifyDraftPublish();
        }
    }

    @Override
    public final void notifyObserverOnRefresh() {
        // Observers are called in the order they were added.
        if (!mObservers.isEmpty()) {
            for( int i = 0 ; i < mObservers.size() ; i++ ) {
                mObservers.get( i ).notifyObserverOnRefresh();
            }
        }
    }

    @Override
    public final void notifyRefreshUserInfo() {
        if (mTarget != null) {
            mTarget.notifyRefreshUserInfo();
        }
    }

    @Override
    public final void notifySwipeRefreshLayout(boolean enabled) {
        if (mTarget != null) {
            mTarget.notifySwipeRefreshLayout(enabled);
        }
    }

    @Override
    public final void updateJournalPublishCount() {
        if (mTarget != null) {
            mTarget.updateJournalPublishCount();
        }
    }
}
