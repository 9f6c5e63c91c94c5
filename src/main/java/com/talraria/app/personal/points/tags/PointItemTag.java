/*
 * Shows one points-history entry: a UTC timestamp, the entry name and a signed point value. The
 * adapter's shared click listener is attached to the whole row when it is created, and each bind
 * fills the three text views bound from the layout.
 */
package com.talraria.app.personal.points.tags;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.personal.points.TalrariaPointsRequest;
import com.talraria.app.util.Util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PointItemTag extends Tag {

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.value)
    TextView mValue;

    @BindView(R.id.date)
    TextView mDate;

    private View.OnClickListener mOnClickListener;

    public PointItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_points_summary, context, parent);

        mOnClickListener = onClickListener;

        itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any other object type leaves the views showing whatever they held before.
        if (object instanceof TalrariaPointsRequest.PointElement) {
            TalrariaPointsRequest.PointElement element = (TalrariaPointsRequest.PointElement) object;

            // SimpleDateFormat formats this number as milliseconds since the epoch.
            long total = element.createdAt();

            // The hh pattern gives hours 1 to 12 next to an am/pm marker. Times use Util.UTC
            // instead of the device zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mma", Locale.getDefault());
            sdf.setTimeZone(Util.UTC);

            mDate.setText(sdf.format(total));
            mName.setText(element.name());

            int point = element.point();
            // Positive values get an explicit plus sign; zero and negatives print as is, so 5
            // shows +5, 0 shows 0 and -3 shows -3.
            String value = (point > 0 ? "+" : "") + point;
            mValue.setText(value);
        }
    }
}
