/*
 * Binds one place suggestion row. The constructor inflates the row layout at full width and
 * wrapped height and stores itself as the view's tag. updateView keeps a Data item and shows its
 * substitute address in the description, and taps on the row view are passed to the listener given
 * at construction.
 */
package com.talraria.app.feature.explore.enter.adapter.tag;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.core.bank.result.Data;

public class PoiSuggestTag extends Tag
{
    @BindView(R.id.poiSuggestDescription) public AppCompatTextView mDescription ;

    public Data data;
    public View.OnClickListener clickListener;

    public PoiSuggestTag(Context context, View.OnClickListener listener)
    {
        super(R.layout.adapter_poi_suggest_item, context, null);
        clickListener = listener;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        itemView.setTag(this);
    }

    @OnClick(R.id.poiSuggest)
    public void onClick(View view)
    {
        if(clickListener != null)
        {
            view.getId();
            clickListener.onClick(view);
        }
    }

    @Override
    public <T> void updateView(int position, T t)
    {
        // Items of any other type leave the shown text and the stored data unchanged.
        if(t instanceof Data)
        {
            Data data = this.data = (Data) t;

            mDescription.setText(data.substituteAddress());
        }
    }
}
