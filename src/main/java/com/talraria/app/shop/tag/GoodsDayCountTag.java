/*
 * Lets the user choose a rental length from a spinner and shows the resulting actual duration plus
 * an optional hint. updateView stores the Goods.RentDuration, builds the day labels and selects
 * the saved index with the listener detached, then reattaches it. Later spinner choices write the
 * index back to the duration, refresh the text and hint, and report change code 49. Tapping the
 * duration text opens the spinner.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;
import com.talraria.app.shop.MinMaxRequiredTitle;

public class GoodsDayCountTag extends GoodsTag {

    @BindView(R.id.rentDurationSpinner) Spinner mRentDurationSpinner;
    @BindView(R.id.rentDuration) TextView mRentDuration;
    @BindView(R.id.returnDurationHint) TextView mRentDurationHint;

    private Goods.RentDuration mDuration;
    /**
     * Kept in a field so updateView can detach and reattach this same listener around its own
     * setSelection call.
     */
    private final AdapterView.OnItemSelectedListener mItemSelectedListener;

    public static Goods.RentDuration getDuration(GoodsDayCountTag tag) {
        return tag.mDuration;
    }

    public GoodsDayCountTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_goods_day_count, context, onClickListener, viewGroup);
        mRentDurationSpinner.setDropDownVerticalOffset(_OFFSET_SPINNER);

        mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView view, View v, int position, long id) {
                // Returns without reporting when no duration has been bound yet.
                if (getDuration(GoodsDayCountTag.this) == null) return;
                getDuration(GoodsDayCountTag.this).setRentDuration(position);
                mRentDuration.setText(String.valueOf(getDuration(GoodsDayCountTag.this).rentActualDuration()));
                updateDurationHint(getDuration(GoodsDayCountTag.this));
                mModifiedListener.onItemModified(49, position);
            }

            @Override
            public final void onNothingSelected(AdapterView parent) {
            }
        };
    }

    public final void updateDurationHint(Object o) {
        Goods.DataPlan plan = o instanceof Goods.MobileDataPlan ? ((Goods.MobileDataPlan) o).mobileDataPlan() : null;
        // The hint is produced when the data has no mobile data plan or its plan has type 3; any
        // other plan type gives null, which hides the view. The hint text itself always comes from
        // mDuration, not from the argument.
        String durationHint = plan == null || plan.type() == 3 ? mDuration.rentDurationHint(getContext()) : null;
        mRentDurationHint.setText(durationHint);
        mRentDurationHint.setVisibility(TextUtils.isEmpty(durationHint) ? View.GONE : View.VISIBLE);
    }

    /**
     * Labels "1" to "15", used when a duration has no picker range.
     */
    static final String[] _LIST = new String[15];

    static {
        for (int i = 0; i < _LIST.length; ++i) {
            _LIST[i] = String.valueOf((i + 1));
        }
    }

    @Override
    @OnClick({R.id.rentDuration})
    public void click(View view) {
        int id = view.getId();
        if (id != R.id.rentDuration) {
            super.click(view);
        } else {
            // The text view only forwards the tap, so the spinner's own dropdown makes the choice.
            mRentDurationSpinner.performClick();
        }
    }

    @Override
    public final void updateView(int position, Object data) {
        if (data instanceof Goods.RentDuration) {
            mDuration = ((Goods.RentDuration) data);

            // Day choices run from the picker range's min to max, or 1 to 15 without a range
            MinMaxRequiredTitle range = mDuration.dayPickerRange();
            String[] days;
            if (range == null) {
                days = _LIST;
            } else {
                // For min 3 and max 7 this gives 5 labels, "3" to "7"; if max is below min, the
                // count stays 1 and only the min is offered.
                int count = Math.max(0, range.max() - range.min()) + 1;
                days = new String[count];
                for (int i = 0; i < count; i++) {
                    days[i] = String.valueOf(range.min() + i);
                }
            }
            mRentDurationSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, days));

            // Detaching first keeps this programmatic selection from reaching the listener, which
            // would rewrite the duration and report code 49 during a plain rebind.
            mRentDurationSpinner.setOnItemSelectedListener(null);
            // The stored rent duration is a spinner position, the same value the listener passes
            // to setRentDuration.
            mRentDurationSpinner.setSelection(mDuration.rentDuration(), false);
            mRentDurationSpinner.setOnItemSelectedListener(mItemSelectedListener);

            mRentDuration.setText(String.valueOf(mDuration.rentActualDuration()));
            updateDurationHint(data);
        }
    }
}
