/*
 * Shows one file-config item as a text chip. updateView keeps the item only if it is a
 * ContainerFilesConfig, writes its name and colors the chip by its selected flag. getFileConfig
 * returns whatever the last updateView stored.
 */
package com.talraria.app.feature.trip.container.adapter.tag.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.request.ContainerFilesConfigRequest.ContainerFilesConfig;

public class FileConfigTag extends Tag {

    @BindView(R.id.fileConfig)
    AppCompatTextView mText;

    private ContainerFilesConfig mFileConfig;

    public final ContainerFilesConfig getFileConfig() {
        return mFileConfig;
    }

    @Override
    public final void updateView(int position, Object item) {
        // Any other type, null included, clears the stored config, so getFileConfig then returns
        // null and the text is set to null.
        mFileConfig = item instanceof ContainerFilesConfig ? (ContainerFilesConfig) item : null;

        boolean noConfig = mFileConfig == null;
        String name = noConfig ? null : mFileConfig.name();

        mText.setText(name);
        // Selected configs get white text on a primary-tinted background, while unselected or
        // missing ones get black on white. ColorStateList.valueOf applies one tint to every view
        // state.
        boolean isSelected = !noConfig && mFileConfig.isSelected();
        mText.setTextColor(getContext().getColor(isSelected ? R.color.white : R.color.black));
        mText.setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(isSelected ? R.color.primary : R.color.white)));
    }

    public FileConfigTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }
}
