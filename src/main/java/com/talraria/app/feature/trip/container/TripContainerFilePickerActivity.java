/*
 * Shows the file-type configs passed in the PICKERS extra as a three-column grid and lets the user
 * pick exactly one. The toolbar Done button and every grid item share onClick, because the adapter
 * gets this activity as its click listener. mLastConfig carries the selection between the two
 * branches: item taps move the selected flag and redraw the affected rows, and Done returns the
 * chosen config under CONFIG with RESULT_OK. Done refuses to finish until something is chosen.
 */
package com.talraria.app.feature.trip.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.container.adapter.ContainerFileNotePickerAdapter;
import com.talraria.app.feature.trip.container.adapter.tag.picker.ConfigPickerTag;
import com.talraria.app.request.ContainerFilesConfigRequest;

import java.util.List;

import androidx.core.content.IntentCompat;

public class TripContainerFilePickerActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * PICKERS is the key for the incoming list. CONFIG is the key for the returned choice, and the
     * upload screen reads the same key.
     */
    public static final String PICKERS = "_PICKERS",
                               CONFIG = "_CONFIG";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Null until the first item tap. It holds the same object whose selected flag is currently
     * true.
     */
    private ContainerFilesConfigRequest.ContainerFilesConfig mLastConfig;
    private ContainerFileNotePickerAdapter mAdapter;

    @Override
    @OnClick(R.id.actionDone)
    public void onClick(View view)
    {
        // Only the item branch assigns this, taking it from the tapped view's tag. The Done branch
        // never reads it.
        ContainerFilesConfigRequest.ContainerFilesConfig selectedConfig = null;

        switch (view.getId())
        {
            case R.id.actionDone:
                if(mLastConfig == null)
                {
                    Toast.makeText(this, R.string._select_the_type_of_file, Toast.LENGTH_SHORT).show();
                    return;
                }

                // A config id of "1" is tracked as the note event, and any other id as the file
                // event.
                switch (mLastConfig.id())
                {
                    case "1":
                        ga.trackResourceEvent(R.id.FilenNote_D_Click_D_FilenNoteClickAddNote, null);
                        break;
                    default:
                        ga.trackResourceEvent(R.id.FilenNote_D_Click_D_FilenNoteClickAddFile, null);
                }

                // The result is set before finishing so the caller's result callback receives the
                // chosen config.
                setResult(RESULT_OK, new Intent().putExtra(CONFIG, mLastConfig));

                supportFinishAfterTransition();
                break;
            case R.id.configPickerItem:
                Object o = view.getTag();

                if(o instanceof ConfigPickerTag)
                {
                    selectedConfig = ((ConfigPickerTag) o).getFileConfig();
                }

                // Taps ignored here include a tap before the adapter exists, a view without a
                // ConfigPickerTag, and a tap on the item already selected (matched by equals).
                // Ignoring them avoids redundant redraws.
                if(mAdapter == null || selectedConfig == null || selectedConfig.equals(mLastConfig))
                {
                    return;
                }

                // Adapter positions are found by indexOf, which uses equals, on the list re-read
                // from the same extra the adapter was built from in onCreate. Positions therefore
                // line up only while that list keeps its order.
                List<ContainerFilesConfigRequest.ContainerFilesConfig> configs = IntentCompat.getParcelableArrayListExtra(getIntent(), PICKERS, ContainerFilesConfigRequest.ContainerFilesConfig.class);

                if(configs == null || configs.isEmpty())
                {
                    return;
                }

                // The old item is cleared and redrawn first, so at most one row shows as selected.
                if (mLastConfig != null)
                {
                    mLastConfig.setSelected(false);

                    int index = configs.indexOf(mLastConfig);
                    if (index > -1)
                    {
                        mAdapter.notifyItemChanged(index);
                    }
                }

                mLastConfig = selectedConfig;
                selectedConfig.setSelected(true);

                // For example, moving the selection from position 0 to position 2 redraws only
                // rows 0 and 2.
                int index = configs.indexOf(mLastConfig);
                if(index > -1)
                {
                    mAdapter.notifyItemChanged(index);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_file_note_picker);

        initActionBar(this, $(R.id.toolBar));

        ((TextView) $(R.id.toolbarTitle)).setText(R.string._select_the_type_of_file);

        $(R.id.actionDone).setVisibility(View.VISIBLE);

        makeStatusTransparent(true);

        List<ContainerFilesConfigRequest.ContainerFilesConfig> configs = IntentCompat.getParcelableArrayListExtra(getIntent(), PICKERS, ContainerFilesConfigRequest.ContainerFilesConfig.class);

        // The layout manager comes from the layout XML. If it or the list is missing, no adapter
        // is set and item taps hit the mAdapter null check.
        GridLayoutManager layoutManager = (GridLayoutManager)mRecyclerView.getLayoutManager();

        if(layoutManager == null || configs == null)
        {
            return;
        }

        // Three columns with a span size of 1 per item give three equal cells per row.
        layoutManager.setSpanCount(3);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public final int getSpanSize(int position)
            {
                return 1;
            }
        });

        mAdapter = new ContainerFileNotePickerAdapter(this, configs, this);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
