/*
 * Fills one text view with who last edited a trip stop and when. It reads the editor from a
 * PoiInTripWrapper and formats the update time with a long date and a short time in the app
 * locale. It then puts the nickname and that date into a bound format string.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.request.cloud.LastEditorRequest;
import com.talraria.app.util.Util;

import java.text.DateFormat;

public class LastEditorTag extends PoiSeqItem {

    @BindView(R.id.text)
    TextView mText;
    @BindString(R.string._nickname_edit_on_datetime)
    String _DATETIME;

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof PoiInTripWrapper) {
            LastEditorRequest lastEditor = ((PoiInTripWrapper) object).getLastEditor();

            long updateAt = lastEditor.lastUpdatedAt();
            int format = DateFormat.LONG;
            // DateFormat.format takes the long as a Number and treats it as epoch milliseconds.
            String date = DateFormat.getDateTimeInstance(format, DateFormat.SHORT, Util.getAppLocale()).format(updateAt);
            LastEditorRequest member = lastEditor.member();

            // Stays null when the editor has no member, which leads to the cleared text below.
            String nickname = null;

            if (null != member) {
                nickname = member.nickname();
            }

            // A null or empty nickname clears the text instead of showing the format with a blank
            // name. Otherwise the format gets the nickname as its first argument and the date as
            // its second.
            mText.setText(TextUtils.isEmpty(nickname)? null : String.format(_DATETIME, nickname, date));
        }
    }

    public LastEditorTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }
}
