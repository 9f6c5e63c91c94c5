/*
 * Lays out the delete-account screen as a short list of rows whose order comes from an int array
 * of Type values. Every row is bound to the same RemoveAccount object, so all rows share one
 * reason state. The activity swaps between the two preset arrays with setTypes and then sends the
 * insert or remove notification itself.
 */
package com.talraria.app.personal.remove;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.remove.tag.DeletedAccountTag;
import com.talraria.app.personal.remove.tag.DeletedReasonDescTag;
import com.talraria.app.personal.remove.tag.DeletedReasonTag;

public class DeletedAccountAdapter extends RecyclerView.Adapter {

    public static final int[] M_TYPES_1 = new int[] {
            Type.Reason ,
            Type.ReasonDeletedAccount
    };
    /**
     * Adds the free-text description at index 1, which is why the activity notifies position 1
     * when switching between the arrays.
     */
    public static final int[] M_TYPES_2 = new int[] {
            Type.Reason ,
            Type.ReasonDesc ,
            Type.ReasonDeletedAccount
    };
    private Context mContext;
    private RemoveAccount mData;
    /**
     * Starts as the two-row layout; the activity's mLastTypes starts on the same array, so its
     * first comparison matches.
     */
    private int [] mType = M_TYPES_1;

    private View.OnClickListener mOnClickListener;

    public DeletedAccountAdapter(PersonalAccountDeletingActivity context, RemoveAccount data, PersonalAccountDeletingActivity onClickListener) {
        mContext = context;
        mData = data;
        mOnClickListener = onClickListener;
    }

    /**
     * Stores the array reference without notifying; callers must announce the change, after which
     * getItemCount returns the new length.
     */
    public final void setTypes(int [] types) {
        mType = types;
    }

    @Override
    public final int getItemCount() {
        return mType.length;
    }

    @Override
    public final int getItemViewType(final int position) {
        return mType[position];
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((Tag) viewHolder).updateView(position, mData);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final Tag tag;

        switch (viewType) {
            case Type.Reason: {
                tag = new DeletedReasonTag(R.layout.adapter_deleted_account_reasons, mContext, parent);
                break;
            }
            case Type.ReasonDesc: {
                tag = new DeletedReasonDescTag(mContext, parent);
                break;
            }
            case Type.ReasonDeletedAccount: {
                tag = new DeletedAccountTag(mContext, parent, mOnClickListener);
                break;
            }
            // Any unknown type falls back to the reason row.
            default:
                tag = new DeletedReasonTag(R.layout.adapter_deleted_account_reasons, mContext, parent);
        }
        return tag;
    }

    public @interface Type {
        int Reason = 0;
        int ReasonDesc = 1;
        int ReasonDeletedAccount = 2;
    }
}
