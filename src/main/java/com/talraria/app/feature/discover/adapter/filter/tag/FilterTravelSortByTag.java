/*
 * Shows the sort options as a radio group built from the filter's sort list and keeps the chosen
 * position in the shared filter data. On bind it creates the buttons once, checks the stored
 * index, and then attaches a listener. That listener saves the new index and reports the change
 * through click with the group as the source view.
 */
package com.talraria.app.feature.discover.adapter.filter.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.request.DiscoverFilterRequest;
import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.List;

public class FilterTravelSortByTag extends com.talraria.app.feature.discover.adapter.filter.tag.FilterTravelTag {

    @BindView(R.id.discoverFilterSortByGroup)
    RadioGroup mGroup;

    private DiscoverFilterRequest.DiscoverFilterData mData;

    public FilterTravelSortByTag(int layoutId, Context context, View.OnClickListener onClickListener, ViewGroup parent) {
        super(layoutId, context, onClickListener, parent);
    }

    @Override
    @OnClick(value = {R.id.discoverFilterBg})
    public void click(View v) {
        super.click(v);
    }

    @Override
    public final void updateView(int position, Object data) {
        List<DiscoverFilterRequest.DiscoverFilterType> sort = null;

        if (data instanceof DiscoverFilterRequest.DiscoverFilterData) {
            sort = ((DiscoverFilterRequest.DiscoverFilterData) data).sort();
        }

        if (sort != null) {
            mData = (DiscoverFilterRequest.DiscoverFilterData) data;

            // The listener is detached first so that restoring the checked button below does not
            // count as a user choice and trigger click.
            mGroup.setOnCheckedChangeListener(null);

            // Buttons are created only while the group is empty, so later binds reuse the first
            // set even if the sort list changed.
            if (mGroup.getChildCount() == 0) {
                LayoutInflater inflater = LayoutInflater.from(getContext());

                for (int i = 0; i < sort.size(); i++) {

                    DiscoverFilterRequest.DiscoverFilterType type = sort.get(i);

                    MaterialRadioButton radioButton = (MaterialRadioButton) inflater.inflate(R.layout.adapter_item_discover_filter_travel_sort_by_radio_item, null);

                    // Each option's value must parse as an int, because it becomes the button id
                    // that check and findViewById use. The option itself is stored as the tag so
                    // the listener can map the id back to it.
                    radioButton.setId(Integer.parseInt(type.value()));
                    radioButton.setText(type.name());
                    radioButton.setTag(type);

                    mGroup.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            // Checks the child at sortIndex. A sortIndex of 2 checks the third button, and an
            // index outside the children leaves the check state unchanged.
            for (int i = 0; i < mGroup.getChildCount(); i++) {
                View view = mGroup.getChildAt(i);

                if (mData.sortIndex() == i) {
                    mGroup.check(view.getId());
                    break;
                }
            }

            mGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if (mData != null) {
                    RadioButton button = group.findViewById(checkedId);

                    // The index is found by matching the button's tag in the sort list. A miss
                    // gives -1, which is stored as 0.
                    int index = mData.sort().indexOf(button.getTag());

                    mData.setSortIndex(Math.max(0, index));

                    click(mGroup);
                }
            });
        }
    }
}
