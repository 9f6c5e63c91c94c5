/*
 * Adapter that always shows exactly one item, whose view type is the current page. Changing the
 * page with setType rebinds item 0. The RecyclerView then creates a holder of the new type, so the
 * screen swaps from P1 to P2 to P3 without any list data.
 */
package com.talraria.app.feature.troubleshooting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.troubleshooting.tag.TroubleShootingP1Tag;
import com.talraria.app.feature.troubleshooting.tag.TroubleShootingP2Tag;
import com.talraria.app.feature.troubleshooting.tag.TroubleShootingP3Tag;

public class TroubleShootingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context mContext;
    private WebView mWebView;
    private View.OnClickListener mOnClickListener;

    /**
     * The page starts at P1.
     */
    @Type
    private int mType = Type.P1;

    public TroubleShootingAdapter(TroubleShootingActivity context, WebView webView, TroubleShootingActivity onClickListener)
    {
        mContext = context;
        mWebView = webView;
        mOnClickListener = onClickListener;
    }

    public final void setType(@Type int type)
    {
        mType = type;

        // Only item 0 exists. Notifying it makes the RecyclerView ask getItemViewType again and
        // create a holder for the new page.
        notifyItemChanged(0);
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The view type ignores position and is simply the current page, so a type change forces a
        // new holder.
        return mType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ((Tag)holder).updateView(position, null);
    }

    /**
     * The default branch covers P1 and any unknown type, so a holder is always returned. Only P2
     * receives the WebView, and it must be set right after construction, before the P2 page is
     * bound.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder tag;

        switch (viewType)
        {
            default: tag = new TroubleShootingP1Tag(mContext, parent, mOnClickListener);
            break;
            case Type.P2:
                tag = new TroubleShootingP2Tag(mContext, parent, mOnClickListener);
                ((TroubleShootingP2Tag) tag).setWebView(mWebView);
            break;
            case Type.P3:
                tag = new TroubleShootingP3Tag(mContext, parent, mOnClickListener);
            break;
        }

        return tag;
    }

    @Override
    public final int getItemCount()
    {
        return 1;
    }

    /**
     * Page numbers used both as the adapter's state and as RecyclerView view types.
     */
    public @interface Type
    {
        int P1 = 0;
        int P2 = 1;
        int P3 = 2;
    }
}
