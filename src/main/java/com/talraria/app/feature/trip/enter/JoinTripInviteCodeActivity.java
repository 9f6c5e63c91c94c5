/*
 * Collects a six-digit invite code through six single-digit EditText cells, stores the real digits
 * in mDigits, and after a delay replaces each visible digit with a mask. It asks the server to
 * peek at the code once all cells are filled or Done is tapped. Each cell's InviteCodeTextWatcher
 * reduces input to one digit, moves focus forward, and submits on the last cell, while
 * handleDeleteKey steps back. onPeekResult either returns the code and container to the caller and
 * finishes, or maps the server code to a hint. mUpdatingText silences the watchers during the
 * code's own edits, and mIsRequesting blocks overlapping peeks.
 */
package com.talraria.app.feature.trip.enter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.ContainerInviteCodeRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.util.Util;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.CursorEndRunnable;
import unnamed.DigitMaskRunnable;
import unnamed.PeekResultCallback;
import unnamed.DeleteKeyListener;
import unnamed.OtpVisibleRunnable;
import unnamed.FocusChangeListener;

public class JoinTripInviteCodeActivity extends OffLineActivity implements View.OnClickListener {

    /**
     * Extra keys under which a successful peek hands the entered code and the returned container
     * back to the caller.
     */
    public static final String RESULT_INVITE_CODE = "_RESULT_INVITE_CODE";
    public static final String RESULT_CONTAINER = "_RESULT_CONTAINER";

    /**
     * Server result codes that onPeekResult maps to their own hints; any other code, 803 included,
     * shows the invalid-code hint.
     */
    private static final int ERROR_ALREADY_MEMBER = 802;
    private static final int ERROR_INVITE_CODE_NOT_FOUND = 803;
    private static final int ERROR_INVITE_CODE_EXPIRED = 804;
    private static final int ERROR_RATE_LIMITED = 806;

    /**
     * mEditTexts, mMaskRunnables and mDigits are parallel by index: cell i, its reusable mask task
     * and its real digit. The digit lives in mDigits because the cell's visible text may be the
     * mask.
     */
    private final List<EditText> mEditTexts = new ArrayList<>();
    private final List<Runnable> mMaskRunnables = new ArrayList<>();
    private final String[] mDigits = new String[6];
    private final Runnable mEnsureOtpVisibleRunnable = new OtpVisibleRunnable(this, (byte) 27);

    private NestedScrollView mScrollView;
    private View mPasswordToggle;
    private TextView mHint;

    /**
     * mUpdatingText is true only inside setTextSilently; mIsRequesting stays true from a peek
     * request until onPeekResult.
     */
    private boolean mUpdatingText;
    private boolean mIsRequesting;

    private static final String MASK_TEXT = "•";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_RESIZE shrinks the window for the keyboard, so the scroll view can be scrolled to
        // keep the cells and the toggle in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_join_trip_invite_code);

        makeStatusTransparentX(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        View toolbar = findViewById(R.id.toolBar);
        // Zero elevation and no state-list animator on the toolbar's parent removes its shadow.
        if (toolbar != null && toolbar.getParent() instanceof View) {
            View parent = (View) toolbar.getParent();
            parent.setElevation(0f);
            parent.setStateListAnimator(null);
        }

        findViewById(R.id.toolbarTitle).setVisibility(View.INVISIBLE);

        TextView done = findViewById(R.id.actionDone);
        done.setText(R.string._done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(this);

        mScrollView = findViewById(R.id.scrollView);
        mPasswordToggle = findViewById(R.id.passwordToggle);
        mHint = findViewById(R.id.hint);
        mEditTexts.add(findViewById(R.id.p1));
        mEditTexts.add(findViewById(R.id.p2));
        mEditTexts.add(findViewById(R.id.p3));
        mEditTexts.add(findViewById(R.id.p4));
        mEditTexts.add(findViewById(R.id.p5));
        mEditTexts.add(findViewById(R.id.p6));
        // Each cell's mask task is created once and reused, so scheduleMask can cancel the pending
        // one by identity. The index given to the watcher ties it to its slot.
        for (int i = 0; i < mEditTexts.size(); i++) {
            final EditText editText = mEditTexts.get(i);
            mMaskRunnables.add(new DigitMaskRunnable(this, editText, (byte) 1));
            editText.addTextChangedListener(new InviteCodeTextWatcher(i));
            editText.setOnKeyListener(new DeleteKeyListener(this));
            editText.setOnFocusChangeListener(new FocusChangeListener(this, (byte) 3));
        }

        final EditText first = mEditTexts.get(0);
        first.requestFocus();
        first.postDelayed(new DigitMaskRunnable(this, first, (byte) 0), 250);
    }

    /**
     * Out-of-range indexes are ignored, so asking for the cell after the last does nothing. The
     * cursor work is posted so that it runs after the current input event.
     */
    public final void focusEditText(int index) {
        if (index < 0 || index >= mEditTexts.size()) return;
        final EditText editText = mEditTexts.get(index);
        editText.post(new CursorEndRunnable(editText, (byte) 2));
    }

    /**
     * Watcher for one cell: it reduces whatever the cell holds to a single digit, records it, then
     * advances or submits.
     */
    private class InviteCodeTextWatcher implements TextWatcher {

        private final int mIndex;
        private boolean mAddedDigit;

        public InviteCodeTextWatcher(int index) {
            this.mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count > 0 代表本次編輯為「插入」才往下跳、刪除只留在原格。
            mAddedDigit = count > 0;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits made by setTextSilently return here at once; otherwise rewriting the cell
            // would re-enter this method.
            if (s == null || mUpdatingText) return;

            final String text = s.toString();

            // Keep only the last digit typed into this cell.
            String digit = null;
            if (!TextUtils.isEmpty(text)) {
                // Scans from the end so the newest digit wins: a cell showing "3" or the mask that
                // receives "7" holds "37" or "•7" and keeps "7". Input with no digit at all leaves
                // digit null.
                for (int i = text.length() - 1; i >= 0; i--) {
                    final char ch = text.charAt(i);
                    if (Character.isDigit(ch)) {
                        digit = String.valueOf(ch);
                        break;
                    }
                }
            }

            // With no digit left, for example after a delete or a typed letter, the slot and its
            // pending mask are cleared.
            if (TextUtils.isEmpty(digit)) {
                clearDigit(mIndex);
                return;
            }

            // Records the digit, then rewrites the cell to that single digit and restarts its
            // one-second mask timer. A new digit also hides any error hint.
            mDigits[mIndex] = digit;
            showHint(null);
            setTextSilently(mEditTexts.get(mIndex), digit);
            scheduleMask(mIndex);

            // Only an insertion in the focused cell advances. The last cell has no next index, so
            // control falls through to the completeness check, and typing the sixth digit submits
            // at once.
            if (mAddedDigit && mEditTexts.get(mIndex).hasFocus() && mIndex + 1 < mEditTexts.size()) {
                focusEditText(mIndex + 1);
                return;
            }

            // getInviteCode stops at the first empty slot, so filling a gap in a middle cell
            // submits only when all six slots are set.
            if (getInviteCode().length() == mEditTexts.size()) {
                submitInviteCode();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionDone) {
            submitInviteCode();
        }
    }

    /**
     * Does nothing while a peek is in flight or when fewer than six leading digits are set. The
     * peek is a GET whose answer arrives in onPeekResult.
     */
    public final void submitInviteCode() {
        final String inviteCode = getInviteCode();
        if (mIsRequesting || inviteCode.length() < mEditTexts.size()) return;

        showHint(null);

        final RequestApi api = new RequestApi<>(this
                , ContainerInviteCodeRequest.API_PEEK(inviteCode), ContainerInviteCodeRequest.PeekResult.class
                , new PeekResultCallback(this, (byte) 29));

        api.setMethod(HttpRequest.Method.GET);
        api.request(ReqCode.QUERY_TRIP_BY_QR_CODE);

        mIsRequesting = true;
    }

    /**
     * Brackets setText with mUpdatingText so that the cell's watcher ignores it. Null text empties
     * the cell, and the cursor is placed at the end.
     */
    public final void setTextSilently(EditText editText, String text) {
        mUpdatingText = true;
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        mUpdatingText = false;
    }

    /**
     * Restarts the cell's mask timer. Any pending mask task is removed first, so the digit stays
     * visible for a full 1000 ms after the latest edit.
     */
    public final void scheduleMask(int index) {
        if (index < 0 || index >= mEditTexts.size() || index >= mMaskRunnables.size()) return;

        final EditText editText = mEditTexts.get(index);
        final Runnable runnable = mMaskRunnables.get(index);

        editText.removeCallbacks(runnable);

        if (editText.hasFocus()) {
            editText.setSelection(editText.getText().length());
        }

        editText.postDelayed(runnable, 1000);
    }

    /**
     * Replaces the shown digit with MASK_TEXT while mDigits keeps the real value. A cleared cell,
     * or a view not in the list, is left alone.
     */
    public final void maskDigit(EditText editText) {
        final int index = mEditTexts.indexOf(editText);
        if (index < 0 || TextUtils.isEmpty(mDigits[index])) return;

        setTextSilently(editText, MASK_TEXT);
    }

    /**
     * Cancelling the pending mask task leaves the emptied cell with no delayed work queued against
     * it.
     */
    public final void clearDigit(int index) {
        if (index < 0 || index >= mEditTexts.size()) return;

        mDigits[index] = null;
        if (index >= 0 && index < mEditTexts.size() && index < mMaskRunnables.size()) {
            mEditTexts.get(index).removeCallbacks(mMaskRunnables.get(index));
        }
        setTextSilently(mEditTexts.get(index), null);
    }

    /**
     * Acts only on DEL key-down. In an empty cell after the first, it clears and focuses the
     * previous cell and consumes the key. In a non-empty cell it returns false, so the normal
     * deletion runs and the watcher clears the slot.
     */
    public final boolean handleDeleteKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        final EditText editText = (EditText)v;

        if (TextUtils.isEmpty(editText.getText()) && mEditTexts.indexOf(editText) > 0) {
            final int previousIndex = mEditTexts.indexOf(editText) - 1;
            clearDigit(previousIndex);
            focusEditText(previousIndex);
            return true;
        }

        return false;
    }

    /**
     * The flag is cleared before the finishing check, so a late answer never leaves it set. On
     * success, the code and container go back to the caller as RESULT_OK.
     */
    public final void onPeekResult(Result result) {
        mIsRequesting = false;

        if (isFinishing()) return;

        // A null result keeps code 0 and therefore shows the invalid-code hint.
        int code = 0;

        if (null != result) {
            if (result.isOK()) {
                ContainerInviteCodeRequest.PeekResult peekResult = (ContainerInviteCodeRequest.PeekResult) result;
                TripContainerRequest.TripContainer container = peekResult.container();
                setResult(RESULT_OK, new Intent()
                        .putExtra(RESULT_INVITE_CODE, getInviteCode())
                        .putExtra(RESULT_CONTAINER, container));
                supportFinishAfterTransition();
                return;
            }
            code = result._code();
        }

        final int errorResId;
        switch (code) {
            case ERROR_INVITE_CODE_NOT_FOUND:
            default:
                errorResId = R.string.invite_code_error_invalid;
                break;
            case ERROR_INVITE_CODE_EXPIRED:
                errorResId = R.string.invite_code_error_expired;
                break;
            case ERROR_ALREADY_MEMBER:
                errorResId = R.string.invite_code_error_already_member;
                break;
            case ERROR_RATE_LIMITED:
                errorResId = R.string.invite_code_error_rate_limited;
                break;
        }

        showHint(errorResId);
    }

    /**
     * Null hides the hint through alpha, which keeps its space in the layout so the cells do not
     * shift.
     */
    public final void showHint(Integer stringResId) {
        if (null == mHint) return;

        if (null == stringResId) {
            mHint.setAlpha(0f);
            return;
        }

        mHint.setText(stringResId);
        mHint.setAlpha(1f);
    }

    /**
     * Debounces: each call cancels the pending scroll task and posts it again 400 ms later.
     */
    public final void scheduleEnsureOtpVisible() {
        if (null == mScrollView || null == mPasswordToggle) return;

        mScrollView.removeCallbacks(mEnsureOtpVisibleRunnable);
        mScrollView.postDelayed(mEnsureOtpVisibleRunnable, 400);
    }

    /**
     * Scrolls only when the toggle's bottom plus a 24 dp margin lies below the visible area, and
     * then just enough to bring it to the bottom edge. Example: scrollY 100, height 800, toggle
     * bottom 950 and a 60 px margin give a target of 1010 > 900, so it scrolls by 1010 − 800 − 100
     * = 110. The x delta undoes any horizontal scroll.
     */
    public final void scrollToPasswordToggle() {
        if (null == mScrollView || null == mPasswordToggle) return;

        final int visibleTop = mScrollView.getScrollY();
        final int visibleBottom = visibleTop + mScrollView.getHeight();
        final int bottomMargin = (int)Util.dpToPx(24);
        final int targetBottom = mPasswordToggle.getBottom() + bottomMargin;

        if (targetBottom <= visibleBottom) return;

        int x = 0;
        int y = targetBottom - mScrollView.getHeight();

        x -= mScrollView.getScrollX();
        y -= mScrollView.getScrollY();

        mScrollView.smoothScrollBy(x, y);
    }

    /**
     * Joins digits from the first slot up to the first empty one, so with slots 1, 2 and 4 set the
     * code has two digits.
     */
    public final String getInviteCode() {
        final StringBuilder stringBuilder = new StringBuilder();
        for (final String digit : mDigits) {
            if (TextUtils.isEmpty(digit)) break;
            stringBuilder.append(digit);
        }
        return stringBuilder.toString();
    }

    @Override
    public void notifyNetworkStatus(int networkStatus, int apiStatus) {
        // The offline bar of OffLineActivity already shows the state; this screen has nothing to redo.
    }
}
