/*
 * Fills the four string fields of PersonalUserIdBehavior that carry @BindString, reading each from
 * the resources of the source view's context. It uses the same resource ids that the annotations
 * name. unbind has nothing to release because only strings are assigned.
 */
package com.talraria.app.personal.attributes;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.talraria.app.R;

public class PersonalUserIdBehavior_ViewBinding implements Unbinder {
    @Deprecated
    public PersonalUserIdBehavior_ViewBinding(PersonalUserIdBehavior target, View source) {
        Context context = source.getContext();
        Resources res = context.getResources();
        target.FORMAT_HINT = res.getString(R.string.format_user_id_has_already_been_taken);
        target.FORMAT_HINT_1 = res.getString(R.string.format_congrats_user_id_is_available);
        target.FORMAT_ACCOUNT_LINK = res.getString(R.string.format_person_account_link);
        target.FORMAT_DIALOG_MSG_USER_ID = res.getString(R.string.hint_user_modified_before_saving);
    }

    @Override
    public final void unbind() {}
}
