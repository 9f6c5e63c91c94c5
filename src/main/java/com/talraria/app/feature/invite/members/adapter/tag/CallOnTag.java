/*
 * Holder for CALL_ON rows: each bind writes the option's description into the description view,
 * and any object that is not an Option leaves the view as it was.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.feature.invite.members.adapter.Option;

@Deprecated
public class CallOnTag extends CellTag {

    /**
     * Looked up as a required view by CallOnTag_ViewBinding.
     */
    @BindView(R.id.description)
    TextView mDescription;

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof Option) {
            Option option = (Option) object;
            mDescription.setText(option.getDescription());
        }
    }

    public CallOnTag(int resId, Context context, ViewGroup parent) {
        super(resId, context, parent);
    }
}
