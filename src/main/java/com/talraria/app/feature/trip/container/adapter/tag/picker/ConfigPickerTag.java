/*
 * Shows one file-config choice as a selectable item with a name and an icon. Taps go to a listener
 * supplied by the owner. Before calling that listener, click stores this tag as the tapped view's
 * tag, so the listener can get it back and call getFileConfig for the tapped item.
 */
package com.talraria.app.feature.trip.container.adapter.tag.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.ContainerFilesConfigRequest;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Photo;

public class ConfigPickerTag extends Tag {

    @BindView(R.id.configPickerItem)
    View mPicker;

    @BindView(R.id.text)
    AppCompatTextView mText;

    @BindView(R.id.cover)
    TalrariaImageView mCover;

    private ContainerFilesConfigRequest.ContainerFilesConfig mFileConfig;
    private final View.OnClickListener mOnClickListener;

    public ConfigPickerTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_container_file_config_picker_item, context, parent);

        mOnClickListener = onClickListener;
    }

    public final ContainerFilesConfigRequest.ContainerFilesConfig getFileConfig() {
        return mFileConfig;
    }

    @OnClick(R.id.configPickerItem)
    public void click(View view) {
        // The listener needs this tag on the view to know which config was tapped, so this must
        // happen before onClick.
        view.setTag(this);

        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object object) {
        // Any object that is not a config, including null, clears mFileConfig. The item then shows
        // no text, is not selected and has no image.
        final ContainerFilesConfigRequest.ContainerFilesConfig fileConfig = mFileConfig = (object instanceof ContainerFilesConfigRequest.ContainerFilesConfig) ?
                (ContainerFilesConfigRequest.ContainerFilesConfig) object : null;

        boolean isGone = mFileConfig == null;

        mText.setText(isGone ?
                null : fileConfig.name()
        );

        mPicker.setSelected(isGone ? false : fileConfig.isSelected());

        Photo photo = isGone ? null : fileConfig.icon();
        // photoLink(true) is called only when an icon exists; otherwise a null address is passed
        // to the image view.
        mCover.setImageUrl((null != photo) ? photo.photoLink(true) : null);
    }
}
