/*
 * Uploads files or photos into the current trip container for the file type chosen on the picker
 * screen. onCreate builds the title from a JSON type-to-text map and the picker's CONFIG extra. It
 * then sets up the adapter and an UploadContainerFileUtil tied to the container id, the refresh
 * layout and the config type. The refresh spinner serves as the "upload in progress" flag: onClick
 * reads it to block new picks and Done. The local broadcast receiver turns it off, then feeds
 * failures, new files and progress to the adapter and toggles Done.
 */
package com.talraria.app.feature.trip.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.container.adapter.ContainerFileNoteUploadAdapter;
import com.talraria.app.feature.trip.container.util.ContainerFileNoteDictionary;
import com.talraria.app.feature.trip.container.util.UploadContainerFileUtil;
import com.talraria.app.request.ContainerFilesConfigRequest;
import com.talraria.app.request.ContainerFilesRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.core.Result;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.IntentCompat;

public class TripContainerFileUploadActivity extends OffLineActivity implements View.OnClickListener
{
    /**
     * Key for a JSON object mapping config type to display text.
     */
    public static final String DATA_TEXT_TYPE_MAPPING = "_DATA_TEXT_TYPE_MAPPING";

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private ContainerFileNoteUploadAdapter mAdapter;

    /**
     * Null until onCreate finishes, which is why the click branches check it.
     */
    private UploadContainerFileUtil mUploadContainerFileUtil;

    @Override
    @OnClick(R.id.actionDone)
    public void onClick(View view)
    {
        // Pull-to-refresh is disabled in onCreate, so the spinner state only changes through code.
        boolean  uploading = mSwipeRefreshLayout.isRefreshing() ;
        TripContainerRequest.TripContainer container = tripContainer();
        // Lock state is looked up per container id. With no container or no stored note,
        // fileGetLock is false.
        ContainerFileNoteDictionary.BookingNoteWrapper noteWrapper = container == null ? null : ContainerFileNoteDictionary.getInstance().getNote(container.id());
        boolean fileGetLock = noteWrapper != null && noteWrapper.isLocked();

        switch (view.getId())
        {
            case R.id.uploadFile:
                // Picking is allowed only when the container's note is not locked and nothing is
                // uploading. Otherwise the "uploading" toast is shown.
                if(!fileGetLock && !uploading)
                {
                    if (mUploadContainerFileUtil != null)
                    {
                        mUploadContainerFileUtil.launchFilePicker(true);
                    }
                }
                else
                {
                    Toast.makeText(this, R.string.uploading, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.uploadPhoto:
                if(!fileGetLock && !uploading)
                {
                    if(mUploadContainerFileUtil != null)
                    {
                        mUploadContainerFileUtil.launchPhotoPicker();
                    }
                }
                else
                {
                    Toast.makeText(this, R.string.uploading, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.actionDone:
                // Leaving is blocked only while the spinner runs. A locked note does not block
                // Done.
                if (uploading)
                {
                    Toast.makeText(this, R.string.uploading, Toast.LENGTH_SHORT).show();
                    return;
                }
                supportFinishAfterTransition();
                break;
        }
    }

    /**
     * Called from the picker callbacks and the progress broadcast. The null check covers a layout
     * without the button.
     */
    public final void setDoneVisible(boolean visible)
    {
        View done = findViewById(R.id.actionDone);
        if(done != null)
        {
            done.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_container_file_note_upload);

        initActionBar(this, $(R.id.toolBar));

        TextView done = $(R.id.actionDone);
        done.setVisibility(View.VISIBLE);
        done.setText(R.string._done);

        String text = getIntent().getStringExtra(DATA_TEXT_TYPE_MAPPING);
        // Gson returns null for a null string, so a missing extra leaves mapping null and the
        // title empty.
        Map<String, String> mapping = Result.GSON.fromJson(text, new TypeToken<HashMap<String, String>>() {}.getType());

        ContainerFilesConfigRequest.ContainerFilesConfig config = getIntent().getParcelableExtra(TripContainerFilePickerActivity.CONFIG);

        // For example, with mapping {"A":"Doc"} and config type "A", title is "Doc" and gets
        // formatted into the add-upload string. A missing key or empty title leaves the toolbar
        // title blank.
        String title = null;

        if(mapping != null && config != null)
        {
            title = mapping.get(config.type());
        }

        ((TextView) $(R.id.toolbarTitle)).setText(TextUtils.isEmpty(title) ? null : String.format(getString(R.string._add_upload_type), title));

        // Disabling user swipes keeps the spinner meaningful as an upload flag only.
        mSwipeRefreshLayout.setEnabled(false);

        makeStatusTransparent(true);

        ContainerFileNoteUploadAdapter.UploadItemWrapper wrapper = new ContainerFileNoteUploadAdapter.UploadItemWrapper(1);

        mRecyclerView.setAdapter(mAdapter = new ContainerFileNoteUploadAdapter(this, wrapper, this));

        mAdapter.setTypeTextMapping(mapping);

        TripContainerRequest.TripContainer container = tripContainer();

        UploadContainerFileUtil util = new UploadContainerFileUtil(this);
        util.setContainerId(container == null ? null : container.id());
        util.setSwipeRefreshLayout(mSwipeRefreshLayout);
        util.setConfigType(config == null ? null : config.type());
        util.setIsRightNowHandle(true);
        // Choosing files or capturing a photo hides Done. It reappears when a progress broadcast
        // reports 100 or more.
        util.registerFilePicker(uris -> setDoneVisible(false));
        util.registerCameraCapture(uris -> setDoneVisible(false));
        // The receiver is handed to the util here, and onDestroy unregisters it from
        // LocalBroadcastManager.
        util.registerUploadReceiver(mUploadReceiver);
        mUploadContainerFileUtil = util;
    }

    @Override
    public final void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUploadReceiver);
        super.onDestroy();
    }

    /**
     * Built as a field initializer, so it already exists when onCreate passes it to the util.
     */
    private final BroadcastReceiver mUploadReceiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // Broadcasts without an action are ignored and leave the spinner untouched.
            if(TextUtils.isEmpty(action))
            {
                return;
            }

            // Any non-empty action, even one not listed below, stops the spinner and so ends the
            // uploading state for onClick.
            if(mSwipeRefreshLayout != null)
            {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            switch (action)
            {
                // The failure extra is an integer list under "data.add.file", shown by the adapter
                // as header messages.
                case "action.add.file.fail.status":
                    if(mAdapter != null)
                    {
                        mAdapter.setHeaderMessages(intent.getIntegerArrayListExtra("data.add.file"));
                    }
                    break;
                case "action.add.file.created":
                    if(mAdapter != null)
                    {
                        // The same "data.add.file" key carries parcelable files for this action
                        // and an int for the progress action.
                        List<ContainerFilesRequest.ContainerFile> files = IntentCompat.getParcelableArrayListExtra(intent, "data.add.file", ContainerFilesRequest.ContainerFile.class);
                        mAdapter.addFiles(files);
                    }
                    break;
                case "action.add.file.progress.status":
                    if(mAdapter != null)
                    {
                        // A missing extra reads as 0. A status of 45 keeps Done hidden, and 100 or
                        // more shows it.
                        int status = intent.getIntExtra("data.add.file", 0);

                        mAdapter.updateProgress(status, intent.getStringExtra("data.add.file.id"));

                        setDoneVisible(status >= 100);
                    }
                    break;
            }
        }
    };

    @Override
    public void notifyNetworkStatus(int status, int lastStatus) {
        // This screen has no menu or offline view of its own to refresh; the base class recolours the bar.
    }
}
