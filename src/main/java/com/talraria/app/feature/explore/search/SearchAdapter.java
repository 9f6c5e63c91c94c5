/*
 * List adapter that shows one text row per place prediction, using each prediction's description.
 * It keeps the caller's list and reads it on every call, so changes show up after the list view is
 * told to refresh. Rows are reused through a holder kept in each view's tag, so the name view is
 * looked up only when a row is first inflated.
 */
package com.talraria.app.feature.explore.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.core.poi.query.result.place.Predictions;

import java.util.List;

public class SearchAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context mContext;
    private List<Predictions> predictions;

    public SearchAdapter(Context context, List predictions)
    {
        mContext = context;
        this.predictions = predictions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return predictions.size();
    }

    @Override
    public Object getItem(int position)
    {
        return predictions.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so row ids cannot tell predictions apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated only when no recycled view is passed in; a recycled row reuses the
        // holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_search, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.name.setText(predictions.get(position).getDescription());
        return view;
    }

    public static class ViewHolder {
        TextView name;
    }
}
