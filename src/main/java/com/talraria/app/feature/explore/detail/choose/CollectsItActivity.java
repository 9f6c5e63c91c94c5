/*
 * Full-screen overlay for a place passed as detail JSON, with a start point and an entry point in
 * its Intent, offering to add the place to an itinerary or to collect it. onCreate reads the entry
 * point and parses the detail once. Closing goes through onBackPressed, which shrinks a circle
 * over bg and plays exit animations on the buttons and labels; the activity only finishes in
 * onAnimationEnd. Login and chooser results arrive in onActivityResult, and the collection answer
 * arrives in onRequestApiResult, which may send a keyword binding request and shows a centred
 * toast.
 */
package com.talraria.app.feature.explore.detail.choose;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.Tag;
import com.talraria.app.enumerated.EntryPoint;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.explore.detail.choose.ltinerary.list.ChooseAItineraryActivity;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.AddCollectionRequest;
import com.talraria.app.request.cloud.BindingKeywordsWithPoiRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.core.Result;
import com.talraria.core.poi.Photo;
import com.talraria.core.poi.query.result.detail.DetailResult;
import com.talraria.app.util.AFR;

import java.util.List;

@Deprecated
public class CollectsItActivity extends CommonActivity
        implements View.OnClickListener, RequestApi.Callback<Result>, Animator.AnimatorListener, View
        .OnAttachStateChangeListener
{
    /**
     * Intent extra with the place detail as JSON; parsed in onCreate and forwarded unchanged to
     * ChooseAItineraryActivity.
     */
    public static final String DETAIL_RESULT = "DETAIL_RESULT";

    /**
     * Intent extra with an int array whose first two entries are the x and y centre of the closing
     * circle; onBackPressed needs it present with at least two entries.
     */
    public static final String VIEW_START = "VIEW_START";
    public static final String PALETE = "Palete";

    private static final String HTTPS_WWW_GOOGLE_COM_SEARCH_Q = "https://www.google.com/search?q=";

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindView(R.id.actionAdd)
    View actionAdd;
    View collectItText;
    View googleItText;

    View googleIt;
    View actionAddText;

    View bg;

    private DetailResult detailResult;

    private EntryPoint entryPoint;
    /**
     * Starts false and is set false again when closing starts; onAnimationEnd finishes the
     * activity only while it is false.
     */
    private boolean isOpen;

    /**
     * Plays circle_disappear with a decelerating 300 ms translationY on the view, then makes the
     * view visible so the exit is seen even if it was hidden.
     */
    public final void animateOutWithCircle(View view) {

        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.circle_disappear);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        set.setInterpolator(decelerateInterpolator);
        set.setTarget(view);
        set.start();

        int[] location = new int[2];
        int index = location[0];
        float offset = location[1];
        float margin = getResources().getDimension(R.dimen.t8);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY",
                0, getResources().getDimension(R.dimen.actionBtnMedium) * index + offset + margin * index);
        translationY.setInterpolator(decelerateInterpolator);
        translationY.setDuration(300);
        translationY.start();

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Same sequence as animateOutWithCircle but with the alpha_disappear animator; used for the
     * text labels.
     */
    public final void animateOutWithAlpha(View view) {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.alpha_disappear);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        set.setInterpolator(decelerateInterpolator);
        set.setTarget(view);
        set.start();

        int[] location = new int[2];
        int index = location[0];
        float offset = location[1];
        float margin = getResources().getDimension(R.dimen.t8);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY",
                0, getResources().getDimension(R.dimen.actionBtnMedium) * index + offset + margin * index);
        translationY.setInterpolator(decelerateInterpolator);
        translationY.setDuration(300);
        translationY.start();

        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean isOK = resultCode == RESULT_OK;

        // Code ACTION_ADD returns from ChooseAItineraryActivity and closes this screen. Code ACTION_ADD_AFTER_LOGIN, on
        // success, opens that chooser, whose result comes back as ACTION_ADD. Code ACTION_COLLECTION_AFTER_LOGIN, on success,
        // collects the place.
        switch (requestCode) {
            case AFR.ACTION_ADD:

                // The result code is not checked, so both a finished and a cancelled chooser close
                // this screen.
                onBackPressed();
                break;

            case AFR.ACTION_ADD_AFTER_LOGIN:
                if (isOK) {
                    // The add button is the shared element of the named scene transition; the raw
                    // JSON extra is forwarded rather than re-serialising detailResult.
                    final View view = $(R.id.actionAdd);
                    String detailJson = getIntent().getStringExtra(DETAIL_RESULT);
                    Intent intent = new Intent();
                    intent.setClass(this, ChooseAItineraryActivity.class);
                    intent.putExtra(DETAIL_RESULT, detailJson);
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, view, "choosealtineraryactivity_semi_open");
                    startActivityForResult(intent, AFR.ACTION_ADD, options.toBundle());
                }
                break;

            case AFR.ACTION_COLLECTION_AFTER_LOGIN:

                if (isOK) {

                    List<Photo> photos = detailResult.getPhotos();

                    CollectionRequest.PhotoSize photoSize = null;
                    String photo_reference = null;

                    // Only the first photo is used, sized to the screen width with a 4:3 height,
                    // e.g. 1080 px wide gives 810 px high.
                    if (!Tag.list(photos).isEmpty()) {

                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        Photo photo = photos.get(0);
                        photo.setWidth(screenWidth);
                        photo.setHeight((int) (screenWidth * 0.75F));
                        photoSize = new CollectionRequest.PhotoSize(photo.getWidth(), photo.getHeight());
                        photo_reference = photo.getPhotoReference();
                    }

                    final Member member = member();

                    RequestApi api = new RequestApi(this, AddCollectionRequest.API, AddCollectionRequest.class, this);

                    api.assignRequestForm(new AddCollectionRequest(
                            member,
                            new CollectionRequest(detailResult, member, photo_reference, photoSize),
                            detailResult));

                    // The request is sent and the screen starts closing at once; the answer comes
                    // back through onRequestApiResult.
                    api.loadForReqCode(ReqCode.POI_COLLECTION);

                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This listener is only attached to the circular collapse in onBackPressed, so the end of
        // that 150 ms animation is what finishes the activity.
        if (!isOpen) {
            // instanceof is false for null, so bg is hidden only when it exists.
            if (bg instanceof View) {
                bg.setVisibility(View.INVISIBLE);
            }

            try {
                // Calling super rather than this class's override avoids starting the exit
                // animation again.
                super.onBackPressed();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onBackPressed() {

        // The circle centred on the VIEW_START point shrinks from a radius equal to the screen
        // height down to 0, e.g. from 1920 px on a 1920 px tall screen.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int[] parcelable = getIntent().getIntArrayExtra(VIEW_START);

        View view = bg;

        Animator animator = ViewAnimationUtils.createCircularReveal(view, parcelable[0], parcelable[1], screenHeight, 0);
        animator.setDuration(150);
        animator.setTarget(view);
        animator.addListener(this);
        animator.start();
        view.setVisibility(View.VISIBLE);
        isOpen = false;

        animateOutWithCircle(googleIt);
        animateOutWithCircle(actionAdd);

        animateOutWithAlpha(googleItText);
        animateOutWithAlpha(actionAddText);

        // collectItText is animated only outside COLLECTIONS, because onCreate hides it there.
        switch (entryPoint) {
            case COLLECTIONS:
                break;
            default:
                animateOutWithAlpha(collectItText);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the screen through the animated onBackPressed.
        getIntent();
        AccountUtil.getInstance();
        onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ENTRY_POINT extra must be an EntryPoint; if it is missing this is null and the
        // switch below throws NullPointerException.
        entryPoint = (EntryPoint) getIntent().getSerializableExtra("ENTRY_POINT");

        bg.addOnAttachStateChangeListener(this);

        googleIt.addOnAttachStateChangeListener(this);
        googleItText.addOnAttachStateChangeListener(this);

        actionAddText.addOnAttachStateChangeListener(this);
        actionAdd.addOnAttachStateChangeListener(this);

        // From COLLECTIONS the collect label is hidden and gets no click listener; otherwise it
        // closes the screen when tapped.
        switch (entryPoint) {
            case COLLECTIONS:
                collectItText.setVisibility(View.GONE);
                break;
            default:
                collectItText.addOnAttachStateChangeListener(this);
                collectItText.setOnClickListener(this);
                break;
        }

        AppParams params = AppParams.getInstance();

        // Parsed once. Code ACTION_COLLECTION_AFTER_LOGIN and the collection result handler both dereference detailResult.
        detailResult = (DetailResult) params.getGson()
                .fromJson(getIntent().getStringExtra(DETAIL_RESULT), DetailResult.class);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode reqCode, Result result) {

        switch (reqCode) {
            case POI_COLLECTION:

                // Defaults to the failure layout; the success layout is chosen only when the
                // result and its result() are both non-null. The cast assumes the result is an
                // AddCollectionRequest.
                int layoutId = R.layout.alert_fail;
                if (result != null && ((AddCollectionRequest) result).result() != null)
                    layoutId = R.layout.alert_put_poi_into_a_day;

                // Sent whether or not collecting succeeded, but only for a non-null, non-empty
                // keyword; its answer returns here as BINDING_KEYWORD_WITH_POI, which this switch
                // does not handle.
                if(detailResult.getKeyword() != null && !detailResult.getKeyword().equals("")) {
                    RequestApi api = new RequestApi(this, BindingKeywordsWithPoiRequest.API_BINDING_KEYWORDS_WITH_POI, BindingKeywordsWithPoiRequest.class, this);
                    api.assignRequestForm(
                            new BindingKeywordsWithPoiRequest(
                                    member(),
                                    detailResult.getPoiBankNextId(),
                                    detailResult.getPlace_id(),
                                    detailResult.getKeyword()
                            ));
                    api.loadForReqCode(ReqCode.BINDING_KEYWORD_WITH_POI);
                }

                // The custom toast view is inflated without a parent, centred and shown briefly.
                View layout = LayoutInflater.from(this).inflate(layoutId, null);
                Toast toast = new Toast(this);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
