/*
 * Feeds a RecyclerView exactly one row: every view type yields a SecretGoogleMapDirectionTag built
 * with the activity's context. Binding casts the holder to Tag and calls updateView with the
 * position and a null object, so the row reads its data itself.
 */
package com.talraria.app.feature.secret;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.secret.tag.SecretGoogleMapDirectionTag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SecretAdapter extends RecyclerView.Adapter
{
    /**
     * Source-only annotation used as a holder for view type constants; it is dropped at compile
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
        int GoogleDirection = 0;
    }

    private Context mContext;

    public SecretAdapter(SecretActivity activity)
    {
        mContext = activity;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((Tag) holder).updateView(position, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new SecretGoogleMapDirectionTag(mContext, parent);
    }

    @Override
    public final int getItemCount()
    {
        // Fixed at one row, so onBindViewHolder only ever sees position 0.
        return 1;
    }
}
