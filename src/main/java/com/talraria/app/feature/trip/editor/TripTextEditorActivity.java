/*
 * Provides a deprecated editor for the free-text note of the current trip POI. On creation, a load
 * is posted to the swipe-refresh layout. The layout's run method queries the note, and
 * onTextNoteLoaded fills the edit field and records the loaded text. Each edit compares the field
 * with that text and marks the confirm action as selected when they differ. Confirm then calls
 * submitNote, and onTextNoteUpdated reports the outcome through a snackbar, with a retry on
 * failure. Pull-to-refresh reruns the same load, but only in editable trips and only while the
 * field is scrolled to its top.
 */
package com.talraria.app.feature.trip.editor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.editor.action.TextNoteAction;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.TextNoteRequest;
import com.talraria.app.util.NetworkMgr;
import com.google.android.material.snackbar.Snackbar;

@Deprecated
public class TripTextEditorActivity extends OffLineActivity implements View.OnClickListener, TextNoteAction.TextNoteQueryCallback, Runnable, TextNoteAction.TextNoteUpdateCallback, OnRefreshListener, ViewTreeObserver.OnScrollChangedListener {

    @BindView(R.id.edit_input)
    AppCompatEditText mEditText;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds the note text last loaded or saved. It is the baseline that decides whether the
     * confirm action is selected, which marks unsaved changes.
     */
    private String mRawNote;
    private PoiInTripWrapper mPoiInTripWrapper;
    /**
     * This rect is reused by onScrollChanged so no new object is made on each scroll event.
     */
    private Rect mEditTextDrawRect;
    /**
     * Stays null until the options menu is built. The text watcher checks for null because edits
     * can come before the menu exists.
     */
    private View mActionConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_text_editor);
        makeStatusTransparentX(R.color.white, true);

        final
        Toolbar toolBar = (Toolbar) $(R.id.toolBar);

        initActionBar(this, toolBar);

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.text_note);

        mPoiInTripWrapper = PoiInTripWrapperMgr.getOrCreate(this).getCurrentWrapper();

        // Posting defers the first load until the layout is attached. run then removes any copy of
        // the post that is still queued.
        mSwipeRefreshLayout.post(this);

        // In read-only trips pull-to-refresh is disabled and no scroll listener is added, so
        // onScrollChanged never turns it back on.
        if (TripRequestMgr.getInstance().isEditable()) {
            mSwipeRefreshLayout.setOnRefreshListener(this);

            ViewTreeObserver vto = mEditText.getViewTreeObserver();
            if (vto != null) {
                vto.addOnScrollChangedListener(this);
            }
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }

        mEditText.requestFocus();

        mEditTextDrawRect = new Rect();

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && mActionConfirm != null) {
                    // Before any load mRawNote is null, so any non-null text makes confirm
                    // selected. After a load, typing back to the loaded text clears it again.
                    mActionConfirm.setSelected(!s.toString().equals(mRawNote));
                }

                // Links are detected again after every edit, over the whole text.
                Linkify.addLinks(s, Linkify.ALL);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (checkMenu(menu, mSwipeRefreshLayout)) {
            getMenuInflater().inflate(R.menu.save, menu);
            MenuItem item = menu.findItem(R.id.confirm);

            final
            View actionView = item.getActionView();

            // The confirm view sits inside the menu item's action view, so its clicks come to
            // onClick, not to onOptionsItemSelected.
            mActionConfirm = actionView.findViewById(R.id.action_confirm);
            mActionConfirm.setOnClickListener(this);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_cancel:
                supportInvalidateOptionsMenu();
                supportFinishAfterTransition();
                break;
            case R.id.action_confirm:
                // A save needs unsaved changes, trip edit permission and a live connection. The
                // last two checks take the layout as a view argument.
                if (mActionConfirm.isSelected()
                        && TripPlansEditActivity.permissionAllowed(mSwipeRefreshLayout)
                        && !NetworkMgr.getInstance().checkLostConnection(mSwipeRefreshLayout)
                ) {
                    submitNote();
                }
        }
    }

    /**
     * Also called by the retry action after a failed save. The save runs only when a POI wrapper
     * exists; otherwise the spinner set below stays on.
     */
    public void submitNote() {
        if (null != mSwipeRefreshLayout) {
            mEditText.clearFocus();
            mSwipeRefreshLayout.setRefreshing(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard that was opened by the focus request in onCreate.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (null != mPoiInTripWrapper) {
            new TextNoteAction(this, mPoiInTripWrapper).saveTextNote(this, member(), mEditText.getText().toString());
        }
    }

    @Override
    public void onScrollChanged() {
        if (isFinishing() || null == mSwipeRefreshLayout || null == mEditText) {
            return;
        }

        // The drawing rect's top is the view's vertical scroll offset. For example, after
        // scrolling 40px down, top is 40 and pull-to-refresh is disabled.
        mEditText.getDrawingRect(mEditTextDrawRect);
        mSwipeRefreshLayout.setEnabled(mEditTextDrawRect.top == 0);
    }

    @Override
    public int defaultActionBarColor() {
        return getResources().getColor(R.color.primary);
    }

    @Override
    public void onRefresh() {
        run();
    }

    @Override
    public void run() {
        if (null != mSwipeRefreshLayout) {
            // A query is made only when the POI already has a stored note id; a new POI has
            // nothing to load.
            boolean willRefresh = null != mPoiInTripWrapper && !TextUtils.isEmpty(mPoiInTripWrapper.getPoiInTripRequest().getParseTextNoteObjectId());

            if (willRefresh) {
                // The spinner shows only if queryTextNote reports that a query started.
                willRefresh = new TextNoteAction(this, mPoiInTripWrapper).queryTextNote(this);
            }

            mSwipeRefreshLayout.setRefreshing(willRefresh);
            mSwipeRefreshLayout.removeCallbacks(this);
        }
    }

    @Override
    public void onTextNoteLoaded(TextNoteRequest textNoteRequest) {
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(false);

            if (null != textNoteRequest) {
                mRawNote = textNoteRequest.text();
                mEditText.setText(mRawNote);
                // Puts the cursor after the loaded text; for example, a 12-character note gives
                // selection 12.
                mEditText.setSelection(TextUtils.isEmpty(mRawNote) ? 0 : mRawNote.length());
            } else {
                // A null request is treated as a failed load. The snackbar stays until dismissed,
                // and its retry action (kind 0) reposts this activity as the load task.
                Snackbar s = Snackbar.make(mSwipeRefreshLayout, R.string.snack_oops, Snackbar.LENGTH_INDEFINITE);
                s.setAction(R.string.snack_network_fail_retry, new RetryClickListener(this, s, 0));
                s.show();
            }
        }
    }

    @Override
    public void onTextNoteUpdated(int result, String objectId) {
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        Runnable r = null;

        switch (result) {
            case 1:
                // Result 1 is the failure case. The retry runnable (kind 2) calls submitNote again
                // with the current text.
                r = new TextNoteActionRunnable(this, 2);
                break;
            case 0:
                // Result 0 stores the returned note id, so later loads query this saved note.
                mPoiInTripWrapper.getPoiInTripRequest().setParseTextNoteObjectId(objectId);
                mActionConfirm.setSelected(false);

                // The saved text becomes the new baseline, so confirm stays unselected until the
                // next edit.
                mRawNote = null != mEditText && null != mEditText.getText() ? mEditText.getText().toString() : mRawNote;
                setResult(RESULT_OK);
                break;
        }

        // Only a failed update offers a retry; every other result is shown as a success.
        boolean isOK = r == null;

        if (null != mSwipeRefreshLayout) {
            // -1 and -2 are Snackbar.LENGTH_SHORT and LENGTH_INDEFINITE, so a success message
            // hides itself and a failure stays until acted on.
            Snackbar s = Snackbar.make(mSwipeRefreshLayout, isOK ? R.string.snack_success : R.string.snack_oops, isOK ? -1 : -2);

            if (!isOK) {
                s.setAction(R.string.snack_network_fail_retry, new RetryClickListener(r, s, 1));
            } else {
                s.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar bar, int event) {
                        // RESULT_OK is set again when the success snackbar closes. On result 0 it
                        // was already set above.
                        setResult(RESULT_OK);
                    }
                });
            }

            s.show();
        }
    }

    @Override
    public void notifyNetworkStatus(int previousStatus, int currentStatus) {
        renderPrimaryColor();
    }
}
