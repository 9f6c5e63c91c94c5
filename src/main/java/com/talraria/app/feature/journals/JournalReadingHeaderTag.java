/*
 * Renders the header row of a journal in reading mode: cover, publish date, day count, an optional
 * trip summary with tappable spot names, title, description and city list. Callers set the Common,
 * the JournalBanner and the spot list, and updateView then fills the views; applyReadingMode
 * switches between a full-height visible row and a collapsed, hidden one. Title, description,
 * cover and cities come from the JournalDictionary publish elements for mCommon's id, so mCommon
 * must be set before updateView runs with a banner. Taps on the cover go to the listener given at
 * construction.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.Common;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.tag.PoiSeqItem;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.util.Util;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.JournalBanner;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JournalReadingHeaderTag extends PoiSeqItem implements JournalEditorAdapter.JournalReadingMode
{
    public final static int DEFAULT_INDEX = 0;

    /**
     * Receives cover taps and is called without a null check, so the constructor argument must not
     * be null.
     */
    private View.OnClickListener mOnClickListener;

    @BindView(R.id.journalHeaderCover) TalrariaImageView mCover;
    @BindView(R.id.days) TextView mDay;
    @BindView(R.id.dayTxt) TextView mDayTxt;
    @BindView(R.id.people) TextView mPeople;
    @BindView(R.id.date) TextView mDate;
    @BindView(R.id.countryPanel) View mCountryPanel;
    @BindView(R.id.country) TextView mCountry;
    @BindView(R.id.description) AppCompatEditText mDescription;
    @BindView(R.id.header) AppCompatEditText mHeader;
    @BindView(R.id.startHeader) AppCompatEditText mStartHeader;

    /**
     * These resource fields are filled by the generated binding class, not by the constructor.
     */
    @BindString(R.string.n_day) String DAY;
    @BindString(R.string.n_days) String DAYS;
    @BindDrawable(R.drawable.ic_edit_white) Drawable DRAWABLE_EDIT;
    @BindString(R.string.format_journal_summary_description) String FORMAT_JOURNAL_SUMMARY;

    /**
     * One params object is reused for every update; updateView changes its height and sets it on
     * itemView again so the new height takes effect.
     */
    private final LinearLayout.LayoutParams mLayoutParams;
    private Common mCommon;
    /**
     * Starts true, so the header is shown until applyReadingMode(false) is called.
     */
    private boolean mIsReadingMode = true;
    private JournalBanner mJournalBanner;
    private ImageExt mLink;
    /**
     * Spots used to build a summary when the banner has none; setSummary assigns the list without
     * a type check.
     */
    private List<POIInTripRequest> mSummary;

    public JournalReadingHeaderTag(
            Context context
            , View.OnClickListener onClickListener
    )
    {
        super(R.layout.adapter_item_journals_reading_header, context, null);

        mOnClickListener = onClickListener;
        // Width fills the parent and height wraps the content, which matches the reading-mode
        // state that updateView restores.
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(mLayoutParams);

        // Auto-linking web, email and phone text, together with LinkMovementMethod, makes those
        // spans in the description respond to taps.
        mDescription.setLinksClickable(true);
        mDescription.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        mDescription.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(mDescription, Linkify.WEB_URLS);
        Linkify.addLinks(mDescription, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(mDescription, Linkify.PHONE_NUMBERS);
    }

    /**
     * Returns the cover from the last update made in reading mode with a banner. It is null when
     * the latest updateView had no banner or ran in collapsed mode.
     */
    public final ImageExt getLink()
    {
        return mLink;
    }

    public final void setCommon(Common common)
    {
        mCommon = common;
    }

    public final void setJournalBanner(JournalBanner journalBanner)
    {
        mJournalBanner = journalBanner;
    }

    public final void setSummary(List summary)
    {
        mSummary = summary;
    }

    @OnClick (R.id.journalHeaderCover)
    public void onClick(View cover)
    {
        // Tagging the cover with this header lets the shared listener, which receives only the
        // view, get back to the header that was tapped.
        cover.setTag(this);
        mOnClickListener.onClick(cover);
    }

    @Override
    public final Object applyReadingMode(final boolean isReadingMode)
    {
        // Only the flag changes here; the views follow at the next updateView call.
        mIsReadingMode = isReadingMode;
        return this;
    }

    @Override
    public final void updateView(
            final int position
            , Object object
    )
    {
        // Cleared first so getLink() does not return a stale cover after an update that has no
        // banner.
        mLink = null;

        final int vis;

        if (mIsReadingMode)
        {
            mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vis = View.VISIBLE;

            if (mJournalBanner != null)
            {
                final JournalDictionary.PublishElements mPublishElements = JournalDictionary.getInstance().obtainJournalWrapper(mCommon.idAsString()).maybeCreatePublishElements();

                // publishedAt goes to Date unchanged, whereas startDate below is multiplied by
                // 1000, so the first is treated as milliseconds and the second as seconds.
                final Date publishedAt = new Date(mJournalBanner.publishedAt());
                mDate.setText(Util.getDateFormat(DateFormat.MEDIUM).format(publishedAt));

                final int dayCount = mJournalBanner.dayCount();
                SpannableString summary = mJournalBanner.summary();

                // A summary is built only once per banner: the result is stored back with
                // setSummary, and later updates take that cached text from summary().
                if (summary == null && mJournalBanner != null && mSummary != null)
                {
                    final Map<String, POIInTripRequest> mMap = new HashMap();
                    List<String> mArray = new ArrayList();

                    // Long trips list only a sample of their spots, about five of them
                    final int size = mSummary.size();
                    // Worked examples: 14 spots give first 4 and step ceil(10/5) = 2, so indices
                    // 4, 6, 8, 10 and 12; 30 spots give step 6 and indices 4, 10, 16, 22 and 28; 5
                    // or fewer spots are all used. Spots with empty names are skipped, so fewer
                    // names may appear.
                    final int first = size > 5 ? 4 : 0;
                    final int step = size > 5 ? (int) Math.ceil((size - first) / (float) 5) : 1;

                    for (int i = first; i < size; i += step)
                    {
                        final POIInTripRequest poiInTripRequest = mSummary.get(i);
                        final String name = poiInTripRequest.getName();

                        if (!TextUtils.isEmpty(name))
                        {
                            // A repeated name keeps only its last spot in the map but appears
                            // twice in the list, so tapping either copy opens that last spot.
                            mMap.put(name, poiInTripRequest);
                            mArray.add(name);
                        }
                    }

                    // The format arguments are, in order, the start date, dayCount - 1, the total
                    // spot count and the joined names, and FORMAT_JOURNAL_SUMMARY must expect them
                    // in that order.
                    String date = Util.getDateFormat(DateFormat.MEDIUM).format(mJournalBanner.startDate() * 1000L);
                    String join = TextUtils.join(",  ", mArray.toArray());
                    String format = String.format
                            (
                                    FORMAT_JOURNAL_SUMMARY
                                    , date
                                    , dayCount - 1
                                    , size
                                    , join
                            );

                    summary = new SpannableString(format);
                    mJournalBanner.setSummary(summary);

                    if (!mArray.isEmpty())
                    {
                        // Spans are placed by position. start is where the first name first occurs
                        // in the formatted text, and each later name is taken to follow the
                        // previous one and its separator directly. If the first name is not found,
                        // no spans are added.
                        int start = format.indexOf(String.valueOf(mArray.toArray()[0]));

                        if (start > -1)
                        {
                            for (int i = 0, length = mArray.toArray().length, end; i < length; i++)
                            {
                                String element = String.valueOf(mArray.toArray()[i]);

                                ClickableSpan clickableSpan = new ClickableSpan()
                                {
                                    @Override
                                    public void onClick(View widget)
                                    {
                                        // The spot is looked up by name in the map built above
                                        // when the name is tapped, not when the span is created.
                                        POIInTripRequest poiInTripRequest = mMap.get(element);

                                        if (poiInTripRequest != null)
                                        {
                                            // Records where the spot page was opened from before
                                            // launching it.
                                            AppParams.getInstance().saveEntryPoint("FROM_JOURNAL_DISCOVER_ITEM");
                                            getContext().startActivity(poiInTripRequest.compoundSpotDetailIntentFromMyTrip(getContext()));
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds)
                                    {
                                        // Linked names are drawn in opaque black bold without an
                                        // underline, instead of the default link style.
                                        ds.setColor(0xFF000000);
                                        ds.setTypeface(Typeface.DEFAULT_BOLD);
                                        ds.setUnderlineText(false);
                                    }
                                };

                                end = start + element.length();
                                summary.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                // Skip the ",  " separator between names
                                start = end + 3;
                            }
                        }
                    }
                }

                mStartHeader.setText(summary);
                // The ClickableSpans in the summary receive taps only with this movement method
                // set.
                mStartHeader.setMovementMethod(LinkMovementMethod.getInstance());
                mStartHeader.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);

                mDay.setText(String.valueOf(dayCount));
                // Only counts above 1 use the plural string, so both 0 and 1 show DAY.
                mDayTxt.setText(dayCount > 1 ? DAYS : DAY);

                mDescription.setText(mPublishElements.mDescription);

                mHeader.setText(mPublishElements.mTitle);

                List<Area> areas = mPublishElements.mCities;

                String city = null;

                // Blank city names are dropped, and the rest are capitalized and joined with ", ".
                // If none remain, the country text and panel keep whatever state they had before.
                if (areas != null && !areas.isEmpty())
                {
                    List<String> cities = new ArrayList();

                    for (int i = 0, length = areas.size() ; i < length ; i++)
                    {
                        String cityName = areas.get(i).cityName();

                        if (!TextUtils.isEmpty(cityName))
                        {
                            cities.add(Util.capitalize(cityName));
                        }
                    }

                    city = TextUtils.join(", ", cities.toArray());
                }

                // Inside this branch mIsReadingMode is true, so the fields below are made
                // non-focusable and get no edit icon.
                final boolean enabledEdit = !mIsReadingMode;
                final Drawable editDrawable = mIsReadingMode ? null : DRAWABLE_EDIT;

                if (!TextUtils.isEmpty(city))
                {
                    mCountry.setText(city);
                    mCountry.setCompoundDrawablesWithIntrinsicBounds(editDrawable, null, null, null);
                    mCountryPanel.setVisibility(View.GONE);
                }

                mLink = mPublishElements.mCover;

                mDescription.setFocusable(enabledEdit);
                mDescription.setFocusableInTouchMode(enabledEdit);
                mDescription.setCompoundDrawablesWithIntrinsicBounds(editDrawable, null, null, null);

                mHeader.setFocusable(enabledEdit);
                mHeader.setFocusableInTouchMode(enabledEdit);
                mHeader.setCompoundDrawables(editDrawable, null, null, null);
            }
        }
        else
        {
            // Collapsed mode zeroes the height as well as hiding the view, so the row takes no
            // space in the list.
            mLayoutParams.height = 0;
            vis = View.GONE;
        }

        itemView.setLayoutParams(mLayoutParams);
        itemView.setVisibility(vis);
    }
}
