/*
 * Binds one discover-layout cell into a list row showing a cover image, the author's avatar, a
 * title, a description and an author-and-date line. It also hands that cell out as the row's
 * social event, so the like handling inherited from JournalElement acts on it. updateView stores
 * the cell before any view is set, so getSocialEvent returns null until the first bind with
 * matching data.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;


import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.personal.JournalElement;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SpotJournalItemTag
        extends Tag
        implements JournalElement
{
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

    @BindDimen(R.dimen.t16)
    int paddingSize;

    private DiscoverLayoutCellRequest.DiscoverLayoutCell mData;

    public SpotJournalItemTag(int layoutResId, Context context, ViewGroup parent) {
        super(layoutResId, context, parent);
    }

    @Override
    public final void toggleLike(OffLineActivity activity) {
        // Calls the interface's default explicitly; final stops subclasses from replacing the
        // shared like behaviour.
        JournalElement.super.toggleLike(activity);
    }

    @Override
    public final void showLikeStatus(OffLineActivity activity) {
        JournalElement.super.showLikeStatus(activity);
    }

    @Override
    public final SocialEvent getSocialEvent() {
        // The cell type must itself be a SocialEvent for this return to compile; null before any
        // matching bind.
        return mData;
    }

    @Override
    public final void updateView(int position, Object data) {
        // Any other data, including null, leaves both the views and mData unchanged, so the row
        // keeps showing its previous cell.
        if (data instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            mData = (DiscoverLayoutCellRequest.DiscoverLayoutCell) data;

            mImage.setImage(mData.cover().photoLink(true));
            mIcon.setImage(mData.author().avatar());
            mTitle.setText(mData.title());
            mDescription.setText(mData.description());
            // Nickname and publication date, the date formatted with Util's format 2, are joined
            // by " | ", so a nickname Mia gives "Mia | " followed by the date text.
            mUserInfo.setText(TextUtils.join(" | ", new String[]{
                    mData.author().nickname(),
                    Util.getDateFormat(2).format(mData.publishedAt())}));
        }
    }

    @Override
    public final boolean removeFromAdapter() {
        // False keeps this row in the adapter.
        return false;
    }
}
