/*
 * Shows a place in the product detail: a map pin styled once per holder, the place name, and an
 * optional second name below it.
 */
package com.talraria.app.shop.product.adapter.tag;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.view.MapItemView;
import com.talraria.core.bank.result.Data;

public class ProductPoiPinTag extends ProductElementTag {

    @BindView(R.id.poiPin)
    MapItemView mPoiPin;
    @BindView(R.id.poiName)
    TextView mPoiName;
    @BindView(R.id.subPoiName)
    TextView mSubPoiName;

    public ProductPoiPinTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_product_detail_item_poi_pin, context, onClickListener, viewGroup);
        // Pin styling is set only here because every bind reuses the same pin; updateView never
        // changes it.
        MapItemView mapItemView = mPoiPin;
        mapItemView.setFocus(false);
        mapItemView.setDisableSecondCircleBounds(true);
        mapItemView.setColors(Color.BLACK);
    }

    @Override
    public final void updateView(int position, Object data) {
        // Only Data objects are shown; any other value leaves the reused views as they were.
        if (data instanceof Data) {
            Data datum = (Data) data;
            datum.setCategories(datum.categories());
            String name = datum.name();
            mPoiName.setText(name);
            String originalName = datum.originalName();
            mSubPoiName.setText(originalName);
            // The second line is hidden with GONE when the original name is null or empty, so it
            // takes no space. Because holders are reused, it is made visible again for any
            // non-empty name.
            mSubPoiName.setVisibility(TextUtils.isEmpty(originalName) ? View.GONE : View.VISIBLE);
        }
    }
}
