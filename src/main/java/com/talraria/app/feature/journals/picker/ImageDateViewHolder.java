/*
 * Shows an image's day label in a single TextView bound by ImageDateViewHolder_ViewBinding.
 * updateView expects the whole item list and picks the entry at the given position.
 */
package com.talraria.app.feature.journals.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import java.util.List;

class ImageDateViewHolder extends Tag
{
    @BindView(R.id.day)
    TextView mDay;

    @Override
    public final void updateView(int position, Object object)
    {
        if (object instanceof List)
        {
            final List list = (List) object;
            // Every element must be an ImageExt, or this cast throws.
            ImageExt item = (ImageExt) list.get(position);
            // Any other ImageExt leaves the text as it was.
            if (item instanceof ImageDate)
            {
                mDay.setText(((ImageDate) item)._mmHHYYYY);
            }
        }
        else
        {
            // Anything that is not a List clears the label.
            mDay.setText(null);
        }
    }

    public ImageDateViewHolder(int resId, Context context, ViewGroup vg)
    {
        super(resId, context, vg);
    }
}
