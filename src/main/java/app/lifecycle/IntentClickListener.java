/*
 * Click handler that starts the stored intent from the stored context; when no activity can handle
 * it, ActivityNotFoundException is swallowed and the click does nothing, while other exceptions
 * still propagate.
 */
package app.lifecycle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class IntentClickListener implements View.OnClickListener {
    public final Context context;
    public final Intent intent;

    public IntentClickListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.context.startActivity(this.intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
