/*
 * Renders one experience cell in a list row. updateView keeps the DiscoverLayoutCell it is given,
 * then fills the cover image, the author avatar, the title, a description line prefixed by a bound
 * string, and the author's nickname. The kept cell also backs the JournalElement side, since
 * getSocialEvent returns it, while toggleLike and showLikeStatus forward to the interface's
 * default methods. The views and the two resource fields are assigned by the matching _ViewBinding
 * class.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;


import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.personal.JournalElement;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SpotExperienceV1ItemTag extends Tag implements JournalElement {

    @BindString(R.string.frag_experiences)
    String TITLE;

    @BindDimen(R.dimen.t16)
    int T16;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.userInfo)
    TextView mUserInfo;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.image)
    TalrariaImageView mImage;

    /**
     * Last cell passed to updateView. It is null until a cell arrives, and a non-cell object
     * leaves the previous cell in place.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;

    public SpotExperienceV1ItemTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    /**
     * Answers false for every instance.
     */
    @Override
    public final boolean removeFromAdapter() {
        return false;
    }

    @Override
    public final void toggleLike(OffLineActivity activityContext) {
        JournalElement.super.toggleLike(activityContext);
    }

    @Override
    public final void showLikeStatus(OffLineActivity activityContext) {
        JournalElement.super.showLikeStatus(activityContext);
    }

    /**
     * Returns the cell from the last updateView, which doubles as the social event. It is null
     * before any cell has been bound.
     */
    @Override
    public final SocialEvent getSocialEvent() {
        return mData;
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            mData = ((DiscoverLayoutCellRequest.DiscoverLayoutCell) object);
            // The cell must carry a cover and an author, as both are dereferenced here without
            // checks.
            mImage.setImage(mData.cover().photoLink(true));
            mIcon.setImage(mData.author().avatar());
            String title = mData.title();
            mTitle.setText(title);
            // Joins the bound string and the cell description with " | ". For example, TITLE "A"
            // and description "B" give "A | B".
            String description = TextUtils.join(" | ", new String[]{TITLE, mData.description()});
            mDescription.setText(description);
            String userInfo = mData.author().nickname();
            mUserInfo.setText(userInfo);
        }
    }

    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getData() {
        return mData;
    }
}
