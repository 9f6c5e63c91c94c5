/*
 * Holds the state from the latest POI search V2 result and drives the suggestion line shown under
 * the search. applySearchExtras copies cities, center, area, keyword and sid out of the result's
 * extras. It pushes the tabs and the first city's ids and position into the shared
 * POIsOptionsHelper. It also builds a highlighted area-and-keyword suggestion, which it shows or
 * hides with a height animation. Callers later read or clear this state; for example, buildUrl
 * adds coordinates only when exactly one city is known.
 */
package com.talraria.app.feature.explore.enter.options;

import logging.AppLogger;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverFilterPredicate;
import com.talraria.app.feature.explore.enter.PoisFragmentTask;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.result.AutoCompleteV2;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Location;
import com.talraria.core.bank.result.POIV2;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import filter.ListFilter;

public class POIsSearchV2ResultHelper
{
    /**
     * Cities from the last result; buildUrl uses coordinates only when this holds exactly one
     * entry.
     */
    private List<Data> mLastCities;
    private String mSid;
    private Location mCityCenter;
    private String mArea;
    private String mKeyword;
    private String mLastSearchQuery, mLastLastSearchQuery;
    private Runnable mBottomSheetHandling;
    /**
     * Set by the first result that has cities, or by markFirstOverview, and never reset here;
     * after that, applySearchExtras stops reporting that handling is needed.
     */
    private boolean mIsFirstOverview;
    private AutoCompleteV2 mAutocompleteV2Item;

    private FragmentActivity mContext;
    private POIsOptionsHelper mPOIsOptionsHelper;

    @BindColor(R.color.primary)
    int COLOR_PRIMARY;

    @BindString(R.string._poi_search_v2_results)
    String FORMAT_RESULT;

    @BindView(R.id.suggestionOfSearch)
    TextView mSuggestionOfSearch;

    public POIsSearchV2ResultHelper(FragmentActivity fragmentActivity, POIsOptionsHelper optionsHelper)
    {
        // Fills the three annotated fields from the activity's views and resources through the
        // matching ViewBinding class; this has to happen before applySearchExtras or
        // animateSuggestionVisibility touches them.
        ButterKnife.bind(this, fragmentActivity);

        mContext = fragmentActivity;
        mPOIsOptionsHelper = optionsHelper;
    }

    /**
     * Returns true only when the result has cities, includes a tab matching
     * DiscoverFilterPredicate(6), and no overview was marked before. A null result, or one without
     * extras, clears all search state and the helper's saved location instead.
     */
    public final boolean applySearchExtras(POIV2 poiV2)
    {
        boolean shouldHandling = false;

        POIV2.SearchV2Extras extras = null == poiV2 ? null : poiV2.extras();

        if (null != extras)
        {
            POIV2.Search search = extras.search();
            List tabs = null == search ? null : search.tabs();

            // The filtered copy serves only the emptiness test; populateTabs receives the full tab
            // list whether or not any tab matches, even when it is null.
            final boolean hasTab = null != tabs && !new ArrayList<>(ListFilter.filter(tabs, new DiscoverFilterPredicate(6))).isEmpty();

            mPOIsOptionsHelper.populateTabs(tabs);

            // When search is null, every field becomes null, so values from a previous result do
            // not survive.
            final boolean nullSearch = null == search;
            mLastCities = nullSearch ? null : search.cities();
            mCityCenter = nullSearch ? null : search.center();

            mArea = nullSearch ? null : search.area();
            mKeyword = nullSearch ? null : search.keyword();
            mSid = nullSearch ? null : search.sid();

            // Only the first city feeds the helper's ids and position, even when several came
            // back; an empty list leaves the helper's saved values as they were.
            if (null != mLastCities && !mLastCities.isEmpty())
            {
                Data data = mLastCities.get(0);
                final boolean nullData = null == data;

                String cityId = nullData ? null : String.valueOf(data.city().id());
                String countryId = nullData ? null : String.valueOf(data.country().id());
                LatLng latLng = nullData ? null : data.location().toLatLng();

                mPOIsOptionsHelper.saveCityId(cityId);
                mPOIsOptionsHelper.saveCountryId(countryId);
                mPOIsOptionsHelper.saveLatLng(latLng);

                shouldHandling = hasTab && !mIsFirstOverview;

                // This is set whether or not a tab matched, so only the first result with cities
                // can ever return true.
                mIsFirstOverview = true;

                // A suggestion is built only when no tab matched and a keyword exists. With an
                // empty area the spannable stays null, so the text is cleared and the line hides.
                if (!hasTab && !TextUtils.isEmpty(mKeyword))
                {
                    SpannableString spannable = null;

                    if (!TextUtils.isEmpty(mArea))
                    {
                        // FORMAT_RESULT takes the area first and the keyword second.
                        String text = String.format(FORMAT_RESULT, mArea, mKeyword);
                        spannable = new SpannableString(text);
                        int indexOf = text.indexOf(mArea);

                        if (indexOf > -1)
                        {
                            // Highlight the area plus the two characters following it
                            int end = indexOf + mArea.length() + 2;
                            // Example: area "Soho" found at index 3 gives end 9. The scale span
                            // widens only the character at index 8, while bold, colour and the
                            // click span cover indexes 3 to 8.
                            spannable.setSpan(new ScaleXSpan(1.6F), indexOf + mArea.length() + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), indexOf, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(COLOR_PRIMARY), indexOf, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The click span has an empty handler and turns off underlining, so
                            // the range looks styled but does nothing when tapped.
                            spannable.setSpan(new ClickableSpan()
                            {
                                @Override
                                public void onClick(View widget)
                                {

                                }

                                @Override
                                public void updateDrawState(TextPaint ds)
                                {
                                    ds.setUnderlineText(false);
                                }
                            }, indexOf, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else
                        {
                            // When the formatted text does not contain the area, no spans are
                            // applied and the pair is logged; the plain text is still shown.
                            AppLogger.getInstance().log(mArea + "," + mKeyword);
                        }
                    }

                    mSuggestionOfSearch.setText(spannable);
                    // The line is shown only when a spannable was built and the result is not
                    // flagged as having an empty POI bank alongside vision results.
                    animateSuggestionVisibility(!poiV2.isPoiBankEmptyButVisionHave() && null != spannable);
                }
            }
        }
        else
        {
            mLastCities = null;
            mCityCenter = null;
            mArea = null;
            mKeyword = null;
            mSid = null;

            // Clearing the helper's location as well stops it from pointing at the previous
            // result's city.
            mPOIsOptionsHelper.saveLatLng(null);
            mPOIsOptionsHelper.saveCountryId(null);
            mPOIsOptionsHelper.saveCityId(null);

            mSuggestionOfSearch.setText(null);
        }

        return shouldHandling;
    }

    /**
     * With exactly one known city, the URL carries that city's latitude and longitude. A null
     * list, an empty list or several cities all fall back to the keyword-only URL.
     */
    public final String buildUrl(String keyword)
    {
        String url;

        Poi3G poi3G = Poi3G.instance();

        final boolean hasLastCities = null != mLastCities;

        if(hasLastCities && mLastCities.size() == 1)
        {
            Data data = mLastCities.get(0);
            Location location = data.location();
            url = poi3G.url(keyword, location.lat(), location.lng());
        }
        else
        {
            url = poi3G.urlWithoutCoordinate(keyword);
        }

        return url;
    }

    public final String getArea()
    {
        return mArea;
    }

    public final AutoCompleteV2 getAutocompleteV2Item()
    {
        return mAutocompleteV2Item;
    }

    /**
     * Returns the center once and clears it, so a second call yields null until a new result or
     * setCityCenter sets it again.
     */
    public final Location consumeCityCenter()
    {
        Location center = mCityCenter;
        mCityCenter = null;
        return center;
    }

    public final void clearAutocompleteV2Item()
    {
        mAutocompleteV2Item = null;
    }

    public final void  clearLastCities()
    {
        mLastCities = null;
    }

    public final void clearSid()
    {
        mSid = null;
    }

    public final List getLastCities()
    {
        return mLastCities;
    }

    public final String getLastLastSearchQuery()
    {
        return mLastLastSearchQuery;
    }

    public final String getLastSearchQuery()
    {
        return mLastSearchQuery;
    }

    public final void setAutocompleteV2Item(AutoCompleteV2 item)
    {
        mAutocompleteV2Item = item;
    }

    public final void setBottomSheetHandling(PoisFragmentTask runnable)
    {
        mBottomSheetHandling = runnable;
    }

    public final void setCityCenter(Location location)
    {
        mCityCenter = location;
    }

    public final void markFirstOverview()
    {
        mIsFirstOverview = true;
    }

    public final void setLastCities(ArrayList list)
    {
        mLastCities = list;
    }

    /**
     * Moves the previous query into the last-but-one slot, which keeps a two-step history.
     */
    public final void pushSearchQuery(String query)
    {
        mLastLastSearchQuery = mLastSearchQuery;
        mLastSearchQuery = query;
    }

    public final void animateSuggestionVisibility(boolean visible)
    {
        int toVisibility = visible ? View.VISIBLE : View.GONE;

        // Does nothing when the view is already at the target visibility, so repeated calls do not
        // restart the animation.
        if(toVisibility != mSuggestionOfSearch.getVisibility())
        {
            int lines = mSuggestionOfSearch.getLineCount();
            // Target height is one line height per line, plus 1.4 more lines when the text wraps,
            // and never below the minimum height. Example: 2 lines of 40 px gives (2 + 1.4) × 40 =
            // 136 px.
            int height = (int) Math.max(mSuggestionOfSearch.getMinHeight(), (lines + (lines > 1 ? 1.4F : 0)) * mSuggestionOfSearch.getLineHeight());

            int finalToVisibility = toVisibility;

            ValueAnimator.AnimatorUpdateListener animatorUpdateListener = animation ->
            {
                // The field is nulled on unbind, so frames that arrive afterwards leave the view
                // alone.
                if(null != mSuggestionOfSearch)
                {
                    float fraction = animation.getAnimatedFraction();
                    float ratio = visible ? fraction : (1F - fraction);
                    mSuggestionOfSearch.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * ratio)));
                    mSuggestionOfSearch.requestLayout();

                    // On the last frame the real visibility is applied, so a hide ends as GONE,
                    // and then the bottom-sheet runnable can react to the new layout.
                    if (fraction >= 1)
                    {
                        mSuggestionOfSearch.setVisibility(finalToVisibility);

                        if(null != mBottomSheetHandling)
                        {
                            mBottomSheetHandling.run();
                        }
                    }
                }
            };

            // The view is made visible first so that a hide visibly collapses and a show grows
            // from zero height.
            mSuggestionOfSearch.setVisibility(View.VISIBLE);
            // The listener reads the animated fraction rather than the animated value and flips it
            // itself when hiding, so the from and to values here do not change the height.
            ValueAnimator animator = ValueAnimator.ofFloat(visible ? 0 : 1, visible ? 1 : 0).setDuration(180);
            animator.addUpdateListener(animatorUpdateListener);
            animator.start();
        }
    }

    public final String getSid()
    {
        return mSid;
    }
}
