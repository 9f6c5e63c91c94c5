/*
 * Builds the fixed "add photo" cell of a photo-edit list. It shows the add-photo drawable centred,
 * hides the delete control, and passes taps on the image to the adapter given to the constructor.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import binding.ResourceStringBinder;

public class JournalAddPhotoTag extends Tag
{
    @BindView(R.id.image)
    ImageView mImage;

    @BindView(R.id.delete)
    View mDelete;

    private View.OnClickListener mOnClickListener;

    public JournalAddPhotoTag(Context context, ViewGroup viewGroup, int width, JournalEditPhotoAdapter callback)
    {
        super(R.layout.adapter_item_journals_edit_photo, context, viewGroup);

        mOnClickListener = callback;

        ResourceStringBinder.setLayoutSize(itemView, -1, width);

        mImage.setScaleType(ImageView.ScaleType.CENTER);
        mImage.setImageResource(R.drawable.ic_add_photo);

        mDelete.setVisibility(View.GONE);
    }

    @OnClick(R.id.image)
    public void click(View view)
    {
        // Stores this cell on the clicked view before forwarding, so the listener can use getTag()
        // to find which cell fired.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    /**
     * Nothing to bind: the cell looks the same at every position.
     */
    @Override
    public final void updateView(int position, Object data)
    {

    }
}
