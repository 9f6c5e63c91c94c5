package com.talraria.app.personal;

import com.talraria.app.core.OffLineActivity;

/**
 * goUp and pushJournalListFragment both act on the OffLineActivity they are given.
 */
public interface JournalElement {
    void goUp(OffLineActivity activity);
    boolean onClickView();
    void pushJournalListFragment(OffLineActivity activity);
    SocialEvent socialEvent();
}
