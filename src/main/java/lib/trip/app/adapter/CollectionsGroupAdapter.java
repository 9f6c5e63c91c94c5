package lib.trip.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.request.CollectionsGroupRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists collection groups, one row each with the group's name and item count. A tapped row goes
 * to the click listener, with its group as the view's tag.
 */
public class CollectionsGroupAdapter extends RecyclerView.Adapter<CollectionsGroupAdapter.GroupHolder> {

    private final Context mContext;
    private final List<CollectionsGroupRequest> mGroups;
    private final View.OnClickListener mListener;

    public CollectionsGroupAdapter(Context context, List<CollectionsGroupRequest> groups, View.OnClickListener listener) {
        mContext = context;
        mGroups = groups == null ? new ArrayList<>() : groups;
        mListener = listener;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(mListener);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        CollectionsGroupRequest group = mGroups.get(position);
        holder.name.setText(group.getName() + " (" + group.getCollectionSize() + ")");
        holder.itemView.setTag(group);
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    /** A Tag, as the SemiOpenLayout that shows these rows binds only Tag holders. */
    public static class GroupHolder extends com.talraria.app.core.Tag {
        final TextView name;

        GroupHolder(TextView view) {
            super(view.getContext(), view);
            name = view;
        }

        @Override
        public <T> void updateView(int position, T data) {
            name.setText(((CollectionsGroupRequest) data).getName() + " (" + ((CollectionsGroupRequest) data).getCollectionSize() + ")");
        }
    }
}
