/*
 * A search button row whose enabled state follows the shared options. updateView enables it only
 * when options are set and isEnabledToSearch returns true. Taps are passed unchanged to the base
 * class, which hands them to the listener set with setClickListener.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.CarRentalPickUpServiceAdapter;

public class PickUpSearchTag extends PickUpTag {

    @BindView(R.id.carRentalPickUpSearch)
    TextView mCarRentalPickUpSearch;

    public PickUpSearchTag(Context context, int res, ViewGroup parent, CarRentalPickUpServiceAdapter callback) {
        super(context, res, parent, callback);
    }

    @OnClick(R.id.carRentalPickUpSearch)
    @Override
    public void click(View v){
        super.click(v);
    }

    @Override
    public final void updateView(int type, Object data) {
        CarRentalPickUpOptions opts = getOpts();
        mCarRentalPickUpSearch.setEnabled(opts != null && opts.isEnabledToSearch());
    }
}
