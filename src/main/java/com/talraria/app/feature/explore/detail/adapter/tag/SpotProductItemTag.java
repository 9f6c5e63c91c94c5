/*
 * Binds one discover layout cell into a list row. updateView acts only on a DiscoverLayoutCell
 * item: it stores the cell, loads the cover photo and the author avatar into the two image views,
 * and fills the title, description and author nickname. getSocialEvent returns the stored cell, so
 * it is null until a matching item has been bound. Row clicks go to the listener given to the
 * constructor.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.view.fresco.TalrariaImageView;

import com.talraria.app.personal.JournalElement;

public class SpotProductItemTag extends Tag
        implements JournalElement {

    /**
     * Last bound cell. If updateView gets an item of another type, this field and the row's views
     * keep their earlier content.
     */
    public DiscoverLayoutCellRequest.DiscoverLayoutCell cell;

    @BindString(R.string.frag_experiences)
    public String TITLE;

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.description)
    public TextView mDescription;

    @BindView(R.id.userInfo)
    public TextView mUserInfo;

    @BindView(R.id.icon)
    public TalrariaImageView mIcon;

    @BindView(R.id.image)
    public TalrariaImageView mImage;

    public SpotProductItemTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        // The superclass is given the row layout, and itemView is ready by the next line.
        super(R.layout.pois_item_spot_detail_list_product, context, parent);

        itemView.setOnClickListener(onClickListener);
    }

    @Override
    public <T> void updateView(int index, T item) {
        if(item instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            cell = (DiscoverLayoutCellRequest.DiscoverLayoutCell) item;

            mImage.loadImage(cell.cover().photoLink(true));
            mIcon.loadImage(cell.author().avatar());

            String title = cell.title();
            mTitle.setText(title);

            // The bound TITLE string comes before the cell description. With TITLE "A" and
            // description "B", the text reads "A | B".
            mDescription.setText(TextUtils.join(" | ", new String[]{TITLE, cell.description()}));
            mUserInfo.setText(cell.author().nickname());

        }
    }

    @Override
    public SocialEvent getSocialEvent() {
        return cell;
    }

    @Override
    public boolean removeFromAdapter() {
        // Always false for this row type.
        return false;
    }
}
