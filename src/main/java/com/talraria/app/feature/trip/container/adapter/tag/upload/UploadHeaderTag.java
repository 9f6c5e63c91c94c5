/*
 * Header row above uploaded files, with two upload buttons and an optional storage-limit message.
 * Clicks on either button arrive through click, which stamps this tag onto the clicked view and
 * forwards it to the shared listener. Binding an UploadItemWrapper formats the first message entry
 * into the limit string, or hides the message when there is none.
 */
package com.talraria.app.feature.trip.container.adapter.tag.upload;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.trip.container.adapter.ContainerFileNoteUploadAdapter;

import java.util.List;

public class UploadHeaderTag extends Tag {

    @BindView(R.id.msg)
    AppCompatTextView mMsg;

    @BindString(R.string._you_ve_reached_your_50mb_storage_limit_to_continue_uploading_files_please_remove_older_ones_to_free_up_space)
    String FORMAT_LIMIT;

    private final View.OnClickListener mOnClickListener;

    public UploadHeaderTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_container_file_upload_header, context, parent);
        mOnClickListener = onClickListener;
    }

    @OnClick({R.id.uploadFile, R.id.uploadPhoto})
    public void click(View view) {
        // Storing this tag on the view lets the listener identify the header from the view it
        // receives.
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    @Override
    public final void updateView(int position, Object data) {

        if (data instanceof ContainerFileNoteUploadAdapter.UploadItemWrapper) {
            String msg = null;
            List<Integer> STRS = ((ContainerFileNoteUploadAdapter.UploadItemWrapper) data).getMsg();

            if (STRS != null && !STRS.isEmpty()) {
                Integer limit = STRS.get(0);
                // A null or zero limit falls back to 50, so [0] gives 50 and [20] gives 20;
                // further list entries are ignored.
                Object[] args = {null == limit || 0 == limit ? 50 : limit};
                msg = String.format(FORMAT_LIMIT, args);
            }

            mMsg.setText(msg);
            mMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        }
    }
}
