/*
 * Lets the user report a photo of a place: the photo fills the top of the screen, and a bottom
 * sheet below it holds the reason choices and an email field. onCreate reads the place data, the
 * photo and a start position from the intent, finishes at once without a photo, and sizes the
 * image and the sheet when the image arrives, prefilling the email from the signed-in member.
 * Pressing send checks the reason and the email, then posts a report request through PoiBank. On
 * result code "1" the callback stores a one-time thank-you message, closes the screen and shows a
 * toast; any other result shows an error snackbar.
 */
package com.talraria.app.feature.explore.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Const;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.explore.detail.choose.ltinerary.createTrip.CreateAnNewTripActivity;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.app.request.Member;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.request.ReportPhotoRequest;
import com.talraria.core.bank.result.Data;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.google.android.material.snackbar.Snackbar;

public class ReportPhotoActivity extends OffLineActivity implements View.OnClickListener, Const {

    /**
     * Intent extra keys; POSITION holds the int array passed to the circular reveal as its start
     * point.
     */
    public static final String DATA = "data";
    public static final String PHOTO = "photo";
    public static final String POSITION = "start";
    
    @BindString(R.string.hint_thank_you_we_have_received_your_report)
    String HINT_GET_REPORT;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.image)
    TalrariaImageView mImage;
    @BindView(R.id.reportLayout)
    NestedScrollView mReportLayout;
    @BindView(R.id.root)
    CircularRevealLinearLayout mCircularRevealLinearLayout;
    
    @BindView(R.id.reportOtherReason)
    AppCompatEditText mReportOtherReason;
    @BindView(R.id.reportEmail)
    AppCompatEditText mReportEmail;

    @BindView(R.id.reasonSelected)
    RadioGroup mReasonSelected;

    /**
     * Bottom sheet controller for the report form; its peek height is set once the image has
     * loaded.
     */
    private BottomSheetBehavior<View> mReportLayoutController;

    private Data mData;
    private ImageExt mPhoto;
    /**
     * Taken from the POSITION extra and left null when the caller did not supply it.
     */
    private int[] mPos;

    /**
     * Starts the circular reveal of the root layout from mPos; it runs when the root is attached
     * to the window.
     */
    public final void openCreateTrip() {

        CreateAnNewTripActivity.animateCircularReveal(this, mCircularRevealLinearLayout,
                mPos, true, null);
    }
    
    @OnClick(R.id.send)
    @Override
    public void onClick(View v) {

        // Any view other than send is ignored, because the activity itself is the listener.
        if (v.getId() != R.id.send) {
            return;
        }
        
        Util.hideKeyboardWithReceiver(this, mReportEmail, null);

        // -1 means no valid reason. It stays -1 when no radio button is checked, since no case
        // matches -1, and it is reset to -1 when "other" has no text.
        int reason = -1;
        Editable editable1 = mReportOtherReason.getText();
        String reason_other = null;

        Editable editable = mReportEmail.getText();
        // matches() requires the whole text to be an address, so extra characters around it do
        // not pass.
        boolean isEmail = (editable != null) ? Patterns.EMAIL_ADDRESS.matcher(editable.toString()).matches() : false;

        switch (mReasonSelected.getCheckedRadioButtonId()) {
            case R.id.checkBox1:
                reason = 1;
                break;
            
            case R.id.checkBox2:
                reason = 2;
                break;
            
            case R.id.checkBox3:
                reason = 3;
                break;
            
            case R.id.checkBox4:
                reason = 4;
                break;
            
            case R.id.checkBox5:
                reason = 5;
                break;
            
            // Reason 6 needs free text: checking checkBox6 with an empty field resets reason to
            // -1, and the form is rejected below.
            case R.id.checkBox6:
                reason = 6;
                reason_other = editable1 == null ? null : editable1.toString();
                if (TextUtils.isEmpty(reason_other)) {
                    reason = -1;
                }
                break;
        }
        
        // All four conditions must hold; mData can still be null here, because onCreate finishes
        // early only for a missing photo.
        if (reason > -1 && isEmail && mData != null && mPhoto != null) {

            // For reasons 1 to 5 the request gets the number as its reason id and a null reason
            // text, e.g. checkBox3 gives "3". For reason 6 the id is null and the typed text is
            // sent instead.
            ReportPhotoRequest reportPhotoRequest = new ReportPhotoRequest()
                    .setPhotoKey(mPhoto.getFile())
                    .setMemberEmail(editable.toString())
                    .setReasonId((reason != 6) ? String.valueOf(reason) : null)
                    .setReasonOther(reason_other)
            ;
            
            PoiBank.PoiBankQueryCallback callback = new PoiBank.PoiBankQueryCallback() {

                // Turns off the spinner on every error; the snackbar appears only while the window
                // has focus.
                @Override
                public void onGetError(final Context context, String msg) {

                    mSwipeRefreshLayout.setRefreshing(false);

                    if(hasWindowFocus()) {
                        Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onGetPoi(final Context context, String msg, Result r, PoiBank.BaseRequest request) {

                    // Everything below, including turning off the spinner, runs only while the
                    // window has focus.
                    if(hasWindowFocus()) {

                        if (r instanceof ReportPhotoRequest.ReportPhotoResult) {

                            String code = r.code();

                            // Code "1" is the only value treated as success; any other code shows
                            // the error snackbar.
                            if ("1".equals(code)) {

                                // The thank-you text is saved under FLAG_ONE_TIME_MESSAGE before
                                // the screen closes, so it is kept after this activity finishes.
                                AppParams.getInstance().getOneTimeMessagePrefs()
                                        .edit()
                                        .putString("FLAG_ONE_TIME_MESSAGE", HINT_GET_REPORT)
                                        .apply();

                                supportFinishAfterTransition();
                                Toast.makeText(context, R.string.snack_success, Toast.LENGTH_SHORT).show();

                            } else Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                        
                        }else Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            };
            
            // PoiBank gets a second request object, built from the first through its copy
            // constructor.
            ReportPhotoRequest CloneRequest = new ReportPhotoRequest(reportPhotoRequest);
            
            // The URL is built from the place id, and the response is parsed as ReportPhotoResult
            // before it reaches the callback above.
            PoiBank.Builder builder = new PoiBank.Builder()
                    .setUrl(ReportPhotoRequest.url(mData.id()))
                    .setClass(ReportPhotoRequest.ReportPhotoResult.class)
                    .setRequest(CloneRequest)
                    .setMethod(HttpRequest.Method.POST)
                    .setContext(this)
                    .setPoiBankQueryCallback(callback);
            
            // The spinner shows only when request() returns true; the callback turns it off again.
            mSwipeRefreshLayout.setRefreshing(PoiBank.instance().request(builder));
        }
        else Snackbar.make(mBigParentPanel, R.string.hint_please_fill_in_the_required_fields, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_photo);
        makeStatusTransparent(R.color.white, true);
        initActionBar(this, (Toolbar) $(R.id.toolBar));

        // The controller is taken now so the image listener below can set the peek height.
        mReportLayoutController = BottomSheetBehavior.from($(R.id.reportLayout));
        // Pull-to-refresh is disabled; the layout is only used as a progress indicator through
        // setRefreshing.
        mSwipeRefreshLayout.setEnabled(false);

        Intent intent = getIntent();
        
        mData = intent.getParcelableExtra(DATA);
        mPhoto = intent.getParcelableExtra(PHOTO);
        mPos = getIntent().getIntArrayExtra(POSITION);

        // Without a photo there is nothing to report, so the screen finishes and returns before
        // the image load and the reveal listener are set up.
        if (mPhoto == null) {
            finish();
            return;
        }

        mImage.setImageWithListener(mPhoto.getPath(),
                new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // The sheet peeks at 52% of the screen height and the image gets the rest,
                        // e.g. 2000px gives a 1040px peek and a 960px-tall image.
                        int screenHeight = getResources().getDisplayMetrics().heightPixels;
                        int topHeight = (int) (screenHeight * 0.52F);

                        mReportLayoutController.setPeekHeight(topHeight, true);

                        mImage.setLayoutParams(new CoordinatorLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - topHeight));

                        // Prefills the email with the member's address, or clears the field when
                        // no member is signed in.
                        Member member = AccountUtil.getInstance().getMember();
                        mReportEmail.setText((member == null) ? null : member.getEmail());

                    }
                }, 0);

        // The reveal starts each time the root attaches to a window; detaching does nothing.
        mCircularRevealLinearLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                openCreateTrip();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
    }

    /**
     * Left empty, so network status changes are not shown on this screen.
     */
    @Override
    public void notifyNetworkStatus(int resId, int visibility) {
    }
}
