/*
 * A row that shows the pick-up date and time from the shared options, and opens a date picker
 * seeded with those options when tapped. updateView formats the stored time and falls back to now
 * when none is set. click routes taps on any other view to the base class listener.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.gcm.MultiCallback;
import com.talraria.app.rental.car.CarRentalPickUpDatePicker;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.CarRentalPickUpServiceAdapter;
import com.talraria.app.util.Util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PickUpDateTag extends PickUpTag {

    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.text)
    TextView mText;

    public PickUpDateTag(Context context, int layout, ViewGroup parent, CarRentalPickUpServiceAdapter callback) {
        super(context, layout , parent, callback);
    }

    @Override
    @OnClick(R.id.text)
    public void click(View v) {
        switch (v.getId()) {

            case R.id.text:
                CarRentalPickUpOptions opts = getOpts();
                if (opts != null) {
                    MultiCallback c = new MultiCallback(this, 11);

                    CarRentalPickUpDatePicker pick = new CarRentalPickUpDatePicker();
                    pick.setOptions(opts);
                    // The picked date is delivered to the MultiCallback wrapper around this tag,
                    // not to the tag directly.
                    pick.setOnDatePickedListener(c);
                    pick.initDatePicker();

                    // The cast requires the tag's context to be a FragmentActivity; any other
                    // context throws ClassCastException.
                    pick.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "");
                }
                break;

            default:
                super.click(v);
                break;
        }
    }

    @Override
    public final void updateView(int type, Object data) {
        CarRentalPickUpOptions opts = getOpts();
        if (opts != null) {
            long time = opts.getPickUpTime();
            // The format is built on each call, and its UTC time zone means the shown clock time
            // is the stored millis read in UTC, not in local time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd a hh:mm", Locale.getDefault());
            format.setTimeZone(Util.UTC);
            // A time of 0 or below counts as unset, so the current moment is shown instead. For
            // example, a stored value of 0 displays now.
            mText.setText(format.format(Long.valueOf(time <= 0 ? System.currentTimeMillis() : time)));
        }
    }
}
