/*
 * Holds two fixed lists of layout view ids as package-private constants: three section containers
 * and thirteen item or icon ids.
 */
package com.talraria.app.feature.trip.more;

import com.talraria.app.R;

public class MoreTag {
    static final int[] PARENT_IDS = {
            R.id.common_section_top,
            R.id.common_section_middle,
            R.id.common_section_bottom
    };

    /**
     * Includes side_menu_invite_icon and versionMark, the same ids the binding looks up for
     * mNotificationIcon and mMarkView.
     */
    static final int[] IDS = {
            R.id.moreNotification,
            R.id.moreSettings,
            R.id.moreFeedback,
            R.id.morePrivacy,
            R.id.moreShareTalraria,
            R.id.moreFanPage,
            R.id.moreIG,
            R.id.moreQrcode,
            R.id.side_menu_invite_icon,
            R.id.versionMark,
            R.id.moreTroubleShooting,
            R.id.pay_google,
            R.id.pay_direct
    };
}
