/*
 * Holder for EVENT rows, inflating its own layout. Each bind shows the option's description, loads
 * the icon link into the base class's image view, tints the icon card with the option's colour
 * resource and adds a right-hand arrow when the option asks for one.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import binding.ResourceStringBinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.invite.members.adapter.Option;
import com.talraria.app.view.fresco.TalrariaImageView;

public class EventTag extends CellTag {

    @BindView(R.id.description)
    AppCompatTextView mDescription;
    /**
     * Declares a second field on the same icon id as CellTag.mIcon; updateView reaches the
     * image-loading view through super.mIcon.
     */
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.iconParent)
    CardView mIconParent;

    public EventTag(Context context) {
        super(R.layout.travel_group_option_event, context, null);

        View view = itemView;
        ResourceStringBinder.setLayoutSize(view, -1, -2);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof Option) {
            Option option = (Option) object;
            mDescription.setText(option.getDescription());
            Object link = option.getIcon();

            TalrariaImageView icon = super.mIcon;
            if (null != icon) {
                mLink = link;
                // String.valueOf turns a null link into the text "null" instead of throwing.
                icon.setImage(String.valueOf(link));
            }

            mIconParent.setCardBackgroundColor(getContext().getResources().getColor(option.getIconBgColor()));

            // When no arrow is wanted, the null drawable clears one left on this recycled holder
            // by an earlier bind.
            Drawable drawable = option.getHasNextArrow() ? getContext().getResources().getDrawable(R.drawable.ic_right_arrow) : null;
            mDescription.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }
}
