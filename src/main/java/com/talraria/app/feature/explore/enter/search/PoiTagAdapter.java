package com.talraria.app.feature.explore.enter.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.explore.enter.callback.PoiTagRecordHelper;

import java.util.List;

/**
 * Rows of the recent tags of a PoiTagRecordHelper, filled by the helper: a tap picks the tag, a
 * long press deletes it; both go back to the helper with the row's position.
 */
public class PoiTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final PoiTagRecordHelper helper;
    public List<PoiTagRecordHelper.PoiTag> tags;

    public PoiTagAdapter(PoiTagRecordHelper helper) {
        this.helper = helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PoiTagRecordHelper.PoiTag tag = tags.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(tag.text);
        view.setTextColor(tag.tagTextColor);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.onTagClick(tag, holder.getBindingAdapterPosition());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (tag.isDeletable) {
                    helper.onTagDeleted(null, tag, holder.getBindingAdapterPosition());
                }
                return tag.isDeletable;
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }
}
