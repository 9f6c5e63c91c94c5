/*
 * Binds one article card in a guide's article list. updateView stores the DiscoverLayoutCell with
 * setCell, then shows its title, the author's nickname and avatar and the cover image. It also
 * wires the follow button to the cell. Taps on the card and taps on the author area both go
 * through click to CityGuideTag.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest.DiscoverLayoutCell;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

public class CityGuideLayoutArticleItemTag extends CityGuideTag {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    @BindView(R.id.userName)
    TextView mUserName;

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.follow)
    FollowBtn mFollow;

    /**
     * The caller supplies the layout id, so this tag can serve any layout that contains these view
     * ids.
     */
    public CityGuideLayoutArticleItemTag(int layout, Context context, View.OnClickListener listener, ViewGroup parent) {
        super(layout, context, listener, parent);
    }

    @Override
    @OnClick({R.id.guideLayoutItem, R.id.guideUser})
    public void click(View view) {
        super.click(view);
    }

    @Override
    public final void updateView(int position, Object obj) {
        if (obj instanceof DiscoverLayoutCell) {
            // setCell must run first, because getTitle, getCell and getCoverLink read the cell it
            // stores.
            setCell((DiscoverLayoutCell) obj);
            mTitle.setText(getTitle());

            final DiscoverLayoutCell cell = getCell();
            // The cell must carry an author; a null author throws at nickname().
            Author author = cell.author();
            mUserName.setText(author.nickname());
            mIcon.setImage(author.avatar());

            Photo photo = cell.cover();
            // Uses the cell's own cover photo and falls back to getCoverLink only when that cover
            // is null.
            String link = photo == null ? getCoverLink() : photo.photoLink(true);
            mCover.setImage(link);
            mFollow.bindEvent(cell);
        }
    }
}
