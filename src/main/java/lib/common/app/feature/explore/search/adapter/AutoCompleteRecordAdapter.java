package lib.common.app.feature.explore.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talraria.app.feature.explore.enter.callback.PoiSearchViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter of autocomplete records: each row, inflated from layoutId, shows the record's
 * title, and a tap on it goes to listener.
 */
public class AutoCompleteRecordAdapter extends BaseAdapter {

    public final Context context;
    public final List<PoiSearchViewHelper.Record> records;
    public int layoutId = android.R.layout.simple_list_item_1;
    public OnRecordSelectedListener listener;

    public AutoCompleteRecordAdapter(Context context, List<PoiSearchViewHelper.Record> records) {
        this.context = context;
        this.records = records == null ? new ArrayList<>() : records;
    }

    @Override
    public int getCount() {
        return records.size();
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
                : LayoutInflater.from(context).inflate(layoutId, parent, false);
        final PoiSearchViewHelper.Record record = getItem(position);
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        if (text != null) {
            text.setText(record.title());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordSelected(record);
                }
            }
        });
        return view;
    }
}
