/*
 * Shows a bottom sheet with a floating close button and up to three option panels (create folder,
 * map mode, from Google) that slide up into place, and reports the chosen option through a
 * Callback. onCreateDialog inflates and binds the views, then posts onDialogCreated to the close
 * button. That call runs after layout, when heights are known, and it shows the button and starts
 * an OffsetAnimation on each panel. onStart expands the sheet fully. Clicks record an Item and
 * dismiss, and onDismiss passes that Item to the callback. The setters must run before the dialog
 * is created.
 */
package com.talraria.app.feature.collection.opts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CollectionsOptBottomSheet extends BottomSheetDialogFragment
        implements View.OnClickListener, Const {

    public static final int NONE = -1;

    private Callback mCallback;
    private FloatingActionButton mCancel;

    /**
     * Pixel spacing added into every slide-up offset, filled in by the binding from the t16
     * dimension.
     */
    @BindDimen(R.dimen.t16)
    int bottomOffset;

    private View mMapMode;
    private View mCreateFolder;
    private View mFromGoogle;

    private int mCurrentItem = -1;

    private BottomSheetBehavior<View> mBehavior;

    private boolean mIsDisableCreateFolder;

    /**
     * Bottom margin for the close button; NONE or any other negative value keeps the layout's own
     * margin.
     */
    private int mCloseBtnOffset = -1;

    public static void onDialogCreated(CollectionsOptBottomSheet bottomSheet) {
        bottomSheet.revealSheet();
    }

    private void revealSheet() {
        mCancel.show();
        show();
    }

    // Slides the option panels up from below the close button.
    private void show() {
        int createFolderTransY = 0;

        if (!mIsDisableCreateFolder) {
            // Example: close button 56 px high, bottomOffset 48 and create-folder panel 60 px
            // gives 28 + 48 + 30 = 106. The panel height is halved with integer division, so an
            // odd height drops half a pixel.
            createFolderTransY = (int) (mCancel.getHeight() / 2F + bottomOffset + mCreateFolder.getHeight() / 2);
            mCreateFolder.post(new OffsetAnimation(mCreateFolder, createFolderTransY));
        }

        // The map-mode and from-Google panels share one offset that also clears the create-folder
        // offset. With a 64 px map-mode panel that is 64 + 48 + 106 = 218; with create folder
        // disabled the last term is 0, giving 64 + 48 = 112.
        int transY = mMapMode.getHeight() + bottomOffset + createFolderTransY;

        mMapMode.post(new OffsetAnimation(mMapMode, transY));

        mFromGoogle.post(new OffsetAnimation(mFromGoogle, transY));
    }

    @OnClick({
            R.id.createFolder,
            R.id.createFolderPanel,
            R.id.mapMode,
            R.id.mapModePanel,
            R.id.fromGooglePanel,
            R.id.fromGoogle,
            R.id.close})
    @Override
    public void onClick(View view) {
        // Each icon and its panel map to the same item; close and the background panel fall to the
        // default and cancel.
        switch (view.getId()) {
            case R.id.createFolder:
            case R.id.createFolderPanel:
                mCurrentItem = Callback.Item.CREATE_FOLDER;
                break;

            case R.id.mapMode:
            case R.id.mapModePanel:
                mCurrentItem = Callback.Item.MAP_MODE;
                break;

            case R.id.fromGoogle:
            case R.id.fromGooglePanel:
                mCurrentItem = Callback.Item.FROM_GOOGLE;
                break;

            default:
                mCurrentItem = Callback.Item.Cancel;
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CollectionsBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.frag_collections_opts, null);
        dialog.setContentView(view);

        ButterKnife.bind(this, view);

        View collectionPanel = view.findViewById(R.id.collectionPanel);

        mMapMode = view.findViewById(R.id.mapModePanel);
        mFromGoogle = view.findViewById(R.id.fromGooglePanel);
        mCreateFolder = view.findViewById(R.id.createFolderPanel);
        mCancel = view.findViewById(R.id.close);

        // Zero counts as an offset here, since every value above NONE (-1) is applied.
        if (mCloseBtnOffset > NONE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCancel.getLayoutParams();
            layoutParams.bottomMargin = mCloseBtnOffset;
        }

        // INVISIBLE keeps the panel laid out with a real height for the offset math, and
        // OffsetAnimation later makes it visible. GONE removes the panel, and show() also leaves
        // its term out of the offsets.
        mCreateFolder.setVisibility(mIsDisableCreateFolder ? View.GONE : View.INVISIBLE);

        collectionPanel.setOnClickListener(this);

        // After setContentView, the parent of the inflated view is the sheet container whose
        // behavior controls expansion.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Posting delays the reveal until after the first layout pass, so the getHeight calls in
        // show return measured sizes instead of 0.
        mCancel.post(() -> onDialogCreated(this));
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        final Callback callback = mCallback;
        if (callback != null) callback.onItemSelected(mCurrentItem);
        // -1 equals Callback.Item.Cancel, so the next showing defaults to a cancel.
        mCurrentItem = -1;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expanding at start skips the collapsed peek state so that all panels are in view.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public CollectionsOptBottomSheet setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public CollectionsOptBottomSheet setCloseBtnOffset(int closeBtnOffset) {
        mCloseBtnOffset = closeBtnOffset;
        return this;
    }

    public CollectionsOptBottomSheet setDisableCreateFolder(boolean disableCreateFolder) {
        mIsDisableCreateFolder = disableCreateFolder;
        return this;
    }

    public interface Callback {
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                Item.CREATE_FOLDER,
                Item.MAP_MODE,
                Item.FROM_GOOGLE,
                Item.Cancel

        })

        @interface Item {
            int CREATE_FOLDER = 0;
            int FROM_GOOGLE = 2;
            int MAP_MODE = 1;
            int Cancel = -1;
        }

        public void onItemSelected(@Item int item);
    }

    /**
     * Slides a view up from offset pixels below its resting position to that position over 150 ms.
     * It is posted through the view's queue, so it runs after pending layout.
     */
    public static class OffsetAnimation implements Runnable {

        View view;

        private int offset;

        public OffsetAnimation(View view, int offset) {
            super();
            this.view = view;
            this.offset = offset;
        }

        @Override
        public final void run() {
            ObjectAnimator collectionObjListAnimator =
                    ObjectAnimator
                            .ofFloat(view,
                                    "translationY",
                                    offset,
                                    0)
                            .setDuration(150);

            collectionObjListAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    // The view becomes visible only when the animation starts, so it never flashes
                    // at its final spot before sliding.
                    view.setVisibility(View.VISIBLE);
                }
            });
            collectionObjListAnimator.start();
        }
    }
}
