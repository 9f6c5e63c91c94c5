package app.client.main.feature.explore.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.feature.explore.detail.NewSpotDetailActivity;
import com.talraria.app.feature.explore.enter.SearchPOIsFragment;
import com.talraria.core.bank.result.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The POIs a city plus keyword search found, one row each with the name and the address. A tap
 * opens the POI's detail screen.
 */
public class SearchPOIsAdapter extends RecyclerView.Adapter<SearchPOIsAdapter.PoiHolder> {

    private final Context mContext;
    private final SearchPOIsFragment mFragment;

    /** Set by the fragment before notifyDataSetChanged; null counts as empty. */
    public List<Data> pois = new ArrayList<>();

    public SearchPOIsAdapter(Context context, SearchPOIsFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /** Drops every result and redraws the empty list. */
    public final void clear() {
        pois = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pois == null ? 0 : pois.size();
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new PoiHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        final Data data = pois.get(position);
        holder.name.setText(data.name());
        String address = data.address();
        holder.address.setText(address);
        holder.address.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            Context context = mFragment.getActivity() != null ? mFragment.getActivity() : mContext;
            if (context == null) return;
            context.startActivity(new Intent(context, NewSpotDetailActivity.class).putExtra(NewSpotDetailActivity.DATA, data));
        });
    }

    public static final class PoiHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        PoiHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
            address = itemView.findViewById(android.R.id.text2);
        }
    }
}
