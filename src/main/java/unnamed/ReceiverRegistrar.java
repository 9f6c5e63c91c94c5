package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Iterator;

/** Registers a receiver for one action on a local broadcast manager. */
public final class ReceiverRegistrar {

    private ReceiverRegistrar() {
    }

    public static void register(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) {
        manager.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void registerReceiver(String action, LocalBroadcastManager manager, BroadcastReceiver receiver) {
        register(action, manager, receiver);
    }

    /** The error for an entry that the iterator holds where none was expected. */
    public static IllegalStateException unexpected(Iterator<?> iterator) {
        return new IllegalStateException("Unexpected entry: " + iterator.next());
    }
}
