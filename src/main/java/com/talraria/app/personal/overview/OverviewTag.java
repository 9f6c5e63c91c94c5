/*
 * Fills the overview row for a Member: its description as the title, or a biography prompt when
 * there is none, plus a panel of detail cells built from the member's poi. The address, opening
 * hours, opening-hours exception and phone cells are added in that order. The URLs are then sorted
 * and handed to Urls.search with a CallbackDispatcher. addUrlItem adds one URL cell with the icon
 * picked by its type code. A click on the biography prompt is forwarded to the listener with this
 * tag on the view.
 */
package com.talraria.app.personal.overview;

import app.callbacks.CallbackDispatcher;

import comparators.OpenDayComparator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.explore.detail.adapter.SpotDescriptionTag;
import com.talraria.app.request.Member;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Urls;

import java.util.Collections;
import java.util.List;

public class OverviewTag extends Tag {

    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.overTitle)
    TextView mTitle;

    @BindView(R.id.overviewPanel)
    LinearLayout mSummaryPanel;

    @BindView(R.id.biography)
    View mBiography;

    @BindDrawable(R.drawable.ic_time)
    Drawable IC_TIME;

    @BindDrawable(R.drawable.ic_facebook_16)
    Drawable IC_FACEBOOK;

    @BindDrawable(R.drawable.ic_website)
    Drawable IC_WEBSITE;

    @BindDrawable(R.drawable.ic_wikipedia)
    Drawable IC_WIKI;

    @BindDrawable(R.drawable.ic_tel)
    Drawable IC_TEL;

    @BindDrawable(R.drawable.ic_address)
    Drawable IC_ADDRESS;

    private View.OnClickListener mOnClickListener;
    private final LayoutInflater mLayoutInflater;

    public OverviewTag(Context context, ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.adapter_item_personal_overview, context, parent);

        mOnClickListener = listener;

        mLayoutInflater = LayoutInflater.from(context);
    }

    @OnClick(R.id.biography)
    public void click(View v) {
        // The listener can read the row from the view's tag.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    @Override
    public final void updateView(int position, Object object) {
        if (object instanceof Member) {
            Member member = (Member) object;
            Data poi = member.poi();

            String description = member.description();

            mTitle.setText(description);

            // Exactly one of title and biography prompt is visible: an empty or null description
            // shows the prompt.
            mTitle.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            mBiography.setVisibility(TextUtils.isEmpty(description) ? View.VISIBLE : View.GONE);

            if (poi != null) {
                mSummaryPanel.setVisibility(View.VISIBLE);
                // Old cells are removed first, so rebinding the same row does not stack duplicate
                // cells.
                mSummaryPanel.removeAllViews();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                // The address cell is added whatever the address holds; the later fields are added
                // only when non-empty.
                SpotDescriptionTag.addDetailCell(mLayoutInflater, mSummaryPanel, lp, poi.address(), true, IC_ADDRESS);

                String openingHours = poi.openingHours();

                if (!TextUtils.isEmpty(openingHours)) {
                    TextView open = SpotDescriptionTag.addDetailCell(mLayoutInflater, mSummaryPanel, lp, openingHours, true, IC_TIME);
                    // addDetailCell can return null, so line spacing is set only on a returned
                    // view.
                    if (open != null) {
                        open.setLineSpacing(0, 1.3f);
                    }
                }

                String r = poi.openingHoursException();

                if (!TextUtils.isEmpty(r)) {
                    TextView open = SpotDescriptionTag.addDetailCell(mLayoutInflater, mSummaryPanel, lp, r, true, IC_TIME);
                    if (open != null) {
                        open.setLineSpacing(0, 1.3f);
                    }
                }

                String phone = poi.phone();

                if (!TextUtils.isEmpty(phone)) {
                    SpotDescriptionTag.addDetailCell(mLayoutInflater, mSummaryPanel, lp, phone, true, IC_TEL);
                }

                List<Urls> urls = poi.urls();

                if (urls != null && !urls.isEmpty()) {
                    // The list from poi.urls() is sorted in place, so the poi's own list order
                    // changes.
                    Collections.sort(urls, new OpenDayComparator(14));

                    // The dispatcher gets this tag and lp, the same values addUrlItem takes ahead
                    // of the type code and the Urls.
                    Urls.search(urls, new CallbackDispatcher(23, this, lp));
                }
            } else {
                // Without a poi the panel is hidden, but its old cells are not removed.
                mSummaryPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A code other than 15, 53 or 11 adds no cell.
     */
    public static void addUrlItem(OverviewTag t, LinearLayout.LayoutParams lp, int startPage, Urls u) {
        switch (startPage) {
            case 15:
                SpotDescriptionTag.addDetailCell(t.mLayoutInflater, t.mSummaryPanel, lp, u.url(), true, t.IC_WEBSITE);
                break;
            case 53:
                SpotDescriptionTag.addDetailCell(t.mLayoutInflater, t.mSummaryPanel, lp, u.url(), true, t.IC_WIKI);
                break;
            case 11:
                SpotDescriptionTag.addDetailCell(t.mLayoutInflater, t.mSummaryPanel, lp, u.url(), true, t.IC_FACEBOOK);
                break;
        }
    }
}
