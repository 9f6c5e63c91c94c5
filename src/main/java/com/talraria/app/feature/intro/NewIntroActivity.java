/*
 * Animated onboarding screen. A four-page pager drives a StoryView built from ten story elements,
 * and a single action button either advances a page or leaves. Scrolling feeds the pager position
 * into the story and sets mIsForward on the last page, which also switches the button label. When
 * scrolling settles, the current page's animation plays. Leaving marks the intro done under the
 * shared KEY and opens MainActivity, or an invite-friends screen when the intent carries a
 * referral code.
 */
package com.talraria.app.feature.intro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.MainActivity;
import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.feature.intro.elements.StoryElementAirport;
import com.talraria.app.feature.intro.elements.StoryElementBag;
import com.talraria.app.feature.intro.elements.StoryElementBg;
import com.talraria.app.feature.intro.elements.StoryElementBoyGirl;
import com.talraria.app.feature.intro.elements.StoryElementCar;
import com.talraria.app.feature.intro.elements.StoryElementIndicator;
import com.talraria.app.feature.intro.elements.StoryElementMuseum;
import com.talraria.app.feature.intro.elements.StoryElementSki;
import com.talraria.app.feature.intro.elements.StoryElementSparkle;
import com.talraria.app.feature.intro.elements.StoryElementWording;
import com.talraria.app.marketing.MarketingInviteFriendsActivity;
import com.talraria.story.StoryView;

import java.util.ArrayList;

public class NewIntroActivity extends CommonActivity {
    /**
     * Same preferences key as IntroActivity, so finishing either intro skips both.
     */
    public static final String KEY = IntroActivity.KEY;

    @BindView(R.id.viewPager)
    ViewPager mPager;
    @BindView(R.id.actionBtn)
    TextView mActionBtn;

    /**
     * True while the pager reports the last page, index 3. It decides whether the button advances
     * or exits.
     */
    boolean mIsForward;

    private StoryProperty mStory;

    @OnClick(R.id.actionBtn)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.actionBtn:
                if (mIsForward) {

                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean(KEY, true).apply();

                    // The target depends on the referral_code extra. An empty or missing code
                    // opens MainActivity; any other value opens the invite screen with the
                    // push-notification flag. By operator precedence, putExtra applies only to the
                    // invite intent, while setFlags applies to whichever intent the ternary picks.
                    startActivity(
                            (TextUtils.isEmpty(getIntent().getStringExtra("referral_code"))
                                    ? new Intent(NewIntroActivity.this, MainActivity.class)
                                    : new Intent(this, MarketingInviteFriendsActivity.class)
                                    .putExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", true)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    // Finishes after any shared-element exit transition instead of closing at
                    // once.
                    supportFinishAfterTransition();

                } else {
                    // Moves one page ahead, for example from page 1 to page 2.
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_intro);
        makeStatusTransparent(R.color.white);

        final StoryView view = (StoryView) findViewById(R.id.storyView);
        view.setStory(mStory = new StoryProperty(this));
        ArrayList elements = new ArrayList<>();
        elements.add(new StoryElementBg());
        elements.add(new StoryElementIndicator());
        elements.add(new StoryElementCar());
        elements.add(new StoryElementAirport());
        elements.add(new StoryElementMuseum());
        elements.add(new StoryElementSki());
        elements.add(new StoryElementBoyGirl());
        elements.add(new StoryElementSparkle());
        elements.add(new StoryElementBag());
        elements.add(new StoryElementWording(this));

        view.setStoryElements(elements);

        mPager.setAdapter(new PagerAdapter() {
            @Override
            public final int getCount() {
                // Four pages, indexed 0 to 3. Index 3 is the one onPageScrolled treats as the end.
                return 4;
            }

            @Override
            public final boolean isViewFromObject(View view, Object object) {
                return true;
            }

            @Override
            public final Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(NewIntroActivity.this)
                        .inflate(com.talraria.story.R.layout.item_view_pager, null);
                if (container.indexOfChild(view) < 0) {
                    container.addView(view);
                }
                return view;
            }

            @Override
            public final void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                // Removes the view only if it is still a child, so a repeated destroy does
                // nothing.
                if (container.indexOfChild(view) >= 0) {
                    container.removeView(view);
                }
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // StoryView takes the arguments as offset, position, pixels, which differs from
                // the pager's own order.
                view.setPagePosition(positionOffset, position, positionOffsetPixels);

                // Recomputed on every scroll frame. Dragging from page 2 to page 3 reports
                // position 2 until page 3 is reached, so the label becomes get_started only on
                // arrival. Dragging back from page 3 reports position 2 at once.
                mIsForward = position == 3;

                int res = mIsForward
                        ? R.string.get_started
                        : R.string.next;

                mActionBtn.setText(res);
            }

            @Override
            public final void onPageSelected(int position) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                // Playing only when the pager is idle keeps the animation from starting mid-swipe,
                // and it uses the page the pager settled on.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    view.playPage(mPager.getCurrentItem());
                }
            }
        });
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        if (TextUtils.isEmpty(getIntent().getStringExtra("referral_code"))) {
            // Forcing mIsForward makes the click take the exit path on any page: mark the intro
            // done and open MainActivity.
            mIsForward = true;
            findViewById(R.id.actionBtn).performClick();

        } else {
            // With a referral code, Back opens the invite screen directly without marking the
            // intro done.
            startActivity(
                    new Intent(this, MarketingInviteFriendsActivity.class)
                            .putExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", true));
        }
    }
}
