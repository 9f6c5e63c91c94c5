/*
 * Hands each received broadcast Intent to the TextNoteDataListener given at construction; when
 * that listener is null, broadcasts are ignored.
 */
package com.talraria.app.feature.trip.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TextNoteDataReceiver extends BroadcastReceiver {

    TextNoteDataListener mCallback ;

    public TextNoteDataReceiver(TextNoteDataListener callback){
        mCallback = callback ;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(mCallback != null) mCallback.onIntentReceived(intent);
    }

    public interface TextNoteDataListener {
        void onIntentReceived(Intent intent);
    }
}
