/*
 * Shows a guide's description and an optional source line. updateView accepts a
 * POIGuide.GuideDescription, keeps it in mDescription and rebuilds the description panel through
 * SpotDescriptionTag.addDescription, passing the stored expanded flag. It shows the source row
 * only when a source exists. Tapping the description text calls expandDescription, which toggles
 * it through TextExpandUtil with the stored description. Tapping the source row goes to
 * CityGuideTag.click.
 */
package com.talraria.app.feature.explore.guide.tag;



import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.explore.detail.adapter.SpotDescriptionTag;
import com.talraria.app.util.TextExpandUtil;
import com.talraria.core.bank.result.POIGuide;

public class CityGuideDescriptionTag extends CityGuideTag {

    @BindView(R.id.descriptionPanel)
    ViewGroup mDescriptionPanel;

    @BindView(R.id.dataSource)
    TextView mDataSource;

    @BindView(R.id.sourceFrom)
    ViewGroup mSourceFrom;

    /**
     * Both dimensions are -1, meaning MATCH_PARENT; one instance is reused for every view added to
     * the panel.
     */
    private final ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(-1, -1);
    /**
     * The last bound description. expandDescription reads it, so it must be set before any
     * description view can be tapped.
     */
    private POIGuide.GuideDescription mDescription;

    public CityGuideDescriptionTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_city_guide_description, context, listener, parent);
    }

    public final POIGuide.GuideDescription getDescription() {
        return mDescription;
    }

    @Override
    @OnClick(R.id.sourceFrom)
    public void click(View view) {
        super.click(view);
    }

    @Override
    public final void updateView(int position, Object obj) {
        if (obj instanceof POIGuide.GuideDescription) {
            mDescription = (POIGuide.GuideDescription) obj;

            // Cleared first, because a reused holder would otherwise append a second copy of the
            // description below the old one.
            mDescriptionPanel.removeAllViews();
            // The lambda captures this tag, so a tap toggles whatever description the tag holds at
            // the moment of the tap.
            SpotDescriptionTag.addDescription(getContext(), v -> expandDescription(this, v), mDescriptionPanel, mParams, mDescription.description(), mDescription.isDescriptionExpand());

            POIGuide.GuideSource source = mDescription.source();
            boolean isEnable = source == null ? false : true;
            // The source title gets a leading space. With no source, the text is cleared and the
            // whole source row is hidden.
            mDataSource.setText(isEnable ? " " + source.title() : null);
            mSourceFrom.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Casts the tapped view to TextView, so passing any other kind of view throws
     * ClassCastException.
     */
    public static void expandDescription(CityGuideDescriptionTag tag, View view) {
        TextExpandUtil.toggleDescription((TextView) view, tag.getDescription());
    }
}
