package com.talraria.app.util.settings;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import com.talraria.app.feature.trip.edit.TripPlansOnMapUtils;
import com.talraria.app.feature.trip.options.action.QueryAddressToLatLng;
import com.talraria.core.cipher.db.SqliteSequenceManager;

/**
 * One deferred step, chosen by kind; target's type is fixed by the kind.
 * 0: tells ServicesSetting's listeners; 3: runs the next queued SQLite job; 5: opens the soft
 * keyboard on the focused view; 12: runs the queued upload step; 15 to 19: a collaborator's change
 * was injected into the trip list, so the map redraws from it; 24: geocodes the address.
 */
public final class InjectCallback implements Runnable {

    public final Object target;
    public final int kind;

    public InjectCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ServicesSetting.notifyListeners((ServicesSetting) target);
                break;
            case 3:
                SqliteSequenceManager.runExecute((SqliteSequenceManager) target);
                break;
            case 5: {
                View view = (View) target;
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 12:
                ((Runnable) target).run();
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19: {
                TripPlansOnMapUtils map = ((Collaborated) target).getTripPlansOnMapUtils();
                if (map != null) {
                    map.refreshMapAdapter();
                }
                break;
            }
            case 24:
                QueryAddressToLatLng.queryLatLng((QueryAddressToLatLng) target);
                break;
            default:
                throw new IllegalArgumentException("InjectCallback kind " + kind);
        }
    }
}
