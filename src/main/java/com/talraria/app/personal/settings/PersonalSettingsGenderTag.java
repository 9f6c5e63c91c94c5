/*
 * Settings row with a spinner for the member's gender. updateView picks one of two option lists
 * from the saved gender and selects the saved entry without firing the listener. A user selection
 * saves the new value to the member and sends an update request. The first real choice swaps out
 * the list that has a leading placeholder entry. mOpts records which list is showing, and both
 * paths depend on it.
 */
package com.talraria.app.personal.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.personal.UpdateGender;
import com.talraria.app.request.Member;
import com.talraria.app.shop.tag.GoodsTag;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.Result;

public class PersonalSettingsGenderTag extends GoodsTag {
    @BindView(R.id.gender)
    Spinner mGender;

    @BindString(R.string._please_select_your_gender)
    String _DEFAULT;
    @BindString(R.string._male)
    String _MALE;
    @BindString(R.string._female)
    String _FEMALE;
    @BindString(R.string._i_prefer_not_to_say)
    String _PREFER_NOT_TO_SAY;

    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    /**
     * List with the placeholder first, so spinner positions are one higher than the stored gender
     * codes.
     */
    final String[] mOptsA = new String[]{
            _DEFAULT,
            _MALE,
            _FEMALE,
            _PREFER_NOT_TO_SAY
    };

    /**
     * List without the placeholder: spinner position equals the stored code (0, 1 or 2).
     */
    final String[] mOptsB = new String[]{
            _MALE,
            _FEMALE,
            _PREFER_NOT_TO_SAY
    };

    /**
     * The option array currently in the spinner. It is compared by identity with mOptsA to know
     * whether positions are shifted.
     */
    String[] mOpts;

    public PersonalSettingsGenderTag(Context context, ViewGroup viewGroup, View.OnClickListener
            onClickListener) {
        super(R.layout.adapter_item_person_settings_gender, context, onClickListener, viewGroup);

        mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView parent, View view, int position, long id) {
                Member member = AccountUtil.getInstance().getMember();
                if (member != null) {
                    String[] opts = mOpts;
                    String[] optsA = mOptsA;
                    // Reference comparison on purpose: it checks which array instance is shown,
                    // not its contents.
                    boolean isPatch = (opts == optsA);

                    // Once a choice is made, switch to the list without the placeholder entry.
                    if (isPatch) {
                        mGender.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, mOpts = mOptsB));
                    }
                    // Removes the placeholder shift. Picking Female at position 2 in mOptsA stores
                    // 1, the same code as position 1 in mOptsB.
                    int gender = position - (isPatch ? 1 : 0);
                    // Saves the new code on the member first, then sends it to the server.
                    member.setGender(String.valueOf(gender)).save();

                    // Sends the same code under UPDATE_GENDER. The response is read as a plain
                    // Result.
                    new RequestApi(
                            getContext(),
                            UpdateGender.GenderRequest.getApi(),
                            new UpdateGender.GenderRequest(String.valueOf(gender)),
                            Result.class, null).loadForReqCode(ReqCode.UPDATE_GENDER);
                }
            }

            @Override
            public final void onNothingSelected(AdapterView parent) {

            }
        };
    }

    @Override
    public final void updateView(int position, Object o) {
        Member member = AccountUtil.getInstance().getMember();
        String gender = member == null ? null : member.getGender();

        int pos = 0;

        try {
            // Empty or missing gender gives position 0. A non-numeric value is logged and also
            // leaves 0.
            pos = TextUtils.isEmpty(gender) ? 0 : Integer.parseInt(gender);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Stored code 3 means no gender chosen, so the placeholder list is shown with the
        // placeholder selected. Code 1 instead gives mOptsB at position 1, which is Female.
        boolean isPatch = (pos == 3);

        mOpts = isPatch ? mOptsA : mOptsB;

        if (isPatch) {
            pos = 0;
        }

        mGender.setAdapter(new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                mOpts
        ));

        // The listener is removed while selecting, so this programmatic selection does not save
        // the value or send a request. It is attached again right after.
        mGender.setOnItemSelectedListener(null);
        // false selects without animation.
        mGender.setSelection(pos, false);
        mGender.setOnItemSelectedListener(mOnItemSelectedListener);
        // Queued on the spinner's message queue, so it runs on the UI thread after this method
        // returns.
        mGender.post(new GenderDropDownOffsetRunnable(this));
    }
}
