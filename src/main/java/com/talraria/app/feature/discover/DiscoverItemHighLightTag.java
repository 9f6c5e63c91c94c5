/*
 * Binds one discover item into a list row. The row shows title and description (with optional
 * search-term colouring), a line of day count, type label and distance, author name, areas,
 * publish time, avatar, cover, and follow and like buttons. A placeholder cell instead gets grey
 * backgrounds, placeholder widths and a running shimmer. getSocialType reads the item's kind from
 * its action data, and that kind decides what the days line contains. Each bind stores the cell in
 * mDiscoverItem and the placeholder flag in mIsPlaceHolder; getEntryItem and onClick then read
 * these. Taps on the listed views are dropped for placeholders. Otherwise the tapped view is
 * tagged with this row and handed to the constructor's listener.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import builders.ActionCodes;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.app.personal.SocialEvent;
import com.talraria.app.util.Util;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Photo;

import java.util.ArrayList;
import java.util.List;

import app.util.TextJoiner;

public class DiscoverItemHighLightTag extends Tag implements DiscoverCellListener{

    @BindView(R.id.icon)
    TalrariaImageView mIcon;

    @BindView(R.id.discoverItemCover)
    TalrariaImageView mCover;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.country)
    TextView mCountry;

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.time)
    TextView mTime;

    @BindView(R.id.days)
    TextView mDays;

    @BindView(R.id.follow)
    FollowBtn mFollow;

    @BindView(R.id.discoverItem)
    View mDiscoverItemView;

    @BindView(R.id.journalLikeStatus)
    SocialEventsBtn mJournalLikeBtn;

    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout mShimmerFrameLayout;

    /**
     * Used as String.format patterns with the day count: plural above 1, singular otherwise.
     */
    @BindString(R.string.format_days)
    String FORMAT_DAYS;

    @BindString(R.string.format_day)
    String FORMAT_DAY;

    @BindString(R.string._trip_journals)
    String _JOURNAL;

    @BindString(R.string._trips)
    String _TRIP;

    @BindString(R.string._collections)
    String _COLLECTIONS;

    /**
     * Passed to the cell's distance() when the days line gets a distance.
     */
    @BindString(R.string._km_away)
    String _DISTANCE;

    @BindDimen(R.dimen.t16)
    int OFFSET_COVER_WIDTH;

    private View.OnClickListener mOnClickListener;
    /**
     * Reset to null at the start of every bind, so it stays null when a non-cell object is bound.
     */
    private DiscoverLayoutCellRequest.DiscoverLayoutCell mDiscoverItem;
    /**
     * Only assigned when a cell is bound. Binding any other object leaves the previous value.
     */
    private boolean mIsPlaceHolder;
    /**
     * The cover URL from the last non-placeholder bind, or null when that item had no cover.
     * Placeholder binds leave it unchanged.
     */
    private Object mLink;

    public DiscoverItemHighLightTag(Context context, ViewGroup parent, View.OnClickListener onClickListener, String recognizedKey) {
        super(R.layout.adapter_item_discover_list_item_high_light, context, parent);
        mOnClickListener = onClickListener;
        mJournalLikeBtn.setRecognizedKey(recognizedKey);
        // The shimmer is configured once here; each bind only turns it on or off via showShimmer.
        mShimmerFrameLayout.setShimmer(createShimmer().build());
    }

    @Override
    public void updateView(int position, Object o) {
        // Cleared first so getEntryItem returns null if o is not a cell.
        mDiscoverItem = null;

        if (o instanceof DiscoverLayoutCellRequest.DiscoverLayoutCell) {
            mIsPlaceHolder = (mDiscoverItem = (DiscoverLayoutCellRequest.DiscoverLayoutCell) o).isPlaceHolder();

            // The extras' highlight takes priority and the cell's own highlight is the fallback. A
            // placeholder never gets one, so its title and description come out empty.
            DiscoverSuggestionsResult.Extra extras = mIsPlaceHolder ? null:mDiscoverItem.extras();
            DiscoverLayoutCellRequest.HighLight highLight = extras == null ? null:extras.highlight();

            highLight = mIsPlaceHolder ? null:(highLight == null ? mDiscoverItem.highlight() : highLight);

            boolean bHighLightEmpty = (highLight == null);

            Author author = mDiscoverItem.author();
            boolean bAuthorIsNULL = author == null;

            // Placeholders and items with no author both hide the name and the area line.
            boolean bDataIsNull = mIsPlaceHolder || bAuthorIsNULL;

            // One vertical scale, chosen by the placeholder flag, is applied to both the name and
            // the country views.
            float scaleY = SocialEventsBtn.placeholderScale(mIsPlaceHolder);

            /**
             * Follow btn
             * */
                mFollow.setPlaceHolder(mIsPlaceHolder);
                // The follow button gets the cell even for placeholders, after being told whether
                // it is one.
                mFollow.bindEvent(mDiscoverItem);

            /**
             * Days
             * */
            String daysText = null;

            if (!mIsPlaceHolder) {
                StringBuilder builder = new StringBuilder();
                String text;

                // Leading text by kind: 4 gives none, 5 gives the article subtitle from the
                // extras, and 8 gives the description. Any other kind gives a day count clamped to
                // at least 1, e.g. dayCounts 0 is shown as 1 with FORMAT_DAY.
                switch (getSocialType(mDiscoverItem)) {
                    case 4:
                        text = "";

                        break;
                    case 5: {
                        DiscoverSuggestionsResult.Extra extra = mDiscoverItem.extras();
                        text = extra == null ? null : extra.article().subtitle();

                        break;
                    }
                    case 8:
                        text = mDiscoverItem.description();

                        break;
                    default: {
                        int dayCount = Math.max(1, mDiscoverItem.dayCounts());
                        text = String.format(
                                  dayCount > 1 ? FORMAT_DAYS : FORMAT_DAY
                                , dayCount
                        );
                    }
                }

                // Null or empty text becomes "", so the line can begin directly with the
                // separator.
                builder.append(TextUtils.isEmpty(text) ? "" : text);

                // append journal
                String label = _JOURNAL;
                String separator;

                // Kind 2 gets the trips label and kinds 4 and 8 get no label. Every other kind
                // gets the journals label, each after " | ". For example, kind 2 with text "T"
                // gives "T | " plus _TRIP.
                switch (getSocialType(mDiscoverItem)) {
                    case 2:
                        label = _TRIP;
                        separator = " | ";

                        break;
                    case 4:
                    case 8:
                        separator = "";
                        label = "";

                        break;
                    default:
                        separator = " | ";
                }

                daysText = builder.append(separator + label).toString();

                // append distance
                int type = getSocialType(mDiscoverItem);

                // Only kinds 1, 2 and 8 get a distance, and only when distance() returns non-empty
                // text. Kind 1 is also the default when the action data is missing.
                if (type == 1 || type == 2 || type == 8) {
                    String distance = mDiscoverItem.distance(_DISTANCE);
                    daysText = ActionCodes.builderOf(daysText).append(TextUtils.isEmpty(distance) ? "" : TextJoiner.concat(" | ", distance)).toString();
                }
            }

            // Placeholders get null text here. The grey background and the width set below make
            // the empty bar.
            mDays.setText(daysText);

            mDays.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, mIsPlaceHolder));
            // The width comes from SocialEventsBtn for the placeholder flag and is written
            // straight into the existing layout params.
            mDays.getLayoutParams().width = SocialEventsBtn.randomPlaceholderWidth(mIsPlaceHolder);

            /**
             * Title
             * */
            mTitle.setText(highLight(bHighLightEmpty ? null : highLight.title(), mIsPlaceHolder ? null : mDiscoverItem.title()));
            // The title text set just above follows the same rule as the description: highlight
            // parts when present, otherwise the plain title, and nothing for placeholders.
            mTitle.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, mIsPlaceHolder));
            mTitle.getLayoutParams().width = SocialEventsBtn.randomPlaceholderWidth(mIsPlaceHolder);

            /**
             * Description
             * */
            mDescription.setText(highLight(bHighLightEmpty ? null : highLight.description(), mIsPlaceHolder ? null : mDiscoverItem.description()));
            mDescription.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, mIsPlaceHolder));
            mDescription.getLayoutParams().width = SocialEventsBtn.randomPlaceholderWidth(mIsPlaceHolder);

            /**
             * Name
             * */
            mName.setText(bDataIsNull ? null : author.nickname());
            mName.getLayoutParams().width = SocialEventsBtn.randomPlaceholderWidth(mIsPlaceHolder);
            mName.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, mIsPlaceHolder));
            mName.setScaleY(scaleY);

            /**
             * Country
             * */
            List<Area> areas = bDataIsNull ? null:mDiscoverItem.areas();
            String areaString = null;

            // A null or empty area list leaves areaString null, so the country view is cleared.
            if(areas != null && !areas.isEmpty()) {
                ArrayList<String> areaLabels = new ArrayList<>();
                // At most the first three areas are considered.
                int length = Math.min(areas.size(), 3);

                for(int i = 0 ; i < length ; i++) {
                    Area area = areas.get(i);

                    String cityName = area == null ? null:area.cityName();

                    // Null areas and areas without a city name are skipped and produce no label.
                    if (TextUtils.isEmpty(cityName))
                        continue;

                    cityName = Util.capitalize(cityName);

                    String countryName = area.countryName();

                    // The label is the capitalised city, followed by a space and the capitalised
                    // country when a country is present.
                    areaLabels.add(ActionCodes.builderOf(cityName)
                            .append(TextUtils.isEmpty(countryName) ? "" : (" " + Util.capitalize(countryName)))
                            .toString());
                }

                areaString = TextUtils.join(", ", areaLabels.toArray());

                // The ellipsis is added whenever labels are fewer than areas, whether from the cap
                // of three or from skipped entries. For example, 2 areas with one missing its city
                // give one label plus "...".
                if(areas.size() > areaLabels.size()) {
                    areaString = TextJoiner.join(areaString, "...");
                }
            }

            mCountry.setText(areaString);
            mCountry.setVisibility(View.GONE);
            // Placeholder styling here follows bDataIsNull, so an item without an author also gets
            // the grey bar and placeholder width.
            mCountry.getLayoutParams().width = SocialEventsBtn.randomPlaceholderWidth(bDataIsNull);
            mCountry.setBackgroundResource(SocialEventsBtn.pickBackgroundColor(R.color.cd8d8d8, bDataIsNull));
            mCountry.setScaleY(scaleY);

            /**
             * Time
             * */
            mTime.setText(mIsPlaceHolder ? null : Util.getDateFormat(2).format(mDiscoverItem.publishedAt()));

            // The like button is registered against this cell in the shared
            // SocialEventsCollections instance. Then it receives the cell's public status, like
            // state, like count, recent likes and page views.
            DiscoverLayoutCellRequest.DiscoverLayoutCell ref = mDiscoverItem;

            /**
             * Bind SocialEventsBtn
             * */
            if(ref != null && ref.equals(mDiscoverItem)) {
                SocialEventsCollections.getInstance().registerWatchView(mJournalLikeBtn, ref);
                {
                    SocialEventsBtn btn = mJournalLikeBtn;
                    btn.setPlaceHolder(mIsPlaceHolder);
                    btn.setPublicStatus(ref.publicStatus());
                    btn.setLikeSelected(ref.isLike());
                    btn.setLikeCount(ref.likeCounts());
                    btn.setRecentLikes(ref.recentLikes());
                    btn.setPageViewCount(ref.pageView());
                }
            }

            /**
             * Shimmer
             * */
            showShimmer(mShimmerFrameLayout, mIsPlaceHolder);

            // Placeholders show a flat grey avatar and leave the cover and mLink as they were.
            if(mIsPlaceHolder) {
                mIcon.setImageResource(R.color.cd8d8d8);
            } else {
                /**
                 * Bind Icon
                 * */
                mIcon.setImageWithListener(
                          bAuthorIsNULL ? null : author.avatar()
                        , null
                        , R.drawable.ic_shock
                );

                /**
                 * Bind Cover
                 * */
                Photo photo = mDiscoverItem.cover();

                TalrariaImageView imageView = mCover;
                // The cover is set up to load at a 128 dp size before its URL is given.
                imageView.setResizeDp(128);

                String url = photo == null ? null:photo.photoLink();

                // A missing cover gives a null URL, both here and for the image view.
                mLink = url;
                imageView.setImage(url);
            }
        }
    }

    /**
     * The type comes from action().social() and is 1 when either is missing. event must not be
     * null.
     */
    public static int getSocialType(SocialEvent event)
    {
        /** Extra */
            DiscoverSuggestionsResult.Extra extra = event.action();

        /** Social Data */
            DiscoverSuggestionsResult.Social social = extra == null ? null : extra.social();

        /** social type */
            int type = social == null ? 1 : social.type();
            return type;
    }

    /**
     * Every view listed here sends its taps to onClick.
     */
    @OnClick({
              R.id.discoverItem
            , R.id.discoverItemCover
            , R.id.journalLikeStatus
            , 2131362578
            , R.id.follow
    })
    public void onClick(View v) {
        // Taps on placeholder rows are dropped before reaching the listener.
        if (mIsPlaceHolder) {
            return;
        }

        // The row is stored as the view's tag, so the shared listener can get back from the view
        // to this row and its cell.
        v.setTag(this);
        mOnClickListener.onClick(v);
    }

    /**
     * Opening and closing markers that surround each search-term match inside highlight strings.
     */
    public static final String TALRARIA_SEARCH = "<TALRARIA_SEARCH>";
    public static final String TALRARIA_SEARCH1 = "</TALRARIA_SEARCH>";

    /**
     * The plain text is used only when the highlight list is null or empty. Otherwise every item
     * is parsed for marker pairs and the items are joined with no separator. Text between markers
     * is coloured COLOR_PRIMARY and the markers are dropped. E.g.
     * "a<TALRARIA_SEARCH>b</TALRARIA_SEARCH>c" gives "abc" with "b" coloured.
     */
    @Override
    public SpannableStringBuilder highLight(List highLight, String text) {
        // Null text is treated as "", so the plain path never builds from null.
        if(TextUtils.isEmpty(text)) {
            text = "";
        }

        SpannableStringBuilder ssb;

        if(highLight == null || highLight.isEmpty()) {
            ssb = new SpannableStringBuilder(text);
        }
        else {
            ssb = new SpannableStringBuilder();

            for(int i = 0 ; i < highLight.size() ; i++) {
                // Each item is cast to String, so the list must hold only strings.
                String item = (String) highLight.get(i);

                int s = item.indexOf(TALRARIA_SEARCH);
                int e = item.indexOf(TALRARIA_SEARCH1);

                // A pair is parsed only when both markers exist and the opening one comes first.
                // Otherwise the rest of the item, markers included, is appended unchanged. For
                // example, "x</TALRARIA_SEARCH>y<TALRARIA_SEARCH>" passes through as is.
                while (-1 < s && -1 < e && s < e) {
                    ssb.append(item.substring(0, s));
                    int index = ssb.length();
                    ssb.append(item.substring(s + TALRARIA_SEARCH.length(), e));
                    // EXCLUSIVE_EXCLUSIVE keeps later appends at the span's edges uncoloured, so
                    // the following plain text is not tinted.
                    ssb.setSpan(new ForegroundColorSpan(COLOR_PRIMARY), index, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Parsing continues on the text after the closing marker, so one item can hold
                    // several coloured matches.
                    item = item.substring(e + TALRARIA_SEARCH1.length());

                    s = item.indexOf(TALRARIA_SEARCH);
                    e = item.indexOf(TALRARIA_SEARCH1);
                }

                ssb.append(item);
            }
        }

        return ssb;
    }

    /**
     * Returns the cell from the last bind, or null if the last bound object was not a cell.
     */
    @Override
    public final DiscoverLayoutCellRequest.DiscoverLayoutCell getEntryItem() {
        return mDiscoverItem;
    }
}
