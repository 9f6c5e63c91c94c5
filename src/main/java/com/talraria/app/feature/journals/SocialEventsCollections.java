/*
 * Keeps one app-wide registry of SocialEventsBtn views so that a like or visibility change for a
 * journal reaches every button showing it. Each button is indexed by journal id, and also by its
 * recognized key or, failing that, by its Context. The second index lets removeByRecognizedKey and
 * removeByActivity prune a batch of buttons from the journal-id index. The instance registers for
 * activity lifecycle events when constructed and hands cleanup for each destroyed activity to a
 * background runnable.
 */
package com.talraria.app.feature.journals;

import android.app.Activity;

import tasks.DiscoverResultRunnable;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.util.Util;
import com.talraria.app.view.SocialEventsBtn;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SocialEventsCollections implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily on the first getInstance call.
     */
    private static SocialEventsCollections sInstance;
    /**
     * Journal id to every button registered for it; updateEvent walks the matching list.
     */
    private final Map<String, List<SocialEventsBtn>> mWatchViews = new HashMap();
    /**
     * Buttons that have a non-empty recognized key, grouped by that key.
     */
    private final Map<String, List<SocialEventsBtn>> mWatchViewsGroupByRecognizedKey = new HashMap();
    /**
     * Buttons without a recognized key, grouped by their Context, which removeByActivity looks up
     * by activity.
     */
    private final Map<Context, List<SocialEventsBtn>> mWatchViewsGroupByContext = new HashMap();
    /**
     * Latest liked flag per journal id, written by updateEvent.
     */
    private final Map<String, Boolean> mCollections = new HashMap();

    /**
     * Each construction adds another lifecycle registration, so the instance should come from
     * getInstance.
     */
    public SocialEventsCollections() {
        AppParams.getInstance().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Removes the activity's group first, then strips those buttons from every journal-id list and
     * drops lists left empty. Keys are collected and removed after the walk because removing from
     * the map during iteration would throw ConcurrentModificationException. A concurrent change
     * that still throws is logged, and the activity's group stays removed.
     */
    public static void removeByActivity(SocialEventsCollections collections, Activity activity) {
        List<SocialEventsBtn> btns = collections.mWatchViewsGroupByContext.remove(activity);
        try {
            if (collections.mWatchViews != null && btns != null && !btns.isEmpty()) {
                String journalId;
                List<String> removeKeys = new ArrayList<>();
                Iterator<Map.Entry<String, List<SocialEventsBtn>>> iterator = collections.mWatchViews.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<SocialEventsBtn>> set = iterator.next();
                    List<SocialEventsBtn> list = set.getValue();
                    if (list != null && !list.isEmpty()) {
                        list.removeAll(btns);
                        if (list.isEmpty()) {
                            journalId = set.getKey();
                            removeKeys.add(journalId);
                        }
                    }
                }
                for (int i = 0; i < removeKeys.size(); i++) {
                    journalId = removeKeys.get(i);
                    collections.mWatchViews.remove(journalId);
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prunes mWatchViews in the same way as removeByActivity, but takes the batch from the
     * recognized-key index.
     */
    public static void removeByRecognizedKey(SocialEventsCollections collections, String recognizedKey) {
        try {
            List<SocialEventsBtn> btns = collections.mWatchViewsGroupByRecognizedKey.remove(recognizedKey);
            if (collections.mWatchViews != null && btns != null && !btns.isEmpty()) {
                String journalId;
                List<String> removeKeys = new ArrayList<>();
                Iterator<Map.Entry<String, List<SocialEventsBtn>>> iterator = collections.mWatchViews.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<SocialEventsBtn>> set = iterator.next();
                    List<SocialEventsBtn> list = set.getValue();
                    if (list != null && !list.isEmpty()) {
                        list.removeAll(btns);
                        if (list.isEmpty()) {
                            journalId = set.getKey();
                            removeKeys.add(journalId);
                        }
                    }
                }
                for (int i = 0; i < removeKeys.size(); i++) {
                    journalId = removeKeys.get(i);
                    collections.mWatchViews.remove(journalId);
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Of the lifecycle callbacks, only destruction has a body; the others are empty.
     */
    public final void onActivityPaused(Activity activity) {
    }

    public final void onActivityResumed(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public static SocialEventsCollections getInstance() {
        return sInstance == null ? (sInstance = new SocialEventsCollections()) : sInstance;
    }

    /**
     * Pushes an event's state to every button watching its journal id, and does nothing for a null
     * event or empty id. Buttons with the add button enabled only get the public status copied
     * into their stored event. All other buttons are redrawn with status, liked flag, member
     * icons, page views, like animation and like count.
     */
    public final void updateEvent(SocialEvent event, boolean isAnimation) {
        String journalId = event == null ? null : event.idAsString();
        if (mWatchViews != null && journalId != null && !TextUtils.isEmpty(journalId)) {
            List<SocialEventsBtn> list = mWatchViews.get(journalId);

            boolean isLiked = event.isLike();

            // The liked flag is recorded even when no button is watching that journal yet.
            mCollections.put(journalId, isLiked);

            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    SocialEventsBtn socialEventsBtn = list.get(i);

                    int status = event.publicStatus();

                    if (socialEventsBtn.isAddedBtnEnabled()) {
                        SocialEvent originEvent = socialEventsBtn.getSocialEvent();
                        if (originEvent != null) {
                            originEvent.setPublicStatus(status);
                        }
                        continue;
                    }

                    socialEventsBtn.setPublicStatus(status);
                    socialEventsBtn.setLiked(isLiked);
                    socialEventsBtn.addMemberIcons(event);
                    socialEventsBtn.setPageViewCount(event.pageView());
                    socialEventsBtn.animateLike(isAnimation);
                    socialEventsBtn.setLikeCount(event.likeCounts());
                }
            }
        }
    }

    /**
     * Status "1" shows the by-link icon, "0" private, and "2" or any other value public, drawn
     * above the text. The button is visible only for "2", so e.g. "5" gets the public icon but a
     * hidden button. status must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    public final void updatePublicStatusView(SocialEventsBtn eventsBtn, TextView textView, String status) {
        if (textView != null) {
            int resId;
            switch (status) {
                case "1":
                    resId = R.drawable.ic_share_by_link;
                    break;
                case "0":
                    resId = R.drawable.ic_share_private;
                    break;
                case "2":
                default:
                    resId = R.drawable.ic_share_public;
                    break;
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
        if (eventsBtn != null) {
            eventsBtn.setVisibility(!status.equals("2") ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * First removes the button from the journal-id list it is filed under now, then attaches the
     * event and files the button under its recognized key or else its Context. Finally the id is
     * read again after setSocialEvent and the button is filed under whatever id it reports then.
     * The contains checks keep each list free of duplicates.
     */
    public final void registerWatchView(SocialEventsBtn eventsBtn, SocialEvent event) {
        String journalId = eventsBtn == null ? null : eventsBtn.getJournalId();
        if (mWatchViews != null && journalId != null && !TextUtils.isEmpty(journalId)) {
            List<SocialEventsBtn> viewTags = mWatchViews.get(journalId);
            if (viewTags != null) {
                viewTags.remove(eventsBtn);
                if (viewTags.isEmpty()) {
                    mWatchViews.remove(journalId);
                }
            }
        }
        // With a null button, journalId is also null, so every index is skipped.
        boolean isNull = eventsBtn == null;
        if (!isNull) eventsBtn.setSocialEvent(event);
        Context context = isNull ? null : eventsBtn.getContext();
        String recognizedKey = isNull ? null : eventsBtn.getRecognizedKey();
        if (recognizedKey != null && !TextUtils.isEmpty(recognizedKey)) {
            List<SocialEventsBtn> viewTags = mWatchViewsGroupByRecognizedKey.get(recognizedKey);
            if (viewTags == null) {
                viewTags = new ArrayList<>();
                mWatchViewsGroupByRecognizedKey.put(recognizedKey, viewTags);
            }
            if (!viewTags.contains(eventsBtn)) {
                viewTags.add(eventsBtn);
            }
        } else if (context != null) {
            List<SocialEventsBtn> viewTags = mWatchViewsGroupByContext.get(context);
            if (viewTags == null) {
                viewTags = new ArrayList<>();
                mWatchViewsGroupByContext.put(context, viewTags);
            }
            if (!viewTags.contains(eventsBtn)) {
                viewTags.add(eventsBtn);
            }
        }
        if (!isNull) journalId = eventsBtn.getJournalId();
        if (journalId != null && !TextUtils.isEmpty(journalId)) {
            List<SocialEventsBtn> viewTags = mWatchViews.get(journalId);
            if (viewTags == null) {
                viewTags = new ArrayList<>();
                mWatchViews.put(journalId, viewTags);
            }
            if (!viewTags.contains(eventsBtn)) {
                viewTags.add(eventsBtn);
            }
        }
    }

    /**
     * Cleanup runs on a new thread through a runnable that gets this registry and the destroyed
     * activity.
     */
    public final void onActivityDestroyed(Activity activity) {
        Util.postOnNewThread("", new DiscoverResultRunnable(5, this, activity));
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
