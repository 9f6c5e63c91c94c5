/*
 * Shows one status message in a list, such as a loading placeholder, no network, no GPS, a failed
 * search or an empty search, by building one Tag subclass chosen by a message type string. The
 * owner calls setMsg with a MsgType value, and onCreateViewHolder switches on that value to build
 * the matching Tag. Every tag gets the shared click listener, and the empty-result tags also get
 * the message builder. Those tags call CreateMsgListener.createMessage for their hint text,
 * passing their type and a default read from the hint view.
 */
package com.talraria.app.feature.explore.enter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.enter.POIsFragment;
import com.talraria.app.feature.explore.enter.adapter.tag.MsgAccurateFailTag;
import com.talraria.app.feature.explore.enter.adapter.tag.MsgAccurateLoadingTag;
import com.talraria.app.feature.explore.enter.adapter.tag.MsgAccurateNoResultTag;
import com.talraria.app.feature.explore.enter.adapter.tag.MsgNoGpsTag;
import com.talraria.app.feature.explore.enter.adapter.tag.MsgNoNetworkTag;
import com.talraria.app.feature.explore.enter.adapter.tag.MsgNoResultHotelTag;
import com.talraria.app.feature.explore.enter.adapter.tag.MsgNoResultRecommendTag;
import com.talraria.app.feature.explore.enter.adapter.tag.MsgNoResultTag;
import com.talraria.app.feature.explore.enter.adapter.tag.MsgSearchLoadingTag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class POIsMsgAdapter extends RecyclerView.Adapter
{
    /**
     * Integer constants kept only in source, numbered 100 to 108 and paired by name with MsgType
     * strings; onCreateViewHolder switches on the strings, not on these numbers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgIndex
    {
        int NO_NETWORK = 100;
        int SEARCH_NO_RESULT = 101;
        int SEARCH_NO_RESULT_RECOMMEND = 102;
        int SEARCH_LOADING = 103;
        int GPS = 104;
        int ACCURATE_LOADING = 105;
        int ACCURATE_NO_RESULT = 106;
        int ACCURATE_FAIL = 107;
        int SEARCH_NO_RESULT_HOTEL = 108;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType
    {
        String NONE = "NONE";
        String GUIDE = "GUIDE";
        String NO_NETWORK = "NO_NETWORK";
        String SEARCH_NO_RESULT = "SEARCH_NO_RESULT";
        @Deprecated
        String SEARCH_NO_RESULT_RECOMMEND = "SEARCH_NO_RESULT_RECOMMEND";
        String SEARCH_NO_RESULT_HOTEL = "SEARCH_NO_RESULT_HOTEL";
        String SEARCH_LOADING = "SEARCH_LOADING";
        String GPS = "GPS";
        String ACCURATE_LOADING = "ACCURATE_LOADING";
        String ACCURATE_NO_RESULT = "ACCURATE_NO_RESULT";
        String ACCURATE_FAIL = "ACCURATE_FAIL";
    }

    /**
     * Implemented by the owner to build hint text; type is a MsgType value and defMsg is the tag's
     * fallback, taken from its hint view's content description.
     */
    public interface CreateMsgListener
    {
        String createMessage(String type, String defMsg);
    }

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private CreateMsgListener mCreateMsgListener;
    /**
     * Starts as SEARCH_LOADING, so a holder created before any setMsg call shows the search
     * loading placeholder.
     */
    private @MsgType String mMsg = MsgType.SEARCH_LOADING;

    /**
     * The fragment argument is stored as the CreateMsgListener, so POIsFragment must implement
     * that interface.
     */
    public POIsMsgAdapter(Context context, View.OnClickListener onClickListener, POIsFragment createMsgListener)
    {
        mContext = context;
        mOnClickListener = onClickListener;
        mCreateMsgListener = createMsgListener;
    }

    /**
     * Only the field changes and nothing is notified here. The layout is picked only when a holder
     * is created, so a new type shows only in holders created after this call. A null value makes
     * the string switch in onCreateViewHolder throw NullPointerException.
     */
    public final void setMsg(String msg)
    {
        mMsg = msg;
    }

    /**
     * Empty, so this adapter never calls the created Tag's updateView; each tag shows what its
     * constructor set up.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
    }

    /**
     * viewType is ignored; the Tag returned depends only on mMsg at the moment of creation.
     */
    @Override
    public final Tag onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Tag tag;

        switch (mMsg)
        {
            case MsgType.NO_NETWORK:
                tag = new MsgNoNetworkTag(mContext, parent, mOnClickListener);
                break;

            case MsgType.SEARCH_NO_RESULT:
                tag = new MsgNoResultTag(mContext, parent, mOnClickListener, mCreateMsgListener);
                break;

            case MsgType.SEARCH_NO_RESULT_HOTEL:
                tag = new MsgNoResultHotelTag(mContext, parent, mOnClickListener, mCreateMsgListener);
                break;

            case MsgType.SEARCH_NO_RESULT_RECOMMEND:
                tag = new MsgNoResultRecommendTag(mContext, parent, mOnClickListener, mCreateMsgListener);
                break;

            case MsgType.GPS:
                tag = new MsgNoGpsTag(mContext, parent, mOnClickListener);
                break;

            case MsgType.ACCURATE_LOADING:
                tag = new MsgAccurateLoadingTag(mContext, parent);
                break;

            case MsgType.ACCURATE_NO_RESULT:
                tag = new MsgAccurateNoResultTag(mContext, parent, mOnClickListener, mCreateMsgListener);
                break;

            case MsgType.ACCURATE_FAIL:
                tag = new MsgAccurateFailTag(mContext, parent, mOnClickListener);
                break;

            // default shares its branch with SEARCH_LOADING, so any unmatched string, including
            // NONE and GUIDE, yields the search loading placeholder.
            default:
            case MsgType.SEARCH_LOADING:
                tag = new MsgSearchLoadingTag(mContext, parent);
                break;
        }

        return tag;
    }

    /**
     * Exactly one row, the message itself, is reported whatever the message type.
     */
    @Override
    public final int getItemCount()
    {
        return 1;
    }
}
