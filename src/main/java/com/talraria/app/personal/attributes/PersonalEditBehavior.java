/*
 * Contract for one editable profile setting: title, layout, view binding, done action.
 */
package com.talraria.app.personal.attributes;

import android.view.View;
import android.widget.TextView;

public interface PersonalEditBehavior
{
    int title();

    int getLayoutId();

    void bindViews(View rootView);

    void bindActionDone(TextView actionDone);
}
