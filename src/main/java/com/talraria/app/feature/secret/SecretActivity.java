/*
 * Shows a screen with one RecyclerView, filled by a SecretAdapter that holds a single editable
 * row.
 */
package com.talraria.app.feature.secret;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;

public class SecretActivity extends CommonActivity
{
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret);
        // The layout is set first, because the adapter is attached to the view from that layout.
        mRecyclerView.setAdapter(new SecretAdapter(this));
    }
}
