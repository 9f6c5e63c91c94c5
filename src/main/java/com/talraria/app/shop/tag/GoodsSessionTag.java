package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * Session picker row. It listens to its own spinner and writes the pick back into the bound
 * selector.
 */
public class GoodsSessionTag extends GoodsTag implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.spinner)
    Spinner mSpinner;

    @BindView(R.id.session)
    TextView mSession;

    private final ArrayAdapter<String> mAdapter;

    private Goods.SessionSelector mSessionSelector;
    private List<? extends Goods.Session> mSessions;

    public GoodsSessionTag(Context context, ViewGroup container, View.OnClickListener listener)
    {
        super(R.layout.adapter_item_goods_session, context, listener, container);

        mSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);

        mSpinner.setAdapter(mAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList()));
    }

    @Override
    public final void updateView(int position, Object data)
    {
        // Reset on every bind, so picks on a recycled row never write into an earlier item's
        // selector.
        mSessionSelector = data instanceof Goods.SessionSelector ? (Goods.SessionSelector) data : null;

        if (data instanceof Goods.Info)
        {
            mSessions = ((Goods.Info) data).sessions();

            // A null list leaves the previous entries and selection untouched.
            if (mSessions != null)
            {
                mAdapter.clear();

                for (int i = 0; i < mSessions.size(); i++)
                {
                    mAdapter.add(mSessions.get(i).name());
                }

                if (mSessionSelector != null)
                {
                    final Goods.Session session = mSessionSelector.targetSession();

                    mSession.setText(session == null ? null : session.name());

                    // Restoring the stored index is not taken as a user pick: the spinner may
                    // report it later, and onItemSelected skips the stored index. The listener is
                    // first attached here, and picks made before the first bind with a selector go
                    // nowhere.
                    mSpinner.setOnItemSelectedListener(null);
                    mSpinner.setSelection(mSessionSelector.sessionIndex());
                    mSpinner.setOnItemSelectedListener(this);
                }
            }
        }
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // Picks are ignored until both a selector and a session list are bound, and a report of
        // the index already stored in the selector is not a new pick.
        if (mSessionSelector != null && mSessions != null && position != mSessionSelector.sessionIndex())
        {
            if (mSessions.size() > 0)
            {
                // The index read back from the selector is used directly, so it must fall within
                // mSessions.
                final int index = mSessionSelector.setSessionIndex(position).sessionIndex();
                final Goods.Session session = mSessions.get(index);

                // A null entry updates neither the selector, the label nor the listener.
                if (session != null)
                {
                    mSessionSelector.setTargetSession(session);

                    mSession.setText(session.name());

                    if (mModifiedListener != null)
                    {
                        mModifiedListener.onItemModified(2, session);
                    }
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {

    }
}
