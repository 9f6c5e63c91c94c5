/*
 * Shows a row holding a nested list of file configs and moves a single selected flag among them.
 * updateView takes the config list from a FileWrapper and hands it to
 * TripContainerFilesConfigAdapter. Clicks on fileConfig views come into onClick, which clears the
 * flag on mLastConfig, sets it on the clicked config, refreshes both rows and then passes the
 * click on to the outer listener.
 */
package com.talraria.app.feature.trip.container.adapter.tag.files;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesAdapter;
import com.talraria.app.feature.trip.container.adapter.TripContainerFilesConfigAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.config.FileConfigTag;
import com.talraria.app.request.ContainerFilesConfigRequest;

import java.util.List;

public class ContainerFileConfigTag extends Tag implements View.OnClickListener {

    private final TripContainerFilesConfigAdapter mAdapter;
    private final View.OnClickListener mOnClickListener;

    /**
     * Config whose flag this tag last set; it survives later updateView calls and is found in the
     * list by indexOf, so its row refreshes only while it is still in mConfigs.
     */
    private ContainerFilesConfigRequest.ContainerFilesConfig mLastConfig;
    private List<ContainerFilesConfigRequest.ContainerFilesConfig> mConfigs;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public ContainerFileConfigTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_container_file_config, context, parent);

        mOnClickListener = onClickListener;
        // mRecyclerView is read right after super, so it must already be bound at that point; the
        // inner adapter receives this tag as its click listener.
        mRecyclerView.setAdapter(mAdapter = new TripContainerFilesConfigAdapter(context, this));
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are dropped here and never reach mOnClickListener.
        if (v.getId() != R.id.fileConfig) return;

        if(mConfigs != null) {
            if (mLastConfig != null) {
                mLastConfig.setSelected(false);

                // For example, with the first config selected and the third clicked, index 0 is
                // cleared and refreshed here, then index 2 is marked and refreshed below; a config
                // no longer in mConfigs gives -1 and no refresh.
                int index = mConfigs.indexOf(mLastConfig);
                if (index > -1) mAdapter.notifyItemChanged(index);
            }

            Object tag = v.getTag();
            // A clicked view whose tag is not a FileConfigTag leaves nothing selected.
            mLastConfig = null;

            if (tag instanceof FileConfigTag) {
                FileConfigTag fileConfigTag = ((FileConfigTag) tag);
                mLastConfig = fileConfigTag.getFileConfig();
            }

            if (mLastConfig != null) {
                mLastConfig.setSelected(true);

                int index = mConfigs.indexOf(mLastConfig);
                if (index > -1) mAdapter.notifyItemChanged(index);
            }
        }

        // Runs even before any list is bound, so the outer listener still sees the click.
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof TripContainerFilesAdapter.FileWrapper) {
            TripContainerFilesAdapter.FileWrapper wrapper = (TripContainerFilesAdapter.FileWrapper) object;

            mConfigs = wrapper.getConfigs();

            // Picks the first config only when nothing is held yet, and stores it without calling
            // setSelected.
            if (
                mConfigs != null &&
                !mConfigs.isEmpty() &&
                mLastConfig == null
            ) {
                mLastConfig = mConfigs.get(0);
            }

            mAdapter.setConfigs(mConfigs);
        }
    }
}
