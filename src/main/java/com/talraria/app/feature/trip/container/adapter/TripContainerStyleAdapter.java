/*
 * Offers a list of styles in a RecyclerView where at most one can be selected at a time. Each row
 * is a StyleTag that has this adapter as its click listener; onClick reads the StyleTag from the
 * clicked view's tag, switches the selection and tells the StyleSelector about the new choice,
 * which is null when the choice is cleared. Style is Parcelable, but only its id, type, icon and
 * text resource travel through a parcel.
 */
package com.talraria.app.feature.trip.container.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.TripContainerTypeActivity;
import com.talraria.app.feature.trip.container.adapter.tag.style.StyleTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.StyleSelectorDelegate;

public class TripContainerStyleAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    private final List<Style> mData;
    private final Context mContext;
    /**
     * Compared by reference in onClick, because Style does not override equals; a style set
     * through setSelectedStyle must be the same instance that is in the list for a click on that
     * row to match it.
     */
    private Style mSelectedStyle;
    private StyleSelector mStyleSelector;

    public interface StyleSelector
    {
        void onStyleSelected(Style style);
    }

    /**
     * The index and selected flag are not written to the parcel, so a Style read back from a
     * Parcel starts at index 0 and unselected.
     */
    public static class Style implements Parcelable
    {
        private int mIcon;
        private int mTextRes;
        private int mId;
        private int mType;

        private transient int mIndex;
        private transient boolean mIsSelected;

        public Style(int id, int type, int icon, int textRes)
        {
            mIcon = icon;
            mTextRes = textRes;
            mId = id;
            mType = type;
        }

        public final int getIcon()
        {
            return mIcon;
        }

        public final int getIndex()
        {
            return mIndex;
        }

        public final boolean isSelected()
        {
            return mIsSelected;
        }

        public final void setIndex(int index)
        {
            mIndex = index;
        }

        public final void setSelected(boolean selected)
        {
            mIsSelected = selected;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        public final int getTextRes()
        {
            return mTextRes;
        }

        public final int id()
        {
            return mId;
        }

        public final int type()
        {
            return mType;
        }

        public static final Creator<Style> CREATOR = new Creator<Style>()
        {
            @Override
            public Style createFromParcel(Parcel in) {
                return new Style(in);
            }

            @Override
            public Style[] newArray(int size) {
                return new Style[size];
            }
        };

        /**
         * Fields are read in the same order writeToParcel writes them (icon, text, id, type); both
         * methods must change together.
         */
        public Style(Parcel in) {
            mIcon = in.readInt();
            mTextRes = in.readInt();
            mId = in.readInt();
            mType = in.readInt();
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mIcon);
            dest.writeInt(mTextRes);
            dest.writeInt(mId);
            dest.writeInt(mType);
        }
    }

    public TripContainerStyleAdapter(TripContainerTypeActivity context, ArrayList<Style> data)
    {
        mContext = context;
        mData = Tag.list(data);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new StyleTag(mContext, parent, this);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        Tag tag = Tag.class.cast(viewHolder);
        tag.updateView(position, mData.get(position));
    }

    @Override
    public void onClick(View v)
    {
        final Object object = v.getTag();

        if (!(object instanceof StyleTag))
        {
            return;
        }

        final StyleTag styleTag = (StyleTag) object;

        final Style style = styleTag.getStyle();

        if (style != null)
        {
            // Three cases. With nothing selected, the clicked style becomes selected. Clicking the
            // selected style again sets isSelected false, so it is toggled off and the selection
            // is cleared. Clicking a different style deselects the old one and selects the new
            // one.
            boolean even = true;
            boolean isSelected = true;

            if (mSelectedStyle != null)
            {
                even = mSelectedStyle.equals(style);
                isSelected = !even;
            }

            if (!even)
            {
                // The old row is redrawn through notifyItemChanged at its stored index, which must
                // have been set with setIndex for the right row to refresh.
                mSelectedStyle.setSelected(false);
                notifyItemChanged(mSelectedStyle.getIndex());
            }

            // This toggles rather than sets the flag, so a newly clicked style is expected to be
            // unselected at this point.
            style.setSelected(!style.isSelected());

            // The clicked row's view is updated directly here, while the previously selected row
            // is refreshed by rebinding it.
            styleTag.itemView.setSelected(style.isSelected());
            mSelectedStyle = isSelected ? style : null;

            if (mStyleSelector != null)
            {
                mStyleSelector.onStyleSelected(mSelectedStyle);
            }
        }
    }

    @Override
    public final int getItemCount()
    {
        return mData.size();
    }

    /**
     * Sets only the reference; it does not change the style's selected flag or redraw any row.
     */
    public final void setSelectedStyle(Style style)
    {
        mSelectedStyle = style;
    }

    public final void setStyleSelector(StyleSelectorDelegate styleSelector)
    {
        mStyleSelector = styleSelector;
    }
}
