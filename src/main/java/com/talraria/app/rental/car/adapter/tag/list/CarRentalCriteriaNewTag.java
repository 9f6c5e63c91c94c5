/*
 * Shows the generated summary text of a CarRental's CriteriaNew extras in a list row. Missing
 * extras or missing criteria set the text to null, which empties the view. Data that is not a
 * CarRental leaves the text as it was.
 */
package com.talraria.app.rental.car.adapter.tag.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.discover.DiscoverSuggestionsResult;
import com.talraria.app.rental.RentalTag;
import com.talraria.app.rental.car.CarRental;

public class CarRentalCriteriaNewTag extends RentalTag {

    private CarRental mData;

    @BindView(R.id.text)
    TextView mText;

    public CarRentalCriteriaNewTag(int resId, Context context, View.OnClickListener onClickListener, ViewGroup root) {
        super(resId, context, onClickListener, root);
    }

    @Override
    public final void updateView(int position, Object data) {
        // mData is reset to null for any other data type, so an old rental is not kept across
        // binds.
        mData = data instanceof CarRental ? (CarRental) data : null;

        if (mData != null) {
            DiscoverSuggestionsResult.Extra extras = mData.extras();
            // extras may be null, so criteriaNew() is only called when extras exist.
            DiscoverLayoutCellRequest.CriteriaNew criteriaNew = extras == null ? null : extras.criteriaNew();

            mText.setText(criteriaNew != null ? criteriaNew.generatedText(getContext()) : null);
        }
    }
}
