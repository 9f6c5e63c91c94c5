/*
 * Implements a Guava Predicate whose test depends on the kind fixed at construction. Three kinds
 * check collection requests or comments on a specific screen, and any other value checks follow
 * events.
 */
package com.talraria.app.feature.collection;

import com.talraria.app.feature.collection.enter.CollectionsFragment;
import com.talraria.app.feature.comments.CommentsActivity;
import com.talraria.app.feature.comments.CommentsResult;
import com.talraria.app.personal.PersonalFollowEvent;
import com.talraria.app.personal.follow.PersonalFollowActivity;
import com.talraria.app.request.CollectionRequest;

import com.google.common.base.Predicate;

public final class FilterDispatcher implements Predicate {

    public final int kind;
    public final Object target;

    public FilterDispatcher(Object host, int kind) {
        this.kind = kind;
        target = host;
    }

    @Override
    public final boolean apply(Object item) {
        // Both target and item are cast per branch, so an item of another type throws
        // ClassCastException rather than returning false.
        switch (kind) {
            case 0: return ((CollectionsFolderSelectorActivity) target).matchesFolder((CollectionRequest) item);
            case 1: return ((CollectionsFragment) target).isSharedCollectionRequest((CollectionRequest) item);
            case 2: return CommentsActivity.isReplyComment((CommentsActivity) target, (CommentsResult.Comments) item);
            default: return PersonalFollowActivity.isFollowed((PersonalFollowActivity) target, (PersonalFollowEvent) item);
        }
    }
}
