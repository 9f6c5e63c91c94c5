/*
 * Shows the empty journal list as a three-page ViewPager2 with a worm dots indicator and a write
 * button. When scrolling settles, the current page's Lottie animation restarts from frame 0 and
 * its neighbours' animations are cancelled and rewound. Tapping a page moves to the next one, and
 * the last page wraps to the first. The write button forwards its click to the listener given to
 * the constructor. The button and the dots fade in after a delay.
 */
package com.talraria.app.feature.journals.empty;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class JournalItemEmptyTag extends Tag implements View.OnClickListener {

    @BindView(R.id.viewPager2)
    ViewPager2 mViewPager2;
    @BindView(R.id.dotsIndicator)
    WormDotsIndicator mWormDotsIndicator;
    @BindView(R.id.writeAJournal)
    View mWriteAJournal;
    private View.OnClickListener mOnClickListener;

    public JournalItemEmptyTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_journals_list_empty, context, parent);
        mOnClickListener = onClickListener;
        // With three pages, a limit of 2 keeps every page attached, so findViewById below can
        // reach a neighbour's view from any page.
        mViewPager2.setOffscreenPageLimit(2);
        mViewPager2.setAdapter(new JournalEmptyAdapter(context, this));
        mWormDotsIndicator.setViewPager2(mViewPager2);
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 当页面滑动结束==SCROLL_STATE_IDLE，触发动画
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    int currentItem = mViewPager2.getCurrentItem();
                    LottieAnimationView currentView = (LottieAnimationView) mViewPager2
                            .findViewById(getEmptyViewId(JournalItemEmptyTag.this, currentItem))
                            .findViewById(R.id.lottie);
                    currentView.setProgress(0);
                    currentView.playAnimation();
                    // On page 0 the index -1, and on page 2 the index 3, map to id 0 and are
                    // skipped.
                    stopItemAnimation(currentItem - 1);
                    stopItemAnimation(currentItem + 1);
                }
            }

            // Rewinding to frame 0 means a page the user returns to starts from the start of its
            // animation.
            void stopItemAnimation(int index) {
                int id = getEmptyViewId(JournalItemEmptyTag.this, index);
                if (id != 0) {
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) mViewPager2
                            .findViewById(id)
                            .findViewById(R.id.lottie);
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setProgress(0);
                }
            }
        });
        // Each view becomes visible only when its animation starts, 800 ms after this call, and
        // then reaches full opacity over 750 ms.
        animateIn(mWriteAJournal);
        animateIn(mWormDotsIndicator);
    }

    public final void animateIn(View view) {
        view.animate().alphaBy(0.0f).alpha(1.0f).setStartDelay(800).setDuration(750)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * The pages are fixed, so there is nothing to update.
     */
    @Override
    public final void updateView(int position, Object object) {
    }

    @OnClick(R.id.writeAJournal)
    public void clickWriteAJournal(View view) {
        // mOnClickListener is the listener passed to the constructor, not this tag's own
        // onClick().
        mOnClickListener.onClick(view);
    }

    @Override
    public void onClick(View view) {
        // Stays 0 for journal_empty_3 or any other id, so a tap on the last page returns to the
        // first.
        int position = 0;
        switch (view.getId()) {
            case R.id.journal_empty_1:
                position = 1;
                break;
            case R.id.journal_empty_2:
                position = 2;
                break;
        }
        mViewPager2.setCurrentItem(position);
    }

    /**
     * Maps a page position to its root view id, using 0 for positions outside 0 to 2; callers
     * treat 0 as no page.
     */
    public static int getEmptyViewId(JournalItemEmptyTag tag, int position) {
        if (position == 0) {
            return R.id.journal_empty_1;
        } else if (position == 1) {
            return R.id.journal_empty_2;
        } else if (position == 2) {
            return R.id.journal_empty_3;
        } else {
            return 0;
        }
    }
}
