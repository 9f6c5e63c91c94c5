/*
 * Hosts a profile editor for one field, whose layout, title and Done handling come from a
 * PersonalEditBehavior. The behavior is chosen by the view id passed in the _ENTRY extra. onCreate
 * reads the extra and picks the matching behavior. It then inflates the behavior's layout and sets
 * up the status bar, toolbar, title and Done button. Last, it hands the Done view and the window's
 * views to the behavior. An unknown or missing extra leaves the behavior null and the activity
 * without a content view.
 */
package com.talraria.app.personal.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.personal.attributes.PersonalBioBehavior;
import com.talraria.app.personal.attributes.PersonalEditBehavior;
import com.talraria.app.personal.attributes.PersonalLanguageBehavior;
import com.talraria.app.personal.attributes.PersonalNicknameBehavior;
import com.talraria.app.personal.attributes.PersonalUserIdBehavior;
import com.talraria.app.util.Util;

public class PersonalSettingsModifyActivity extends OffLineActivity {

    /**
     * Valid _ENTRY values; each constant is the view id of the settings row that opens this
     * editor, and the switch in onCreate matches on the same ids.
     */
    public @interface Entry {
        int NickName = R.id.nickName;
        int UserId = R.id.userId;
        int Biography = R.id.biography;
        int Language = R.id.language;
    }

    public static final String _ENTRY = "_entry";

    @Entry int mEntry;

    PersonalEditBehavior mPersonalEditBehavior;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields 0, which matches no case, so mPersonalEditBehavior stays null and
        // the whole setup block below is skipped.
        switch (mEntry = getIntent().getIntExtra(_ENTRY, 0)) {
            case R.id.nickName : { mPersonalEditBehavior = new PersonalNicknameBehavior(this); break;}
            case R.id.userId : {mPersonalEditBehavior = new PersonalUserIdBehavior(this); break;}
            case R.id.biography : {mPersonalEditBehavior = new PersonalBioBehavior(this); break;}
            case R.id.language : {mPersonalEditBehavior = new PersonalLanguageBehavior(this); break;}
        }

        if (mPersonalEditBehavior != null) {
            setContentView(mPersonalEditBehavior.getLayoutId());
            makeStatusTransparent(R.color.white, true);

            initActionBar(this, (Toolbar) $(R.id.toolBar));

            ((TextView) findViewById(R.id.toolbarTitle)).setText(mPersonalEditBehavior.title());

            TextView done = (TextView) findViewById(R.id.actionDone);
            done.setVisibility(View.VISIBLE);
            done.setText(R.string._done);

            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

            // findViewById returns null when the behavior's layout has no swipe refresh layout, so
            // the offset is applied only when one is present.
            if (swipeRefreshLayout != null) {
                Util.setSwipeRefreshOffset(this, swipeRefreshLayout, 1.0f);
            }

            // The behavior gets the Done view first and then the decor view, which contains every
            // view inflated from its layout.
            mPersonalEditBehavior.bindActionDone(done);
            mPersonalEditBehavior.bindViews(getWindow().getDecorView());
        }
    }

    @Override
    public final void notifyNetworkStatus(int currentStatus, int networkStatus) {

    }
}
