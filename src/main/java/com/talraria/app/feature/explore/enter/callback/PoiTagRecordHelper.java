/*
 * Keeps the history of place tags. Tags live in a list sorted newest first and in a map keyed by
 * tag text that prevents duplicates. Construction posts a LoadTagsRunnable to fill the list, and
 * later changes post a RefreshTagsRunnable with it; both run on one shared static handler. The
 * container is faded in below anchorView with the adapter refilled from the list, and faded out on
 * a tag click or when the last row is deleted. Callers must set adapter and anchorView, and
 * container when it is not built from a TagView, before showing or deleting.
 */
package com.talraria.app.feature.explore.enter.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cunoraz.tagview.Tag;
import com.cunoraz.tagview.TagView;
import com.talraria.core.bank.result.Data;
import com.google.gson.annotations.SerializedName;

import com.talraria.app.feature.explore.enter.search.LoadTagsRunnable;
import com.talraria.app.feature.explore.enter.search.PoiTagAdapter;
import com.talraria.app.feature.explore.enter.search.RefreshTagsRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiTagRecordHelper implements TagView.OnTagDeleteListener, TagView.OnTagClickListener
{
    public Map<String, PoiTag> tagsByText = new HashMap<>();
    public static final String tagViewName = TagView.class.getName();
    public UpdatedTimeComparator comparator = new UpdatedTimeComparator();
    /**
     * Bound to the looper of the thread that loads the class; all instances share it.
     */
    public static final Handler handler = new Handler(Looper.myLooper());

    public Context context;

    public PoiTagAdapter adapter;
    public View anchorView;
    public ViewGroup container;
    public RecyclerView recyclerView;
    public List<PoiTag> tags;
    public TagView.OnTagClickListener tagListener;

    public PoiTagRecordHelper(Context context)
    {
        this.context = context;

        tags = new ArrayList<>();

        // The list is filled only when the posted runnable runs, so it may still be empty right
        // after construction.
        handler.post(new LoadTagsRunnable(this, context, (ArrayList<PoiTag>) tags));
    }

    /**
     * Shows the tags in tagView, which also becomes the container, and hears its taps and deletes.
     */
    public PoiTagRecordHelper(TagView tagView)
    {
        this(tagView.getContext());

        container = tagView;
        tagView.setOnTagClickListener(this);
        tagView.setOnTagDeleteListener(this);
    }

    public synchronized void refreshTags(List<PoiTag> tags)
    {
        // A null list is ignored; otherwise the refresh runs later on the handler.
        if(tags == null) return;

        handler.post(new RefreshTagsRunnable(this, tags));
    }

    public void addTag(PoiTag poiTag)
    {
        // Tags match by their text, which includes the space that PoiTag appends.
        boolean alreadyExists = tagsByText.containsKey(poiTag.text);

        if(alreadyExists)
        {
            if(this.tags != null)
            {
                PoiTag poiTagThatAlreadyExists = tagsByText.get(poiTag.text);

                // A repeat keeps the stored tag but gives it the new record and a fresh time, so
                // the sort below moves it to the front.
                if(poiTagThatAlreadyExists != null)
                { poiTagThatAlreadyExists.setRecord(poiTag.record()).updatedTime(); }
            }
        }
        else
        {
            tagsByText.put(poiTag.text, poiTag);
        }

        // With no list only the map changes and nothing is sorted.
        if(this.tags == null) return;
        if(!alreadyExists) this.tags.add(poiTag);

        Collections.sort(this.tags, comparator);
    }

    @Override
    public void onTagDeleted(TagView view, Tag poiTag, int position)
    {
        PoiTagAdapter adapter = this.adapter;

        // The adapter row is removed by position first. The list and map are then cleaned by
        // object and by text, and the list is posted for refresh.
        if(adapter.tags != null)
        { adapter.tags.remove(position); adapter.notifyItemRemoved(position); }

        tags.remove(poiTag); tagsByText.remove(poiTag.text); refreshTags(tags);

        // Removing the last adapter row hides the container.
        if(this.adapter.getItemCount() == 0)
        { animateVisibility(false); }
    }

    public void animateVisibility(final boolean visible)
    {
        // A request to show with no tags does nothing; hiding always runs.
        if(tags.isEmpty() && visible) return;

        container.animate()
                .alphaBy(visible ? 0 : 1)
                .alpha(visible ? 1 : 0)
                .setDuration(300L)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        // Place the container right below the anchor view
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();

                        params.leftMargin = anchorView.getLeft();
                        params.topMargin = anchorView.getTop() + anchorView.getHeight();

                        // The container is made visible at the start so a fade-in can be seen. At
                        // the end a hidden container becomes INVISIBLE, which keeps its layout
                        // space.
                        container.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    }
                }).start();

        if(visible)
        {
            int k = 0;
            final int size = adapter.getItemCount();

            // The adapter is emptied before refilling, so its rows follow the list's current
            // order, newest first after the last sort.
            adapter.notifyItemRangeRemoved(0, size);

            if(adapter.tags != null)
            { adapter.tags.clear(); }

            // Refill the adapter with every tag that has text
            for(; k < tags.size(); k++)
            {
                PoiTag tag = tags.get(k);
                boolean tagViewNotEmpty = !TextUtils.isEmpty(tag.text);
                if(tagViewNotEmpty)
                {
                    if(adapter.tags == null)
                    { adapter.tags = new ArrayList<>(); }
                    adapter.tags.add(tag);
                    adapter.notifyItemInserted(adapter.tags.size() - 1);
                }

            }

        }
        else
        {
            // Hiding posts the current list for refresh.
            refreshTags(tags);
        }
    }

    @Override
    public void onTagClick(Tag poiTag, int position)
    { animateVisibility(false); ((PoiTag) poiTag).updatedTime(); if(tagListener != null) tagListener.onTagClick(poiTag,position); }

    // Most recently used tags first
    public class UpdatedTimeComparator implements Comparator
    {
        @Override
        public int compare(Object x, Object y)
        {
            // Negating the comparison puts larger times first. Times 200 and 100 compare to 1,
            // which is negated to -1, so the 200 tag comes first.
            return (Long.compare(((PoiTag) x).updatedTime, ((PoiTag) y).updatedTime) * -1);
        }
    }

    public static class PoiTag extends Tag
    {
        @SerializedName("updatedTime")
        private long updatedTime;

        @SerializedName("mRecord")
        private PoiSearchViewHelper.Record mRecord;

        /**
         * transient, so Gson skips it by default and a tag read back from JSON has no Data.
         */
        private transient Data mData;

        public PoiTag(String text)
        {
            // The text gets a trailing space, so "Paris" becomes "Paris ", and that is also its
            // map key.
            super(text + " ");

            radius = 10f;
            layoutColor = Color.WHITE;

            tagTextColor = Color.BLACK;
            deleteIndicatorColor = Color.BLACK;

            layoutBorderSize = 0.5f;
            layoutBorderColor = Color.GRAY;

            isDeletable = Boolean.TRUE;
        }

        public PoiTag(Data data)
        {
            // Uses the name, else the substitute address, else an empty text when data is null.
            this(data == null ? "" : (TextUtils.isEmpty(data.name()) ? data.substituteAddress() : data.name()));

            mData = data;

            // Only this constructor stamps a time. The String constructor leaves 0, which sorts
            // last.
            updatedTime();
        }

        public Data data()
        {
            return mData;
        }

        public PoiSearchViewHelper.Record record()
        {
            return mRecord;
        }

        public PoiTag updatedTime()
        {
            updatedTime = System.currentTimeMillis();

            return this;
        }

        public PoiTag setLayoutColorPress(int layoutColorPress)
        { this.layoutColorPress = layoutColorPress; return this; }

        public PoiTag setRecord(PoiSearchViewHelper.Record record)
        { this.mRecord = record; return this; }
    }
}
