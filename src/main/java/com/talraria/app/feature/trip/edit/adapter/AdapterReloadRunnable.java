/*
 * Rebinds every row of the observer's adapter; observer must be set before run, or it throws
 * NullPointerException.
 */
package com.talraria.app.feature.trip.edit.adapter;

class AdapterReloadRunnable implements Runnable {

    AdapterObserver observer;

    @Override
    public final void run() {
        AdapterObserver.getAdapter(observer).notifyDataSetChanged();
    }
}
