/*
 * Backs one card in a staggered grid of saved collection entries, binding a CollectionRequest to
 * an image, a title and the row's selected state. The constructor sets the card to full width and
 * wrapped height and registers for attach events, so a fade animator plays the first time the card
 * reaches the window. updateView is called on every rebind: it clears the old picture, sizes the
 * image to a square half the screen width, and starts a cover download only for one data source.
 * onPreResourceReady receives that download and drops any bitmap whose link no longer matches
 * mLink. Clicks and long clicks put this holder in the view's tag and then pass the view to
 * listeners shared by the whole list.
 */
package com.talraria.app.feature.collection.enter.adapter.tag;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.request.transition.Transition;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.core.Tag;
import com.talraria.app.util.ImagePicker;
import com.talraria.app.util.Selection;
import com.talraria.app.view.TintImageView;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.poi.Location;

public class CollectionItemsTag extends Tag implements android.view.View.OnAttachStateChangeListener, AppParams.OnPreResourceReadyListener {

    /**
     * -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; this single instance is passed to
     * every holder's itemView.
     */
    public static final RecyclerView.LayoutParams LAYOUT_PARAMS = new RecyclerView.LayoutParams(-1, -2);

    public static final int ALBUM_SIZE = 640;

    /**
     * Built in a field initializer, which Java runs after the super constructor returns, so
     * getContext() can already be called here.
     */
    public final Animator cardViewAnimator = poiAlphaAnimator(getContext());

    @BindColor(R.color.primary)
    public int COLOR_PRIMARY;

    @BindColor(R.color.a3c000000)
    public int COLOR_MASK;

    @BindView(R.id.image)
    public ImageView image;

    @BindView(R.id.text)
    public TextView text;

    @BindView(R.id.checkBox)
    public TintImageView checkBox;

    @BindView(R.id.image_panel)
    public View mImagePanel;

    public ColorDrawable mBG;

    public StaggeredGridLayoutManager layoutManager;

    public View.OnClickListener mOnClickListener;

    public String name;
    public String mLink;
    public Photo mPhoto;
    public String poiId;
    public Location location = new Location();

    public CollectionRequest item;

    public View.OnLongClickListener mOnLongClickListener;

    public final Bitmap defaultImage;

    public CollectionItemsTag(Context context, Bitmap defaultPoiImage, StaggeredGridLayoutManager layoutManager, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(context, View.inflate(context, R.layout.adapter_collection_item, null));

        defaultImage = defaultPoiImage;

        this.layoutManager = layoutManager;
        mOnClickListener = onClickListener;
        mOnLongClickListener = onLongClickListener;

        // Set explicitly because the layout is inflated with a null parent and so gets no layout
        // params from a container.
        itemView.setLayoutParams(LAYOUT_PARAMS);
        // Unregistered in onViewAttachedToWindow, so the entry animation plays only on the first
        // attach and not each time the card scrolls back into view.
        itemView.addOnAttachStateChangeListener(this);

        cardViewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Removes the check box's own attach callback, then turns off its tint and makes it
        // non-clickable so it does not take taps meant for the card.
        checkBox.removeOnAttachStateChangeListener(checkBox);
        checkBox.setDisableTint(true);
        checkBox.setClickable(false);

        // Gray mask shown where there is no cover; it relies on COLOR_MASK having been bound
        // before this line runs.
        mBG = new ColorDrawable(COLOR_MASK);
    }

    @OnClick (R.id.collectionItem)
    public void click(View v) {
        // The listener is shared by every card, so the holder travels in the view's tag; the
        // listener can then read item() or photo() from it.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @OnLongClick (R.id.collectionItem)
    public boolean longClick(View v) {
        v.setTag(this);
        mOnLongClickListener.onLongClick(v);
        // Always consumes the long press, whatever the listener does, so no normal click follows
        // it.
        return true;
    }

    public CollectionRequest item() {
        return item;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        ImagePicker.startAnimator(v, cardViewAnimator, null);
        v.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    public Photo photo() {
        return mPhoto;
    }

    @Override
    public void onPreResourceReady(Object model, Bitmap resource, Transition<? super Bitmap> target) {
        // A recycled holder can still get a bitmap for a link it showed earlier; a result is used
        // only when mLink is set and equals the requested model.
        if (TextUtils.isEmpty(mLink) || mLink.equals(model) == false) {
            return;
        }
        if (resource == null) {
            image.setImageDrawable(mBG);
        } else if (resource.isRecycled()) {
            // A recycled bitmap cannot be drawn, so the same link is requested again with this
            // holder as listener.
            ImagePicker.loadImage(image, mLink, this);
        } else {
            image.setImageBitmap(resource);
        }
    }

    @Override
    public <T> void updateView(int position, T obj) {
        // Clears the previous row's bitmap first, so it never shows while the new cover loads or
        // when obj is not a CollectionRequest.
        image.setImageBitmap(null);

        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Square side is half the screen width, e.g. 1080 px wide gives 540 × 540.
        int size = dm.widthPixels / 2;

        if (obj instanceof CollectionRequest) {
            item = (CollectionRequest) obj;

            // Maps data source codes to ids: "0"→2, "1"→3, "3"→4, "4"→1, anything else →-1; only
            // the value 4 is tested below.
            int id = 2;
            switch (item.dataSource()){
                case "0":
                    break;
                case "1":
                    id = 3;
                    break;
                case "3":
                    id = 4;
                    break;
                case "4":
                    id = 1;
                    break;
                default:
                    id = -1;
                    break;
            }

            // Only data source "3" carries a cover photo
            if(id != 4){
                // Clearing mLink also makes onPreResourceReady ignore any download still pending
                // for this holder's earlier row.
                mPhoto = null;
                mLink = null;
                image.setImageDrawable(mBG);
            }else {
                mPhoto = item.cover();
                mLink = mPhoto != null ? mPhoto.photoLink() : null;

                if (TextUtils.isEmpty(mLink)) {
                    // No link: the mask is set as the background and the image stays empty, since
                    // it was cleared at the top of the method.
                    image.setBackground(mBG);
                } else {
                    ImagePicker.loadImage(image, mLink, this);
                }
            }

            ViewGroup.LayoutParams lp = image.getLayoutParams();
            // Changes the params object the image already holds in place, making the image square
            // at size × size.
            lp.height = lp.width = size;

            itemView.setSelected(item.isSelected());

            // Passes the holder's own Location instance to toLocation, so no new Location is made
            // on each rebind.
            item.getLocation().toLocation(location);
            name = item.getName();

            text.setText(name);
            // Title highlight follows the shared Selection.INSTANCE flag rather than this item's
            // own selected state.
            text.setSelected(Selection.INSTANCE.selected);
        }
    }
}
