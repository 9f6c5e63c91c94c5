/*
 * Editable row of the trip container setup list that shows a title and a text field holding the
 * container's name. updateView detaches the shared TextWatcher and fills the field from the SetUp
 * item, and only addTextWatcher attaches the watcher again, so text set by code never flows back
 * into the container. Once attached, each edit writes the name into the current SetUp's container
 * and, when editing is allowed, tells the modified listener. setEditable must run before
 * updateView, because the enabled state and the keyboard opening are decided there.
 */
package com.talraria.app.feature.trip.container.adapter.tag.setup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.tag.TripContainerSetUpAdapter;
import com.talraria.app.request.TripContainerRequest;

import unnamed.OtpVisibleRunnable;

public class ContainerSetupInputTag extends Tag implements TripContainerSetUpAdapter.CanEdit
{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.text)
    EditText mText;

    /**
     * Item last passed to updateView; the watcher reads it, so edits go to whichever container the
     * row currently shows.
     */
    private TripContainerSetUpAdapter.SetUp mSetUp;
    private TripContainerSetUpAdapter.ContainerItemModifiedListener mModifiedListener;
    private boolean mCanEdit;

    public static final int DEFAULT_VALUE = 0;

    private final TextWatcher mTextWatcher;
    private final boolean mIsAutoOpenKeyboard;

    public ContainerSetupInputTag(Context context, ViewGroup parent, boolean isAutoOpenKeyboard)
    {
        super(R.layout.adapter_item_container_setup_input, context, parent);

        mIsAutoOpenKeyboard = isAutoOpenKeyboard;

        // Built once and reused, so removeTextChangedListener in updateView can detach exactly
        // this instance.
        mTextWatcher = new TextWatcher()
        {
            @Override
            public final void afterTextChanged(Editable editable)
            {
                TripContainerRequest.TripContainer container = null == mSetUp ? null : mSetUp.getTripContainer();

                if (null != container)
                {
                    container.setName(editable.toString());
                }

                // Read-only rows still store the name above but do not report a modification.
                if(mCanEdit && null != mModifiedListener)
                {
                    mModifiedListener.onItemModified();
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence cs, int start, int count, int after)
            {}

            @Override
            public final void onTextChanged(CharSequence cs, int start, int before, int count)
            {}
        };
    }

    public final void addTextWatcher()
    {
        mText.addTextChangedListener(mTextWatcher);
    }

    public final void setModifiedListener(TripContainerSetUpAdapter.ContainerItemModifiedListener modifiedListener)
    {
        mModifiedListener = modifiedListener;
    }

    @Override
    public final void setEditable(boolean canEdit)
    {
        mCanEdit = canEdit;
    }

    @Override
    public final void updateView(int position, Object object)
    {
        if (!(object instanceof TripContainerSetUpAdapter.SetUp))
        {
            return;
        }

        TripContainerSetUpAdapter.SetUp setUp = (TripContainerSetUpAdapter.SetUp) object;

        mSetUp = setUp;
        // Detached before setText so that filling the field does not rename the container or fire
        // the modified listener; it stays detached until addTextWatcher is called.
        mText.removeTextChangedListener(mTextWatcher);

        TripContainerRequest.TripContainer container = setUp.getTripContainer();

        if(null == container)
        {
            return;
        }

        mTitle.setText(1 != setUp.getType() ? 0 : R.string._name);

        // Only type 1 carries the name; for any other type the field is filled with null.
        String text = 1 != setUp.getType() ? null : container.name();

        mText.setText(text);

        // Puts the cursor after the last character, e.g. at index 5 for "Tokyo".
        if (!TextUtils.isEmpty(text))
        {
            mText.setSelection(text.length());
        }

        // Hint and shake come from the read row's shared helper, so both kinds of row prompt the
        // same way for empty input.
        ContainerSetupReadTag.applyHint(getContext(), mText, setUp);

        mText.setEnabled(mCanEdit);

        // The keyboard is only requested for an editable row built with auto-open enabled, and it
        // is posted so it runs after the current binding pass.
        if (mCanEdit && mIsAutoOpenKeyboard)
        {
            mText.post(new OpenKeyboardRunnable(this));
        }
        mText.post(new OtpVisibleRunnable(this, (byte) 6));
    }
}
