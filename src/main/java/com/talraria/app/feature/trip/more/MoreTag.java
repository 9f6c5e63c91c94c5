package com.talraria.app.feature.trip.more;

import com.talraria.app.R;

/**
 * Id lists for the More screen. PARENT_IDS holds the top, middle and bottom section containers.
 */
public class MoreTag {
    static final int[] PARENT_IDS = {
            R.id.common_section_top,
            R.id.common_section_middle,
            R.id.common_section_bottom
    };

    static final int[] IDS = {
            R.id.id_trips,
            R.id.id_settings,
            R.id.id_feedback,
            R.id.id_terms,
            R.id.id_share_app,
            R.id.id_share_talraria,
            R.id.id_review,
            R.id.side_menu_invite,
            R.id.side_menu_invite_icon,
            R.id.versionMark,
            R.id.id_main_logout,
            R.id.id_about,
            R.id.id_credits
    };
}
