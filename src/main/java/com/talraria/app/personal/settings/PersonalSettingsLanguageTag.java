/*
 * Settings row that shows the name of the app's current display language and reports taps to a
 * caller-supplied listener. From Android 13 on, the name always comes from the system's first
 * locale. On older versions it comes from the app's saved language name, with the app's locale key
 * used when the saved name is not recognized.
 */
package com.talraria.app.personal.settings;

import androidx.core.os.LocaleListCompat;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.Util;

import java.util.Locale;

public class PersonalSettingsLanguageTag extends Tag {

    /**
     * Shows the resolved language name.
     */
    @BindView(R.id.languageTxt)
    TextView mText;

    private View.OnClickListener mOnClickListener;

    public PersonalSettingsLanguageTag(Context context, ViewGroup viewGroup, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_person_settings_language, context, viewGroup);
        mOnClickListener = onClickListener;
    }

    @OnClick(R.id.language)
    public void onClick(View view) {
        // Tags the view with this holder so the shared listener can tell which row was tapped.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        // TIRAMISU is Android 13 (API 33).
        boolean isNew = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

        // "NONE" matches no case, so on Android 13 and later the default branch always runs.
        String language =
                isNew ? "NONE" : AppParams.getInstance().getDefaultLanguageString();

        // Starting value only. Every branch of the switch below assigns its own id.
        int stringId = R.string.japanese;

        switch (language) {
            case "ENGLISH":
                stringId = R.string.english;
                break;
            case "JAPANESE":
                stringId = R.string.japanese;
                break;
            case "CHINESE_TRADITION":
                stringId = R.string.chinese_tradition;
                break;
            case "CHINESE_SIMPLE":
                stringId = R.string.chinese_simple;
                break;
            case "KOREA":
                stringId = R.string.korea;
                break;
            default:
                if (isNew) {
                    // First locale of the system locale list.
                    language = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                            LocaleListCompat.wrap(android.os.LocaleList.getDefault())
                            :
                            LocaleListCompat.create(Locale.getDefault())).get(0).toLanguageTag();
                } else {
                    // On older versions this is used only when the saved language name is not one
                    // of the five known names.
                    language = Util.getLocaleKey();
                }

                // Lowercasing makes the substring checks below case-insensitive.
                language = language.toLowerCase();

                // Checks run in order and the first match wins. "zh-Hant-TW" becomes "zh-hant-tw"
                // and hits "tw" (Traditional). "zh-Hans-CN" hits "cn" (Simplified). "ja-JP" hits
                // "ja". "en-US" matches none and falls back to English.
                if (language.contains("jp") || language.contains("ja")) {
                    stringId = R.string.japanese;
                } else if (language.contains("cn") || language.contains("hans")) {
                    stringId = R.string.chinese_simple;
                } else if (language.contains("tw") || language.contains("hant")) {
                    stringId = R.string.chinese_tradition;
                } else if (language.contains("ko")) {
                    stringId = R.string.korea;
                } else {
                    stringId = R.string.english;
                }
                break;
        }

        // Passes a string resource id, so the text is resolved in the current resources.
        mText.setText(stringId);
    }
}
