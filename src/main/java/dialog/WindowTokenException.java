/*
 * BadTokenException subclass that passes only its message to the superclass.
 */
package dialog;

import android.view.WindowManager;

public final class WindowTokenException extends WindowManager.BadTokenException {
    public WindowTokenException(String message) {
        super(message);
    }
}
