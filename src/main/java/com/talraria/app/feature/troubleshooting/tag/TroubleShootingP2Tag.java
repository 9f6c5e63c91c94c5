/*
 * Progress page holder. On its first bind it builds the six troubleshooting cases, adds up their
 * seeds and runs each one. The cases report back through onCaseUpdate, which rebuilds the report
 * text and starts an animation toward the weighted progress. Each animation lasts 500 ms on the
 * main-thread handler and chains into another one if progress grew meanwhile. Once progress
 * reaches 1, the page taps its own P3 button after 2.5 s, which moves the screen to the last page.
 */
package com.talraria.app.feature.troubleshooting.tag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.app.feature.troubleshooting.test.CaseAccuracySearch;
import com.talraria.app.feature.troubleshooting.test.CaseTalrariaServer;
import com.talraria.app.feature.troubleshooting.test.CaseNetwork;
import com.talraria.app.feature.troubleshooting.test.CasePoiBankServer;
import com.talraria.app.feature.troubleshooting.test.CaseUploadFile;
import com.talraria.app.feature.troubleshooting.test.routing.CaseRoutingServiceContainer;
import com.talraria.app.util.Util;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class TroubleShootingP2Tag extends Tag implements CaseCallback
{
    /**
     * Scale used by computeProgress. Progress is counted in thousandths before it is divided back
     * down.
     */
    private static final int SEED = 1000;
    private View.OnClickListener mOnClickListener;

    @BindView(R.id.circularProgress)
    CircularProgressIndicator mCircularProgressIndicator;

    @BindView(R.id.percentText)
    TextView mPercentText;

    @BindView(R.id.gotoP3)
    TextView mGoToP3;

    @BindView(R.id.msg)
    TextView mMsg;

    @BindDimen(R.dimen.t128)
    int _T128;

    private WebView mWebView;
    private CaseFlow[] mFlows;
    /**
     * Total seeds of all flows, added up once in updateView.
     */
    private int mSeeds = 0;
    /**
     * Progress last shown on screen, used as the starting point of the next animation.
     */
    private float mLastProgress;
    /**
     * Zero means no animation is running. Any other value is the time the current animation
     * started.
     */
    private long mStartTime;
    /**
     * Holders can be rebound, so this flag keeps the cases from being built and run again on the
     * same holder.
     */
    private boolean mIsExecuted;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public TroubleShootingP2Tag(Context context, ViewGroup parent, View.OnClickListener onClickListener)
    {
        super(R.layout.adapter_item_troube_shooting_p2, context, parent);

        mOnClickListener = onClickListener;
    }

    @Override
    public final void updateView(int position, Object object)
    {
        if (mIsExecuted) return;

        CaseNetwork network = new CaseNetwork(this);
        CaseUploadFile uploadFile = new CaseUploadFile(this);
        CaseTalrariaServer talrariaServer = new CaseTalrariaServer(this);
        CasePoiBankServer poiBankServer = new CasePoiBankServer(this);
        CaseRoutingServiceContainer routingServiceContainer = new CaseRoutingServiceContainer(getContext(), this);
        CaseAccuracySearch search = new CaseAccuracySearch(this);
        // The accuracy search needs the WebView, so setWebView must have been called before this
        // bind.
        search.setWebView(mWebView);

        mFlows = new CaseFlow[] {
                network
                , uploadFile
                , talrariaServer
                , poiBankServer
                , routingServiceContainer
                , search
        };

        int i = 0;

        while (i < mFlows.length)
        {
            CaseFlow flow = mFlows[i];
            // Seeds are added up before the later flows run, so mSeeds can still be partial if a
            // flow reports back during execute.
            mSeeds += flow.getSeeds();
            flow.execute(getContext());
            i++;
        }

        // The initial report is shown right away, before any case has called back.
        updateMessage();

        mIsExecuted = true;
    }

    @OnClick(R.id.gotoP3)
    public void click(View view)
    {
        view.setTag(this);
        mOnClickListener.onClick(view);
    }

    public final void updateMessage()
    {
        // This can be called before the first bind creates the flows, or after unbind has cleared
        // mMsg. In both cases nothing happens.
        if (mFlows == null || mMsg == null) return;

        // The whole report is rebuilt on every update, one flow per line in array order.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int i = 0;

        while (i < mFlows.length)
        {
            mFlows[i].appendReport(getContext(), builder);
            builder.append("\n");
            i++;
        }

        mMsg.setText(builder);
    }

    public final void setWebView(WebView view)
    {
        mWebView = view;
    }

    @Override
    public final void onCaseUpdate(Object... params)
    {
        // A new animation starts only when none is running. A running one checks for a higher
        // target when it finishes.
        if (mStartTime == 0)
        {
            mStartTime = System.currentTimeMillis();
            animateProgress(computeProgress());
        }

        updateMessage();
    }

    // Overall progress in [0, 1], weighted by each flow's share of the total seeds
    public final float computeProgress()
    {
        float p = 1f * SEED;
        // Example: with mSeeds 250, p / mSeeds is 4.0, so available is 4. The rounding up keeps
        // available at least 1 for any positive total.
        int available = (int) Math.ceil(p / mSeeds);

        int i = 0;
        int weight = 0;

        while (i < mFlows.length)
        {
            // The compound assignment truncates each step to int. For example, weights 25 and 50
            // with available 4 give 100 and 200, so the result is 300 / 1000 = 0.3.
            weight += (available * mFlows[i].getWeight());
            i++;
        }

        return weight / (p);
    }

    public final void animateProgress(float progress)
    {
        // The progress update runs as a posted Runnable on the main looper, because it touches
        // views.
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // percent is the animation's completed fraction, taken over 500 ms from mStartTime
                // and capped at 1.
                float percent = Math.min(1, Util.getProgress(500, mStartTime));
                float offset = (progress - mLastProgress) * percent;
                // Linear step from the last shown value to the target. For example, last 0.2,
                // target 0.6 and percent 0.5 give 0.4, which shows as 40.
                float newProgress = mLastProgress + offset;

                int newP = (int) (newProgress * 100);

                if (mCircularProgressIndicator != null) mCircularProgressIndicator.setProgress(newP);

                if (percent >= 1)
                {
                    if (mPercentText != null) mPercentText.setText(newP + "%");
                    // Resetting to 0 lets the next onCaseUpdate start a fresh animation.
                    mStartTime = 0;
                    mLastProgress = newProgress;
                    float computeProgress = computeProgress();

                    // Cases may have finished during this animation. If the target rose, a new
                    // animation carries on from the value just reached.
                    if (computeProgress > mLastProgress)
                    {
                        mStartTime = System.currentTimeMillis();
                        animateProgress(computeProgress);
                    }
                    if (mLastProgress >= 1)
                    {
                        // When progress is full, the page taps its own P3 button after 2.5 s. That
                        // goes through click and the activity to switch the page.
                        Util.postDelayedOnMainThread(new GoToP3ClickRunnable(), 2500);

                    }
                }
                else
                {
                    // Not finished yet, so the same Runnable is queued again and redraws on the
                    // next loop pass.
                    mHandler.post(this);
                    if (mPercentText != null) mPercentText.setText(newP + "%");
                }
            }
        });
    }

    /**
     * Inner class so it can reach mGoToP3. The null check skips the tap if the holder was unbound
     * during the delay.
     */
    class GoToP3ClickRunnable implements Runnable
    {
        @Override
        public void run()
        {
            if (mGoToP3 != null) mGoToP3.performClick();
        }
    }
}
