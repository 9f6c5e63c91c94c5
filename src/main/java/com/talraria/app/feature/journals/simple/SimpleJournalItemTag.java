/*
 * Renders one point-of-interest row in the simple journal list: a black category pin, the name,
 * the stay time, an optional thumbnail of the first image and a divider. The constructor styles
 * the pin and installs the row's layout params and click listener once. updateView then rebinds
 * from the current wrapper and collapses folded rows to zero height and GONE. mLink holds the path
 * of the thumbnail shown and is reset on every bind.
 */
package com.talraria.app.feature.journals.simple;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.tag.Content;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.view.MapItemView;
import com.talraria.app.view.fresco.TalrariaImageView;

import java.util.ArrayList;
import java.util.List;

public class SimpleJournalItemTag extends PoiSeqItem
{
    @BindView(R.id.poiPin)
    MapItemView mPin;

    @BindView(R.id.poiName)
    TextView mPoiName;

    @BindView(R.id.poiStayTime)
    TextView mPoiStayTime;

    @BindView(R.id.thumbPanel)
    View mThumbPanel;

    @BindView(R.id.poiThumb)
    TalrariaImageView mPoiThumb;

    @BindView(R.id.divideLine)
    View mDivideLine;

    private final LayoutParams mLayoutParams;

    private Content mContent;
    /**
     * One list reused for every formatDuration call this row makes.
     */
    private List<String> mBuilder = new ArrayList<>();

    private String mLink;

    public SimpleJournalItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_simple_journal_list_item, context, parent);

        mPin.setFocus(false);
        mPin.setDisableSecondCircleBounds(true);
        mPin.setColors(Color.BLACK);

        // The params are kept so that updateView can change the height in place when the row folds
        // or unfolds.
        itemView.setLayoutParams(mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setOnClickListener(onClickListener);

        mContent = new Content(context, null);
    }

    @Override
    public final void updateView(int j, Object object)
    {
        // Cleared first so that a row with no wrapper or no image keeps no link from an earlier
        // bind.
        mLink = null;

        if(wrapper == null)
        {
            return;
        }

        final boolean isFolded = wrapper.isFolded();

        mLayoutParams.height = isFolded ? 0 :  ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setVisibility(isFolded ? View.GONE : View.VISIBLE);

        POIInTripRequest poi = wrapper.getRequest();
        boolean noPoi = poi == null;

        // With no POI the pin gets icon 0 and both texts are set to null, so a recycled row shows
        // nothing from its previous item.
        mPin.setCategoryIcon(noPoi ? 0 : poi.category());

        mPoiName.setText(noPoi ? null : poi.compoundName());
        mPoiName.setTextColor(Color.BLACK);

        mPoiStayTime.setText(noPoi ? null : PoiSeqItem.formatDuration(poi.getStayTime(), mBuilder));
        mPoiStayTime.setTextColor(Color.BLACK);

        final List<ImageExt> filesUris = wrapper.getImages();

        boolean empty = filesUris.isEmpty();

        mThumbPanel.setVisibility(empty ? View.GONE : View.VISIBLE);

        if(!empty)
        {
            // Only the first image is shown, resized to 64 dp.
            mPoiThumb.setResizeDp(64);
            mPoiThumb.setImage(mLink = filesUris.get(0).getPath());
        }

        mDivideLine.setVisibility(wrapper.showDivideLine() ? View.VISIBLE : View.GONE);
    }
}
