/*
 * Shows one autocomplete destination as a checkbox row with an optional "hot" label, and toggles
 * its selection on click. updateView stores the bound AutoCompleteV2 and draws it. onClick flips
 * both the checkbox and that item's selected flag, then hands the position and item to the
 * listener, so a later rebind shows the same state.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.POIV2;
import com.google.android.material.checkbox.MaterialCheckBox;

public class PoiDestinationTag extends Tag implements View.OnClickListener {

    @OnClick({})
    @Override
    public void onClick(View v) {
        // getBindingAdapterPosition returns -1 (NO_POSITION) when the holder is not bound;
        // clamping sends 0 to the listener instead.
        int position = Math.max(0, getBindingAdapterPosition());
        int id = v.getId();

        switch (id) {
            case R.id.destination:
                // Only a click on a view with id destination reaches this branch. The checkbox and
                // the model flag are set together because updateView restores the checkbox from
                // isSelected.
                boolean checked = !mText.isChecked();
                mText.setChecked(checked);
                mData.setSelected(checked);
                mOnPoiTagListener.onTagSelected(position, mData);
                break;
        }
    }

    private final OnPoiTagListener mOnPoiTagListener;

    public PoiDestinationTag(Context context, OnPoiTagListener listener, ViewGroup parent) {
        super(R.layout.pattern_list_view_item_poi_destination, context, parent);

        mOnPoiTagListener = listener;
        itemView.setOnClickListener(this);
    }

    private AutoCompleteV2 mData;

    @BindView(R.id.text)
    MaterialCheckBox mText;

    @BindView(R.id.hot)
    TextView mHot;

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof AutoCompleteV2) {
            mData = (AutoCompleteV2) object;
            final boolean history = mData.isHistory();

            CharSequence display = mData.displayTxt();

            // An empty display text is replaced by a single space rather than left blank.
            mText.setText(TextUtils.isEmpty(display) ? " " : display);

            mText.setChecked(mData.isSelected());

            // History entries never read extras, so they never show the hot label.
            POIV2.SearchV2Extras extras = history ? null : mData.extras();
            Data city = extras == null ? null : extras.city();
            boolean isHot = city != null && city.tags() != null && city.tags().isHot();

            // When the item is not hot the label is cleared and hidden, so a recycled row does not
            // keep a previous item's label.
            mHot.setText(isHot ? getContext().getString(R.string._hot) : null);
            mHot.setVisibility(isHot ? View.VISIBLE : View.GONE);
        }
    }
}
