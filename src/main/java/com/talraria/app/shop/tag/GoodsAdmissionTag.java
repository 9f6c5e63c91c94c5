/*
 * Shows the bullet admission text of a Goods.Admission in a single title view, and clears it for
 * any other object.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsAdmissionTag extends GoodsTag {

    @BindView(R.id.title)
    TextView mTitle;

    /**
     * The caller chooses the layout, which must contain a title TextView.
     */
    public GoodsAdmissionTag(int layout, Context context, View.OnClickListener listener, ViewGroup target) {
        super(layout, context, listener, target);
    }

    @Override
    public final void updateView(int position, Object object) {
        mTitle.setText(object instanceof Goods.Admission ? ((Goods.Admission) object).bulletAdmission() : null);
    }
}
