/*
 * Lets the user pick the app language from a radio group that is seeded from the stored language
 * string. Each checked button is mapped to a language name, and done is shown only when that name
 * differs from the stored one. Tapping done opens a confirmation dialog. Confirming clears the
 * search preferences, refreshes service settings, calls resetCampaignsAndVision, stores the new
 * language string, then starts the login screen and calls finishAffinity. bindActionDone must run
 * before any radio change, since onCheckedChanged writes to mActionDone.
 */
package com.talraria.app.personal.attributes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talraria.app.AppParams;
import com.talraria.app.LogInActivity;
import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverSearchActivity;
import com.talraria.app.personal.settings.PersonalSettingsModifyActivity;
import com.talraria.app.util.MaterialDialogUtil;
import com.talraria.app.util.settings.ServicesSetting;

import dialog.ButtonType;
import dialog.DialogBuilder;

public class PersonalLanguageBehavior implements PersonalEditBehavior, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    RadioGroup mGroup;

    /**
     * mDefaultSelectedLanguage is the stored language at bind time; mSelectedLanguage tracks the
     * current pick and starts equal to it.
     */
    private String mDefaultSelectedLanguage, mSelectedLanguage;
    private final Activity mContext;
    private View mActionDone;

    public PersonalLanguageBehavior(PersonalSettingsModifyActivity context) {
        mContext = context;
    }

    @Override
    public int title() {
        return R.string.person_settings_language;
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_settings_item_edit_language;
    }

    @Override
    public void bindViews(View rootView) {

        mGroup = rootView.findViewById(R.id.languageSelector);

        mDefaultSelectedLanguage = AppParams.getInstance().getDefaultLanguageString();
        mSelectedLanguage = mDefaultSelectedLanguage;

        // "NONE" leaves every button unchecked; any other value checks its button, and names
        // languageToRadioId does not know land on the English button.
        switch (mDefaultSelectedLanguage) {
            case "NONE":
                break;
            default:
                mGroup.check(languageToRadioId(mDefaultSelectedLanguage));
                break;
        }

        // Attached after the initial check, so seeding the group does not fire onCheckedChanged.
        mGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void bindActionDone(TextView actionDone) {
        mActionDone = actionDone;
        mActionDone.setOnClickListener(this);
        // Hidden until a language other than the stored one is picked.
        mActionDone.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionDone: {

                // Reads the label of the button for the current pick, so the dialog names the
                // language as the layout shows it.
                String langString = ((RadioButton) mGroup.findViewById(languageToRadioId(mSelectedLanguage))).getText().toString();

                String message = String.format(mContext.getString(R.string.format_do_you_change_lange_to), langString);

                // The lambda hands this behavior to the static handler, which reads its activity
                // and mSelectedLanguage.
                DialogBuilder dialogBuilder = MaterialDialogUtil.createDialogBuilder(mContext, message,
                        (dialog, action) -> onLanguageDialogAction(this, action));
                dialogBuilder.setTitle(android.R.string.dialog_alert_title);
                dialogBuilder.build();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unknown ids, including -1, which RadioGroup reports when the check is cleared, fall back
        // to ENGLISH.
        switch (checkedId) {
            case R.id.langEN:
                mSelectedLanguage = "ENGLISH";
                break;
            case R.id.langJA:
                mSelectedLanguage = "JAPANESE";
                break;
            case R.id.langTW:
                mSelectedLanguage = "CHINESE_TRADITION";
                break;
            case R.id.langCN:
                mSelectedLanguage = "CHINESE_SIMPLE";
                break;
            case R.id.langKO:
                mSelectedLanguage = "KOREA";
                break;
            default:
                mSelectedLanguage = "ENGLISH";
                break;
        }

        // Example: stored JAPANESE and the user checks langEN, so ENGLISH differs and done
        // appears; checking langJA again hides it.
        boolean available = !mSelectedLanguage.equals(mDefaultSelectedLanguage) && !"NONE".equals(mSelectedLanguage);

        mActionDone.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Maps a language name to its radio id in two steps, name to index and then index to id; any
     * name not listed keeps index -1 and returns R.id.langEN.
     */
    public static int languageToRadioId(String language) {

        int languageIndex = -1;

        switch (language) {
            case "ENGLISH":
                languageIndex = 1;
                break;
            case "JAPANESE":
                languageIndex = 5;
                break;
            case "CHINESE_TRADITION":
                languageIndex = 2;
                break;
            case "CHINESE_SIMPLE":
                languageIndex = 3;
                break;
            case "KOREA":
                languageIndex = 4;
                break;
        }

        int radioId = R.id.langEN;

        switch (languageIndex) {
            case 1:
                radioId = R.id.langEN;
                break;
            case 2:
                radioId = R.id.langTW;
                break;
            case 3:
                radioId = R.id.langCN;
                break;
            case 4:
                radioId = R.id.langKO;
                break;
            case 5:
                radioId = R.id.langJA;
                break;
        }

        return radioId;
    }

    public static void onLanguageDialogAction(PersonalLanguageBehavior behavior, ButtonType action) {
        // Only ordinal 0 of ButtonType triggers the switch; every other button does nothing.
        if (action.ordinal() == 0) {

            //region reset sharedpreference
            SharedPreferences sharedPreferences = behavior.mContext.getSharedPreferences(DiscoverSearchActivity.PREF_KEY, Context.MODE_PRIVATE);
            // Removes every key in the DiscoverSearchActivity preference file.
            sharedPreferences.edit().clear().apply();
            //endregion

            ServicesSetting.getInstance().refreshSettings(behavior.mContext, null);

            AppParams params = AppParams.getInstance();
            params.resetCampaignsAndVision();
            // The new language is stored under FLAG_DEFAULT_LANGUAGE_STRING in a file named from
            // the package name plus that key; apply writes it asynchronously.
            params.getSharedPreferences(params.getPackageName() + "FLAG_DEFAULT_LANGUAGE_STRING", Context.MODE_PRIVATE).edit()
                    .putString("FLAG_DEFAULT_LANGUAGE_STRING", behavior.mSelectedLanguage).apply();

            //region to login page
            behavior.mContext.startActivity(new Intent(behavior.mContext, LogInActivity.class));
            // Login is started before finishAffinity, so it is the screen left in front once this
            // task's activities close.
            behavior.mContext.finishAffinity();
            //endregion
        }
    }
}
