/*
 * Binds one city-guide local-info entry into a row: updateView caches the entry and fills the
 * title, icon, body text and the visibility of an info area. Taps on that area or on the row go
 * through CityGuideTag.click, which stores this object as the view's tag, so the listener can read
 * the entry back through getLocalInfo.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.POIGuide;

public class CityGuideLocalInfoItemTag extends CityGuideTag
{
    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.text)
    TextView mText;

    @BindView(R.id.text1)
    TextView mText1;

    @BindView(R.id.localItemInfo)
    FrameLayout mInfo;

    private POIGuide.GuideLocalInfoItem mLocalInfo;

    public CityGuideLocalInfoItemTag(int layoutRes, Context context, View.OnClickListener onClickListener, ViewGroup viewGroup)
    {
        super(layoutRes, context, onClickListener, viewGroup);
    }

    /**
     * Holds the last entry passed to updateView; it stays null until one has been bound.
     */
    public final POIGuide.GuideLocalInfoItem getLocalInfo()
    {
        return mLocalInfo;
    }

    @Override
    @OnClick({
            R.id.localItemInfo,
            R.id.guideLocalInfoItem
    })
    public void click(View v)
    {
        super.click(v);
    }

    @Override
    public final void updateView(int position, Object o)
    {
        // Objects of any other type are ignored and the row keeps its previous contents.
        if (o instanceof POIGuide.GuideLocalInfoItem)
        {
            mLocalInfo = (POIGuide.GuideLocalInfoItem)o;

            mText.setText(mLocalInfo.title());

            POIGuide.GuideSource source = mLocalInfo.source();

            // The info area shows only when a source exists and its link is non-empty; a null
            // source or an empty link sets it to GONE, so it takes no space.
            mInfo.setVisibility(source != null && !TextUtils.isEmpty(source.link()) ? View.VISIBLE : View.GONE);

            mIcon.setImage(mLocalInfo.icon());

            mText1.setText(mLocalInfo.text());
        }
    }
}
