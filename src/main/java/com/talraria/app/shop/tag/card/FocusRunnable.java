/*
 * Runnable that gives input focus to one EditText when run; the mode fixed at construction decides
 * whether an InjectCallback is also queued on that same view.
 */
package com.talraria.app.shop.tag.card;

import android.view.View;
import android.widget.EditText;

import com.talraria.app.util.settings.InjectCallback;

public final class FocusRunnable implements Runnable
{
    public final EditText target;
    public final int mode;

    public FocusRunnable(EditText target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run()
    {
        // mode 0 only focuses; any other mode also posts the follow-up callback
        switch (mode)
        {
          case 0:
            target.requestFocus();
            break;
          default:
            View view = target;
            view.requestFocus();
            // This is posted rather than run directly, so the callback runs on a later pass of the
            // view's message queue, after requestFocus has returned.
            view.post(new InjectCallback(view, 5));
            break;
        }
    }
}
