/*
 * Header row for the About list, showing the app version formatted with the format_version string.
 * The adapter uses the Context constructor, which builds the row from the trade-mark layout and
 * shows only the version. The other constructor takes an existing view and adds the current vision
 * and device info on separate lines.
 */
package com.talraria.app.feature.about.adapter.tag;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.util.settings.ServicesSetting;
import com.talraria.core.GlobalSettings;
import com.talraria.core.util.Helper;

public class VersionMarkTag extends Tag {

    @BindString(R.string.format_version)
    String FORMAT_VERSION;

    @BindView(R.id.version)
    TextView mVersion;

    public VersionMarkTag(FragmentActivity fragment, View itemView) {
        super(fragment, itemView);

        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final String VERSIONS = String.format(FORMAT_VERSION, Helper.appVersionName()).concat("");
        // Joins three lines with "\n": the version text, GlobalSettings.currentVision() and
        // GlobalSettings.deviceInfo().
        mVersion.setText(new StringBuilder().append(VERSIONS).append("\n").append(GlobalSettings.currentVision()).append("\n").append(GlobalSettings.deviceInfo()).toString());
    }

    public VersionMarkTag(Context context) {
        super(R.layout.adapter_item_more_trade_mark, context, null);

        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        int currentService = ServicesSetting.DEFAULT_CODE;
        // The text is set once here, so it stays the same however often the row is rebound.
        mVersion.setText(String.format(FORMAT_VERSION, Helper.appVersionName()));
    }

    /**
     * There is nothing to rebind, because the header shows the same text at any position.
     */
    @Override
    public final void updateView(int position, Object data) {

    }
}
