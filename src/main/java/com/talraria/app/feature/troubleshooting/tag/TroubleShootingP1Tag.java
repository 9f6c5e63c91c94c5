/*
 * Holder for the first troubleshooting page. A tap on the start button is passed to the given
 * listener, which the activity uses to move to page P2.
 */
package com.talraria.app.feature.troubleshooting.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;

public class TroubleShootingP1Tag extends Tag
{
    private View.OnClickListener mOnClickListener;

    public TroubleShootingP1Tag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_troube_shooting_p1, context, parent);

        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object object)
    {

    }

    @OnClick(R.id.troubleShootingStart)
    public void click(View view)
    {
        // The view is tagged with this holder before forwarding, so the listener can tell which
        // page sent the click.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }
}
