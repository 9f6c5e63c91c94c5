/*
 * Screen for the troubleshooting flow. It shows a single-item RecyclerView whose one page moves
 * from P1 to P2 to P3 as buttons are tapped. Each page holder tags the tapped view and forwards
 * the click here, and onClick then switches the adapter's type or finishes. A hidden WebView is
 * built here and passed through the adapter to the P2 page, which hands it to the accuracy-search
 * case.
 */
package com.talraria.app.feature.troubleshooting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.direction.navi.RouteManager;

public class TroubleShootingActivity extends OffLineActivity
        implements View.OnClickListener
{
    @BindView(R.id.website)
    WebView mWebView;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private TroubleShootingAdapter mTroubleShootingAdapter;

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int state, int severity) {
    }

    @Override
    public void onClick(View view)
    {
        // The button ids come from three page layouts. Each tap either advances the single page or
        // closes the screen.
        switch (view.getId())
        {
            case R.id.gotoP3: mTroubleShootingAdapter.setType(TroubleShootingAdapter.Type.P3);
            break;
            case R.id.troubleShootingStart: mTroubleShootingAdapter.setType(TroubleShootingAdapter.Type.P2);
            break;
            case R.id.troubleShootingClose: supportFinishAfterTransition();
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_shooting);

        makeStatusTransparent(R.color.white, true);

        OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));

        // The activity is passed both as context and as click listener. Page clicks therefore come
        // back to onClick.
        mRecyclerView.setAdapter(mTroubleShootingAdapter = new TroubleShootingAdapter(this, mWebView, this));

        // The WebView's height is taken from Poi3G's view height, and alpha 0 keeps it invisible
        // while it still takes part in layout.
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Poi3G.instance().viewHeight()));
        mWebView.setAlpha(0);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        RouteManager.getInstance(this).checkIsExecuting();
    }
}
