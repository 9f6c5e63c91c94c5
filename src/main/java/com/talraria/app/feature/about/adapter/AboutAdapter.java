/*
 * Shows a fixed About list with one row per AboutType constant: a version header at position 0,
 * then clickable text rows. The row count, view type and bound data all come from
 * AboutType.values() by position, so adding a constant adds a row. Clicks on text rows go to the
 * listener passed into the constructor.
 */
package com.talraria.app.feature.about.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.about.adapter.tag.AboutItemTag;
import com.talraria.app.feature.about.adapter.tag.VersionMarkTag;
import com.talraria.app.fragment.AboutFragment;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context mContext;
    View.OnClickListener mOnClickListener;

    public AboutAdapter(FragmentActivity fragment, AboutFragment
            onClickListener)
    {
        mContext = fragment;
        mOnClickListener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        // There are two rows: HEAD and PRIVACY_POLICY.
        return AboutType.values().length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Tag) holder).updateView(position, AboutType.values()[position]);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 0 (position 0, HEAD) gets the version header. Any other type gets a text row wired
        // to the shared listener.
        return type != 0 ? new AboutItemTag(mContext, mOnClickListener) : new VersionMarkTag(mContext);
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public enum AboutType
    {
        /**
         * HEAD carries no string, because its row is the version header, whose updateView ignores
         * the bound data.
         */
        HEAD(0),
        PRIVACY_POLICY(R.string.about_privacy_policy);

        private int stringId;

        AboutType(int id)
        {
            stringId = id;
        }

        public final int getStringId() {
            return stringId;
        }
    }
}
