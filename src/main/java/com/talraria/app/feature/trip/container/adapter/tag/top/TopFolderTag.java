/*
 * Shows one folder row with its name and icon, greyed out unless the folder can be acted on. Each
 * bind stores the TripContainer and enables the views according to the flag from setIsDisabled. It
 * dims them to half alpha when disabled, or when the folder is neither the unclassified kind
 * (cover type -2) nor has permission "1". An unnamed unclassified folder gets an uncategorized
 * label.
 */
package com.talraria.app.feature.trip.container.adapter.tag.top;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.TripContainerRequest;

public class TopFolderTag extends Tag {

    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.icon)
    ImageView mIcon;

    /**
     * Read only on the next updateView, so set it before binding.
     */
    private boolean mIsDisabled;
    private TripContainerRequest.TripContainer mTripContainer;

    public final void setIsDisabled(boolean disabled) {
        mIsDisabled = disabled;
    }

    public final TripContainerRequest.TripContainer getTripContainer() {
        return mTripContainer;
    }

    public TopFolderTag(int layoutResId, Context context, ViewGroup parent) {
        super(layoutResId, context, parent);
    }

    @Override
    public final void updateView(int position, Object data) {
        mTripContainer = (data instanceof TripContainerRequest.TripContainer) ? (TripContainerRequest.TripContainer) data : null;

        boolean isUnclassified = mTripContainer != null && -2 == mTripContainer.coverType();

        itemView.setEnabled(!mIsDisabled);

        boolean isEnable = !mIsDisabled && (isUnclassified || (null != mTripContainer && "1".equals(mTripContainer.permission())));
        float alpha = isEnable ? 1 : 0.5f;

        mText.setEnabled(!mIsDisabled);
        mIcon.setEnabled(!mIsDisabled);
        mText.setAlpha(alpha);
        mIcon.setAlpha(alpha);

        String name = null != mTripContainer ? mTripContainer.name() : null;

        // Example: an unclassified folder with an empty name shows the string resource; a normal
        // folder with a null name shows empty text.
        boolean showUncategorized = TextUtils.isEmpty(name) && isUnclassified;

        mText.setText(showUncategorized ? getContext().getString(R.string._uncategorized_folder) : name);
    }

}
