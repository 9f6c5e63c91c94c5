/*
 * Adapter that turns an int array of SettingsType codes into settings rows, one row per entry,
 * using each entry directly as its view type. onCreateViewHolder picks the Tag subclass for a code
 * and gives the clickable ones the activity as their listener. onBindViewHolder passes no data, so
 * each row fills itself. Codes outside the known set get a sign-out row.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PersonalSettingsAdapter extends  RecyclerView.Adapter {

    /**
     * Row kinds. The int values are what callers put in the contents array, including the
     * activity's default arrays, so renumbering them changes which rows those arrays produce.
     */
    @IntDef({SettingsType.ACCOUNT, SettingsType.NICK_NAME, SettingsType.LANGUAGE, SettingsType.USER_ID, SettingsType.GENDER,
            SettingsType.BINDING_ACCOUNT_FRONT_HINT, SettingsType.BINDING_ACCOUNTS,
            SettingsType.BIOGRAPHY, SettingsType.SIGN_OUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingsType {
        int ACCOUNT = 0;
        int NICK_NAME = 1;
        int LANGUAGE = 2;
        int USER_ID = 3;
        int GENDER = 4;
        int BINDING_ACCOUNT_FRONT_HINT = 5;
        int BINDING_ACCOUNTS = 6;
        int BIOGRAPHY = 7;
        int SIGN_OUT = 8;
    }

    /**
     * The caller's array is used as is; its length is the item count.
     */
    int[] mContent;
    Context mContext;
    View.OnClickListener mOnClickListener;

    /**
     * The activity is passed as both arguments: the first is kept as the context for inflating
     * rows, the second as the listener for every clickable row.
     */
    public PersonalSettingsAdapter(PersonalSettingsActivity context, int[] contents, PersonalSettingsActivity activity) {
        mContext = context;

        mContent = contents;

        mOnClickListener = activity;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the code itself, so RecyclerView reuses views only between rows of the same
        // kind; for example, contents {1, 2, 7} gives view types 1, 2 and 7 at positions 0, 1 and
        // 2.
        return mContent[position];
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Tag holder = null;

        switch (viewType)
        {
            case SettingsType.ACCOUNT:
            {
                holder = new PersonalSettingsAccountTag(mContext, parent,mOnClickListener);
            }

            break;

            case SettingsType.BINDING_ACCOUNTS:
            {
                holder = new PersonalSettingsBindingAccountsTag(mContext, parent,mOnClickListener);
            }

            break;

            case SettingsType.BINDING_ACCOUNT_FRONT_HINT:
            {
                // The hint row is the only one given an explicit layout and no listener.
                holder = new PersonalSettingsBindingAccountsHintTag(R.layout.adapter_item_person_settings_binding_accounts_hint, mContext, parent);
            }

            break;

            case SettingsType.NICK_NAME:
            {
                holder = new PersonalSettingsNickNameTag(mContext, parent,mOnClickListener);
            }

            break;

            case SettingsType.LANGUAGE:
            {
                holder = new PersonalSettingsLanguageTag(mContext, parent,mOnClickListener);
            }

            break;

            case SettingsType.USER_ID:
            {
                holder = new PersonalSettingsUserIdTag(mContext, parent,mOnClickListener);
            }

            break;

            case SettingsType.GENDER:
            {
                holder = new PersonalSettingsGenderTag(mContext, parent,mOnClickListener);
            }

            break;

            case SettingsType.BIOGRAPHY:
            {
                holder = new PersonalSettingsBiographyTag(mContext, parent,mOnClickListener);
            }

            break;

            case SettingsType.SIGN_OUT:
            // Unknown codes fall through to a sign-out row, so the returned holder is never null.
            default:
            {
                holder = new PersonalSettingsSignOutTag(mContext, parent,mOnClickListener);
            }

            break;
        }

        return holder;
    }

    /**
     * Binds null as data, so rows must not depend on it; the position is only passed along.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        (( Tag ) holder).updateView(position,null);
    }

    @Override
    public final int getItemCount() {

        // Null contents give an empty list.
        return mContent == null ? 0 : mContent.length;
    }
}
