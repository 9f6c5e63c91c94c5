/*
 * Shows CollectionRequest items in a staggered grid and lets the user pick them in a selection
 * mode. Each holder gets a shared 1×1 placeholder bitmap filled with a color resource, plus the
 * layout manager and the click and long-click listeners. Each bind updates the holder from its
 * item and then moves the item's check box toward the current mode. The selection flags are plain
 * fields: the setters do not rebind any rows, so callers must refresh the list before
 * already-bound rows reflect a new mode.
 */
package com.talraria.app.feature.collection.enter.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionItemsTag;
import com.talraria.app.request.CollectionRequest;

import com.talraria.app.util.ImagePicker;
import com.talraria.app.core.Tag;

import java.util.List;

public class CollectionItemsAdapter extends RecyclerView.Adapter<CollectionItemsTag> {

    public List<CollectionRequest> items;
    public Context context;
    @BindColor(R.color.cfbf6f0)
    public int COLOR;
    public final Bitmap DEFAULT_IMAGE;
    public View.OnClickListener onClickListener;
    public View.OnLongClickListener onLongClickListener;

    public StaggeredGridLayoutManager layoutManager;

    public boolean isSelectedAll, isSelectedMode;

    public CollectionItemsAdapter(Context context, List<CollectionRequest> items, StaggeredGridLayoutManager layoutManager, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        ButterKnife.bind(this, ((Activity) context));
        this.context = context;
        this.items = items;
        this.layoutManager = layoutManager;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
        // One bitmap serves as the placeholder for every holder this adapter creates.
        DEFAULT_IMAGE = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        DEFAULT_IMAGE.eraseColor(COLOR);
    }

    @Override
    public CollectionItemsTag onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CollectionItemsTag(context, DEFAULT_IMAGE , layoutManager , onClickListener , onLongClickListener);
    }

    @Override
    public void onBindViewHolder(CollectionItemsTag tag, int position) {
        List<CollectionRequest> items = getItems();
        tag.position = position;
        tag.updateView(position , items.get(position)) ;
        // Runs on every bind, so a recycled view catches up with the current mode; nothing
        // animates when the check box already matches.
        runCheckBoxAnimation(context, tag.itemView, isSelectedMode());
    }

    @Override
    public int getItemCount() {
        // Count and getItems both go through Tag.list, so positions used in onBindViewHolder match
        // the count reported here.
        return Tag.list(items).size();
    }

    public List<CollectionRequest> getItems() {
        return Tag.list(items);
    }

    public boolean isSelectedAll() {
        return isSelectedAll;
    }

    public boolean isSelectedMode() {
        return isSelectedMode;
    }

    public void setSelectedAll(boolean selectedAll) {
        isSelectedAll = selectedAll;
    }

    public void setSelectedMode(boolean selectedMode) {
        isSelectedMode = selectedMode;
    }

    /**
     * Applies the filter built by ImagePicker.createColorFilter(0.0F) when select is true,
     * otherwise a transparent color filter.
     */
    public static final void filterImage(ImageView image, boolean select) {
        if (select) {
            image.setColorFilter(ImagePicker.createColorFilter(0.0F));
        } else {
            image.setColorFilter(Color.TRANSPARENT);
        }
    }

    /**
     * Example: selected is true and the box is INVISIBLE, so it becomes visible at once and plays
     * the attach animator; selected is false and the box is VISIBLE, so it plays the detach
     * animator and hides when that ends; if the box already matches, neither the box nor the image
     * filter changes.
     */
    public static final void runCheckBoxAnimation(Context context, View itemView, boolean selected) {
        final ImageView image = itemView.findViewById(R.id.image);
        final View checkBox = itemView.findViewById(R.id.checkBox);
        final int VISIBILITY = selected ? View.VISIBLE : View.INVISIBLE;

        if(checkBox.getVisibility() != VISIBILITY) {
            final int animId = VISIBILITY != View.VISIBLE ? R.animator.menu_item_dettach : R.animator.menu_item_attach;
            AnimatorListenerAdapter adapter = null;

            // When hiding, the check box stays visible until the detach animation ends.
            if (VISIBILITY != View.VISIBLE) {
                adapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        checkBox.setVisibility(VISIBILITY);
                    }
                };
            }else{
                checkBox.setVisibility(VISIBILITY);
            }

            Animator animator = AnimatorInflater.loadAnimator(context, animId);
            animator.setTarget(checkBox);
            // 120 ms is set here, overriding whatever duration the animator resource declares.
            animator.setDuration(120);
            if (adapter != null) {
                animator.addListener(adapter);
            }
            animator.start();

            // The image is filtered only when the item view is selected and the mode is on, and
            // only at the moment the box changes visibility.
            filterImage(image, ((itemView.isSelected() && selected) ? true : false));
        }
    }
}
