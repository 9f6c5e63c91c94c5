/*
 * A list row that shows the title string of one AboutType and forwards clicks to a shared
 * listener. It tags the clicked view with itself, so the listener can tell which row fired through
 * getAboutType.
 */
package com.talraria.app.feature.about.adapter.tag;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.about.adapter.AboutAdapter;

public class AboutItemTag extends Tag {

    @BindView(R.id.text)
    TextView mText;

    private AboutAdapter.AboutType mAboutType;
    View.OnClickListener mOnClickListener;

    public AboutItemTag(Context context, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_about, context, null);

        // The row takes the full width and the height of its content.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mOnClickListener = onClickListener;
    }

    public final AboutAdapter.AboutType getAboutType() {
        return mAboutType;
    }

    @OnClick(R.id.about_item)
    public void click(View view) {
        // One listener serves every row, so it reads this holder back from view.getTag() to learn
        // which AboutType was clicked.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object data) {

        // Any other data is ignored, and the previous type is kept; it is null before the first
        // bind.
        if(data instanceof AboutAdapter.AboutType) {
            mAboutType = (AboutAdapter.AboutType) data;
            mText.setText(mAboutType.getStringId());
        }
    }
}
