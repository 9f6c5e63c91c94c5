/*
 * An EditText that reports its text to an OnTextChanged listener only while mIsLocked is false and
 * it sits in a running Activity. The lock follows calls from the input method through one reused
 * InputConnectionWrapper: composing text, batch edits and reading text after the cursor lock it,
 * while committing, finishing composition, reading text before the cursor and releasing the delete
 * key unlock it. Committing and finishing also dispatch explicitly, and cut or paste briefly
 * unlock to dispatch once. A TextWatcher tries to dispatch after every edit, but locked edits are
 * not reported.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class CitySearchView extends AppCompatEditText
{
    public static final String TAG = CitySearchView.class.getSimpleName();

    public interface OnTextChanged
    {
        void onTextChanged(String textInput);
    }

    /**
     * Starts true, so nothing is reported until an input-method call unlocks the view.
     */
    boolean mIsLocked = true;

    private OnTextChanged mOnTextChanged;
    /**
     * Latest committed, composing or dispatched text.
     */
    private String mInputText = "";
    private InputConnectionWrapper mInputConnectionWrapper;

    public CitySearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Fires after every edit, including programmatic ones, but dispatchTextChanged drops them
        // while locked.
        final TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public final void afterTextChanged(Editable s)
            {
                dispatchTextChanged();
            }
        };

        addTextChangedListener(textWatcher);
    }

    public final void dispatchTextChanged()
    {
        Context context = getContext();

        // Nothing is reported unless the view's context is an Activity that is not finishing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;

        if (mIsLocked || mOnTextChanged == null)
            return;

        String text = getEditableText().toString();

        mInputText = text;

        mOnTextChanged.onTextChanged(text);
    }

    public final boolean isLocked()
    {
        return mIsLocked;
    }

    public final void setOnTextChanged(OnTextChanged onTextChanged)
    {
        mOnTextChanged = onTextChanged;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // The wrapper is created once and reused; each call fills outAttrs and retargets it to the
        // new connection.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (mInputConnectionWrapper == null)
        {
            // Text being composed by the IME stays locked until it is committed or finished
            mInputConnectionWrapper = new InputConnectionWrapper(inputConnection, true)
            {
                @Override
                public boolean beginBatchEdit()
                {
                    mIsLocked = true;
                    return super.beginBatchEdit();
                }

                @Override
                public boolean sendKeyEvent(KeyEvent event)
                {
                    // Only the release of the delete key unlocks, and nothing is dispatched here;
                    // the next text change is reported.
                    boolean applied = super.sendKeyEvent(event);
                    if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                        mIsLocked = false;
                    return applied;
                }

                @Override
                public boolean commitText(CharSequence text, int newCursorPosition)
                {
                    // Unlocked before the super call so the watcher may report the committed text
                    // as it lands; the explicit dispatch follows only when the commit succeeds.
                    mIsLocked = false;
                    mInputText = text.toString();

                    final boolean applied = super.commitText(text, newCursorPosition);

                    if (applied)
                    {
                        dispatchTextChanged();
                    }
                    return applied;
                }

                @Override
                public boolean setComposingText(CharSequence text, int newCursorPosition)
                {
                    mInputText = text.toString();
                    // Locked so the watcher ignores text still being composed.
                    mIsLocked = true;
                    return super.setComposingText(text, newCursorPosition);
                }

                @Override
                public CharSequence getTextBeforeCursor(int n, int flags)
                {
                    mIsLocked = false;
                    return super.getTextBeforeCursor(n, flags);
                }

                @Override
                public CharSequence getTextAfterCursor(int n, int flags)
                {
                    mIsLocked = true;
                    return super.getTextAfterCursor(n, flags);
                }

                @Override
                public boolean finishComposingText()
                {
                    // Unlocked after the super call, so the watcher stays silent during finishing
                    // and a single explicit dispatch reports the result.
                    boolean applied = super.finishComposingText();
                    mIsLocked = false;
                    if (applied)
                        dispatchTextChanged();
                    return applied;
                }
            };
        }
        else
        {
            // Retargets the existing wrapper, keeping its lock handling for each new connection.
            mInputConnectionWrapper.setTarget(inputConnection);
        }

        return mInputConnectionWrapper;
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        boolean consumed = super.onTextContextMenuItem(id);

        // The lock is lifted only for this dispatch and then set to true whatever it was before;
        // e.g. an unlocked view ends locked after a paste.
        if (id == android.R.id.cut || id == android.R.id.paste)
        {
            mIsLocked = false;
            dispatchTextChanged();
            mIsLocked = true;
        }

        return consumed;
    }
}
