/*
 * Holds the delete-account reason state shared by the list rows: the selected radio id, the free
 * text, and the activity as the radio-group listener. getReasonText turns the selection into the
 * text sent with the request.
 */
package com.talraria.app.personal.remove;

import android.content.Context;
import android.widget.RadioGroup;

import com.talraria.app.R;

public class RemoveAccount {

    private RadioGroup.OnCheckedChangeListener  mOnCheckedChangeListener;
    private String reasonDesc;
    /**
     * Holds a view id such as R.id.reason1, not a position; it is 0 until set.
     */
    private int     reasonIndex;

    public RemoveAccount(
            PersonalAccountDeletingActivity onCheckedChangeListener
    ) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public final RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }

    /**
     * reason1 to reason3 map to fixed string resources; any other id, including reason4 and the
     * initial 0, returns reasonDesc, which may be null or empty until set.
     */
    public final String getReasonText(Context context) {
        int res = 0;
        String ret;

        switch (reasonIndex) {
            case R.id.reason1: {
                res = R.string._something_not_working_well;
                break;
            }
            case R.id.reason2: {
                res = R.string._i_have_privacy_concern;
                break;
            }
            case R.id.reason3: {
                res = R.string._it_s_not_suit_for_my_usage;
                break;
            }
        }

        if (res == 0) {
            ret = reasonDesc;
        } else {
            ret = context.getString(res);
        }

        return ret;
    }

    public final int getReasonIndex() {
        return reasonIndex;
    }

    public final void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public final void setReasonIndex(int reasonIndex) {
        this.reasonIndex = reasonIndex;
    }
}
