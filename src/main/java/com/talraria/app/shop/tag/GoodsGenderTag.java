/*
 * Binds a Goods.Gender to a Spinner that switches between two option lists. When the stored gender
 * is 3, the list opens with a prompt at position 0. Otherwise the spinner uses only the three real
 * choices, indexed straight by the stored value. Once the user picks a real choice from the prompt
 * list, the spinner switches to the short list. The picked index is written back to the model and
 * reported as code 13.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindString;
import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.shop.Goods;

public class GoodsGenderTag extends GoodsTag {

    @BindView(R.id.gender)
    Spinner mGender;

    @BindString(R.string._male)
    String _MALE;
    @BindString(R.string._female)
    String _FEMALE;
    @BindString(R.string._please_select_your_gender)
    String _DEFAULT;
    @BindString(R.string._i_prefer_not_to_say)
    String _PREFER_NOT_TO_SAY;

    private Goods.Gender mData;
    /**
     * Always points at mOptsA or mOptsB, and the listener compares references to know which list
     * is showing.
     */
    String []mOpts;

    final String[] mOptsA;
    final String[] mOptsB;

    private final AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public GoodsGenderTag(Context context, ViewGroup parent, View.OnClickListener displayActivity) {
        super(R.layout.adapter_item_goods_gender, context, displayActivity, parent);
        {
            // mOptsA starts with the "please select" prompt, mOptsB holds only the real choices
            String[] a = new String[4];
            String[] b = new String[3];
            a[0] = _DEFAULT;
            a[1] = b[0] = _MALE;
            a[2] = b[1] = _FEMALE;
            a[3] = b[2] = _PREFER_NOT_TO_SAY;
            mOptsA = a;
            mOptsB = b;
        }

        mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // In prompt mode the positions are shifted by one: picking position 2 (female)
                // becomes index 1 in mOptsB.
                if(mOpts==mOptsA){
                    if (position == 0) {
                        // Choosing the prompt itself stores and reports nothing.
                        return;
                    }
                    position--;
                    mGender.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, mOpts = mOptsB));
                    // False selects without animation, and the shifted index keeps the same choice
                    // visible after the swap.
                    mGender.setSelection(position, false);
                }

                // position is now an index into mOptsB.
                if (null != getData(GoodsGenderTag.this)) {
                    getData(GoodsGenderTag.this).setGender(position);
                }
                if (null != mModifiedListener) {
                    mModifiedListener.onItemModified(13, getData(GoodsGenderTag.this));
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    @Override
    public final void updateView(int type, Object object) {

        if (object instanceof Goods.Gender) {

            mData = (Goods.Gender) object;

            int gender = mData.gender();
            // Example: gender 3 shows mOptsA at position 0; gender 1 shows mOptsB at position 1.
            boolean defaultSelect = gender == 3;
            mOpts = defaultSelect ? mOptsA : mOptsB;
            gender = defaultSelect ? 0 : gender;
            mGender.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, mOpts));
            // The listener is detached while the selection is set, so restoring the stored value
            // does not report a change.
            mGender.setOnItemSelectedListener(null);
            mGender.setSelection(gender, false);
            mGender.setOnItemSelectedListener(mOnItemSelectedListener);
            // Runs GenderDropdownRunnable on the spinner's message queue after the current pass.
            mGender.post(new GenderDropdownRunnable(this));
        }
    }

    /**
     * Static accessor used by the anonymous listener to read the current model.
     */
    public static Goods.Gender getData(GoodsGenderTag tag){
        return tag.mData;
    }
}
