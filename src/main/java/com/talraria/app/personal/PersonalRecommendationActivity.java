/*
 * Lets the user pick interest chips and, when opened to create a container, also a year of birth
 * and a gender, then uploads them as the user's profile. onCreate shows cached account data and
 * starts a user-info request. bindMember then receives the loaded Member, fetching the interest
 * catalogue first if the cached account lacks it, and populateRecommendations builds one chip per
 * interest. Clicks on "next" check the required fields before submitProfile sends the request, and
 * onPutUserInfoResult closes the screen. mIsRequesting, shared by every step, drives the refresh
 * spinner and blocks a second submit while a request is pending.
 */
package com.talraria.app.personal;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.invite.enter.service.GetUserInfo;
import com.talraria.app.feature.trip.edit.YearPickerDialog;
import com.talraria.app.request.Member;
import com.talraria.app.request.cloud.GetInterestsRequest;
import com.talraria.app.request.cloud.PutUserInfoRequest;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MemberLoadCallback;
import unnamed.ProfileCallback;
import unnamed.UserInfoCallback;
import com.google.android.material.snackbar.Snackbar;
import unnamed.InterestCheckListener;

public class PersonalRecommendationActivity extends OffLineActivity implements View.OnClickListener
{
    @Override
    @OnClick({R.id.fillInLater, R.id.next, R.id.birthOfYear})
    public void onClick(View view) {

        // The year picker only opens once bindMember has set mMember, so applyYearOfBirth always
        // has a member to write into.
        switch (view.getId())
        {
            case R.id.birthOfYear:
            {
                if(mMember != null)
                {
                    YearPickerDialog yearPickerDialog = new YearPickerDialog();
                    yearPickerDialog.hideMonth();
                    yearPickerDialog.hideDay();
                    yearPickerDialog.setTitle(getString(R.string._year_of_birth));
                    yearPickerDialog.setThemeColor(COLOR_PRIMARY);
                    // The dialog starts at the member's current year of birth, with month and day
                    // fixed at 1 because both pickers are hidden.
                    yearPickerDialog.setup(new ProfileCallback(this), mMember.yearOfBirth(), 1, 1);
                    yearPickerDialog.show(getSupportFragmentManager(), null);
                }
            }
            break;
            case R.id.fillInLater:
            {
                // "Fill in later" skips validation and submits whatever has been entered so far.
                if(mIsRequesting) break;

                // submitProfile returns whether a request was started, so the spinner and the busy
                // flag turn on only when one is in flight.
                mSwipeRefreshLayout.setRefreshing(mIsRequesting = submitProfile());
            }
            break;
            case R.id.next:
            {
                if(mIsRequesting) break;

                boolean validate = mMember != null;

                if(validate)
                {
                    // Year and gender are required only while their section is visible, which
                    // happens only for the CREATE_CONTAINER entry.
                    final boolean personalInformation = mYearOfBirthAndGender.getVisibility() == View.VISIBLE;
                    final boolean needToShowBirthOfYear = personalInformation && mMember.yearOfBirth() == 0;

                    if(needToShowBirthOfYear)
                    {
                        shakeView(mBirthOfYearHint);
                        mBirthOfYearHint.setVisibility(View.VISIBLE);
                    }

                    final String genEr = mMember.getGender();

                    // A gender passes only if it is a non-empty substring of "01", such as "0"
                    // (male) or "1" (female); any other code shows the gender hint.
                    final boolean needToShowGender = personalInformation && (TextUtils.isEmpty(genEr) || !"01".contains(genEr));

                    if(needToShowGender)
                    {
                        shakeView(mGenderHint);
                        mGenderHint.setVisibility(View.VISIBLE);
                    }

                    // A null list means the chips were never built, so the interest check is
                    // skipped rather than failing.
                    final boolean needToShowInterests = mInterests != null && mInterests.isEmpty();

                    if(needToShowInterests)
                    {
                        shakeView(mRecommendationHint);
                        mRecommendationHint.setVisibility(View.VISIBLE);
                    }

                    // All three checks run and show their hints before this line, so one tap flags
                    // every missing field at once.
                    validate = !(needToShowBirthOfYear | needToShowGender | needToShowInterests);
                }

                if(validate)
                {
                    mSwipeRefreshLayout.setRefreshing(mIsRequesting = submitProfile());
                }
            }
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_recommendation);
        initActionBar(this, (Toolbar) $(R.id.toolBar));
        makeStatusTransparent(R.color.white, true);

        // The layout is used only as a progress indicator, so the user cannot start a refresh by
        // pulling.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        final SwipeRefreshLayout refresher = mSwipeRefreshLayout;
        final PersonalRecommendationActivity ACTIVITY = this;

        // personal views
        {
            // Inputs stay disabled until the interest catalogue is known, in bindMember or
            // onInterestsLoaded.
            mGender.setEnabled(false);
            mBirthOfYear.setEnabled(false);
            mRecommendations.setEnabled(false);

            Member member = AccountUtil.getInstance().getMember();
            int birthOfYear = member == null ? 0 : member.yearOfBirth();
            // The member is dereferenced here only when birthOfYear is non-zero, which implies it
            // is not null.
            mBirthOfYear.setText(birthOfYear==0 ? null : String.valueOf(member.yearOfBirth()));

            bindGender(member);

            mIsRequesting = new GetUserInfo(ACTIVITY).requestUserInfo(new UserInfoCallback(ACTIVITY));
            refresher.setRefreshing(mIsRequesting);
        }

        // A missing extra falls back to PERSONAL, which hides the year and gender section.
        mEntry = getIntent().
                getIntExtra(ENTRY, Entry.PERSONAL);

        int nextStrRes = R.string._done;

        switch (mEntry)
        {
            case Entry.PERSONAL:
            default:
            {
                nextStrRes = R.string._done;
                mYearOfBirthAndGender.setVisibility(View.GONE);
            }
            break;
            case Entry.CREATE_CONTAINER:
            {
                nextStrRes = R.string._start_to_plan;
                mYearOfBirthAndGender.setVisibility(View.VISIBLE);
            }
            break;
        }

        mNext.setText(nextStrRes);
    }

    /**
     * For the PERSONAL entry, year and gender are sent as null so that only the interest list is
     * uploaded.
     */
    public final boolean submitProfile()
    {
        boolean v = mMember != null;

        if(v)
        {
            final ProfileCallback CALLBACK = new ProfileCallback(this);
            final PutUserInfoRequest REQUEST;

            final boolean personalInformation = mYearOfBirthAndGender.getVisibility() == View.VISIBLE;

            if(personalInformation)
            {
                REQUEST = new PutUserInfoRequest(mMember.yearOfBirth(), mInterests, mMember.getGender());
            }
            else
            {
                REQUEST = new PutUserInfoRequest(null, mInterests, null);
            }

            // The boolean from putProfile becomes mIsRequesting at the caller. False, also
            // returned when mMember is null, leaves the screen idle.
            v = member().putProfile(this, REQUEST, CALLBACK);
        }

        return v;
    }

    public final void bindMember(Member member) {

        // A null refresh layout means unbind has already cleared the views, so a late callback is
        // ignored.
        if(mSwipeRefreshLayout==null || member == null) return;

        mIsRequesting = false;

        mMember = member;

        bindGender(mMember);

        final int AGE = mMember.yearOfBirth();

        mBirthOfYear.setText(AGE>0 ? String.valueOf(AGE) : null);

        {
            Member m = AccountUtil.getInstance().getMember();
            // The interest catalogue comes from the cached account member, not from the member
            // just loaded.
            List<GetInterestsRequest.Interest> interests = m == null ? null : m.allInterests();

            if(interests==null)
            {
                if(mMember != null)
                {
                    // The spinner stays on until onInterestsLoaded clears mIsRequesting.
                    new GetUserInfo(this).requestInterests(new MemberLoadCallback(this, mMember, (byte) 14));
                    mIsRequesting = true;
                }
            }
            else
            {
                mGender.setEnabled(true);
                mBirthOfYear.setEnabled(true);
                mRecommendations.setEnabled(true);

                populateRecommendations(mMember, interests);
            }
        }

        mSwipeRefreshLayout.setRefreshing(mIsRequesting);
    }

    /**
     * Codes other than "0" and "1" leave the radio group unchecked. The change listener is
     * attached after checking, so the initial selection does not go through it.
     */
    public final void bindGender(Member member)
    {
        if(member != null)
        {
            String genEr = member.getGender();

            if(!TextUtils.isEmpty(genEr))
            {
                if("0".equals(genEr))
                {
                    mGender.check(R.id.male);
                }
                else if("1".equals(genEr))
                {
                    mGender.check(R.id.female);
                }
            }

            mGender.setOnCheckedChangeListener(new UploadFailCallback(this, member));
        }
    }

    public final void populateRecommendations(Member member, List<GetInterestsRequest.Interest> interests) {

        if(interests ==null) return;

        int [] interestIntegers = member.interests();

        // A missing id array is replaced by an empty one and stored back on the member, so later
        // reads see an array.
        if(interestIntegers==null) member.setInterests(interestIntegers = new int [0]);

        mInterests = new ArrayList<>();

        for (int id : interestIntegers)
        {
            mInterests.add(id);
        }

        InterestCheckListener interestCheckListener = new InterestCheckListener(this, (byte) 4);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (int i = 0; i < interests.size(); i++)
        {
            // The parent is passed only for layout parameters; attachToRoot is false because the
            // chip is added explicitly below.
            Chip chip = (Chip) layoutInflater.inflate(R.layout.adapter_item_personal_setting_recommendation_cell, mRecommendations, false);
            chip.setOnCheckedChangeListener(interestCheckListener);
            chip.setPaddingRelative((int) Util.dpToPx(18), (int) Util.dpToPx(16), (int) Util.dpToPx(18), (int) Util.dpToPx(16));

            GetInterestsRequest.Interest interest = interests.get(i);

            chip.setText(interest.description());

            // The listener is already attached, so checking a saved interest also applies the
            // checked style in onInterestChecked.
            chip.setChecked(mInterests.contains(interest.id()));

            // The tag holds the interest id that onInterestChecked reads back as an Integer.
            chip.setTag(interest.id());

            mRecommendations.addView(chip);
        }
    }

    public final void onInterestChecked(CompoundButton button, boolean checked)
    {
        if (button instanceof Chip)
        {
            Chip chip = (Chip) button;

            chip.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
            chip.setTextColor(checked ? COLOR_PRIMARY : Color.BLACK);
            chip.setChipStrokeColorResource(checked ? R.color.primary : R.color.c979797);
            // A checked chip gets a 1.5 dp primary-coloured outline; an unchecked chip gets a 0.5
            // dp grey one.
            chip.setChipStrokeWidth((int) Util.dpToPx(checked ? 1.5f : 0.5f));

            Object tag = chip.getTag();
            if (tag instanceof Integer)
            {
                Integer interest = (Integer) tag;
                if (checked)
                {
                    mInterests.add(interest);
                }
                else
                {
                    // Passing an Integer object selects List.remove(Object), so the id value is
                    // removed rather than the element at that index.
                    mInterests.remove(interest);
                }

                // INVISIBLE hides the hint but keeps its space, so the layout does not jump.
                mRecommendationHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void onInterestsLoaded(Member info, Result result) {

        if (mSwipeRefreshLayout != null) {

            mIsRequesting = false;

            mSwipeRefreshLayout.setRefreshing(mIsRequesting);

            if (result instanceof GetInterestsRequest.GetInterestsResult) {

                GetInterestsRequest.GetInterestsResult interests = (GetInterestsRequest.GetInterestsResult) result;

                if (interests.isOK()) {
                    mGender.setEnabled(true);
                    mBirthOfYear.setEnabled(true);
                    mRecommendations.setEnabled(true);
                    // The data() result is reassigned into the same variable; a null payload
                    // passes null, and populateRecommendations then returns without building
                    // chips.
                    populateRecommendations(info, (interests = interests.data()) == null ? null : interests.interests());

                    return;
                }
            }

            // Reached for a failed result or one of another type, after the spinner has already
            // been stopped.
            Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
        }
    }

    public final void onPutUserInfoResult(Result result) {
        if (mSwipeRefreshLayout != null) {

            mIsRequesting = false;

            mSwipeRefreshLayout.setRefreshing(mIsRequesting);

            switch (mEntry)
            {
                // When a container is being created, the screen closes whether or not the upload
                // succeeded.
                case Entry.CREATE_CONTAINER:
                {
                    supportFinishAfterTransition();
                }
                break;
                case Entry.PERSONAL:
                {
                    if(result.isOK())
                    {
                        // The saved ids are copied back onto mMember as an int array, so receivers
                        // of the broadcast see the new interests.
                        if(mInterests != null)
                        {
                            int size = mInterests.size();
                            int[] interests = new int[size];

                            for (int i = 0; i < mInterests.size(); i++) {
                                interests[i] = mInterests.get(i);
                            }

                            mMember.setInterests(interests);
                        }

                        // Receivers get the updated member under the "Member" extra. mMember is
                        // set here because submitProfile only sends a request when it is not null.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Action.ACTION_PUT_USER_INFO).putExtra("Member", mMember));

                        supportFinishAfterTransition();
                    }
                    else {
                        Snackbar.make(mBigParentPanel, R.string.snack_oops, Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    public static void shakeView(TextView view)
    {
        // translationX swings between decreasing offsets, 25, 20, 15, 10 and 5 pixels, and ends at
        // 0, so the view returns to its place.
        ObjectAnimator valueAnimator =
        ObjectAnimator.ofFloat(
                view,
                "translationX",
                0,
                25,
                -25,
                20,
                -20,
                15,
                -15,
                10,
                -10,
                5,
                -5,
                0
        );

        // The 13 keyframes give 12 segments of about 25 ms each.
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    @Override
    public final void notifyNetworkStatus(int currentStatus, int networkStatus) {

    }

    public final void applyYearOfBirth(int year)
    {
        // Only reachable through the year picker, which opens only when mMember is set.
        mMember.setYearOfBirth(year);
        mBirthOfYear.setText(String.valueOf(year));
        mBirthOfYearHint.setVisibility(View.INVISIBLE);
    }

    @BindView(R.id.gender)
    RadioGroup mGender;
    @BindView(R.id.genderHint)
    TextView mGenderHint;

    @BindView(R.id.yearOfBirthAndGender)
    View mYearOfBirthAndGender;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.birthOfYear)
    TextView mBirthOfYear;
    @BindView(R.id.birthOfYearHint)
    TextView mBirthOfYearHint;

    @BindView(R.id.recommendations)
    ChipGroup mRecommendations;
    @BindView(R.id.recommendationHint)
    TextView mRecommendationHint;

    @BindView(R.id.next)
    TextView mNext;

    private Member mMember;
    /**
     * Ids of the checked interests; null until populateRecommendations runs.
     */
    private List<Integer> mInterests;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindColor(R.color.c979797)
    int COLOR_979797;

    /**
     * True while a user-info, interests or profile request is pending; clicks on "next" and "fill
     * in later" are ignored meanwhile.
     */
    private boolean mIsRequesting;
    private int mEntry;

    /**
     * Values for the ENTRY intent extra, selecting the button text and whether year and gender are
     * asked for.
     */
    public @interface Entry
    {
        int PERSONAL = 1;
        int CREATE_CONTAINER = 2;
    }

    public @interface Action
    {
        /**
         * Local broadcast sent after a successful profile upload from the PERSONAL entry.
         */
        String ACTION_PUT_USER_INFO = "ACTION_PUT_USER_INFO";
    }

    public static final String ENTRY = "_entry";
}
