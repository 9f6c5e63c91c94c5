package com.talraria.app.feature.explore.enter.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;

import java.util.List;

/**
 * ListView adapter of the search suggestions: each row shows a record's title with the icon from
 * callback, and a tap on it goes to listener. records may be null (no rows).
 */
public class PoiSuggestAdapter extends BaseAdapter {

    public final Context context;
    public List<PoiSearchViewHelper.Record> records;
    public OnRecordClickListener listener;
    public SuggestionCallback callback;

    public PoiSuggestAdapter(Context context, List<PoiSearchViewHelper.Record> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public PoiSearchViewHelper.Record getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        final PoiSearchViewHelper.Record record = getItem(position);
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        if (text != null) {
            text.setText(record.title());
            Drawable icon = callback != null ? callback.iconFor(record) : null;
            text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordClick(record);
                }
            }
        });
        return view;
    }
}
