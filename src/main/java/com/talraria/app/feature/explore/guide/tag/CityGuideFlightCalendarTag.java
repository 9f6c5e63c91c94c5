/*
 * Builds a one-month flight-price calendar card for a city guide list from a
 * POIGuide.GuideFlightCalendar. updateView stores the item in mCalendar, sets the header texts,
 * and rebuilds the weekday header and the day grid from scratch as rows of seven. It then shows
 * the legend, button and footnote only when they have content. The button's click goes to the
 * inherited click handler, and getCalendar exposes the item bound last. Two inner view classes cap
 * their measured width so cells don't grow without limit on wide screens.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.feature.explore.enter.cityguide.CityGuideFlightCalendarLayout;
import com.talraria.core.bank.result.POIGuide;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CityGuideFlightCalendarTag extends CityGuideTag {

    /**
     * Days per grid row, matching the seven labels built from SUNDAY to SATURDAY.
     */
    private static final int COLUMN_COUNT = 7;

    @BindView(R.id.category)
    TextView mCategory;

    @BindView(R.id.flightCalendarTitle)
    TextView mTitle;

    @BindView(R.id.flightCalendarMonth)
    TextView mMonth;

    @BindView(R.id.flightCalendarWeekdays)
    LinearLayout mWeekdays;

    @BindView(R.id.flightCalendarDays)
    LinearLayout mDays;

    @BindView(R.id.flightCalendarLegends)
    LinearLayout mLegends;

    @BindView(R.id.flightCalendarCheapLegend)
    View mCheapLegend;

    @BindView(R.id.flightCalendarCheapLegendText)
    TextView mCheapLegendText;

    @BindView(R.id.flightCalendarPeakLegend)
    View mPeakLegend;

    @BindView(R.id.flightCalendarPeakLegendText)
    TextView mPeakLegendText;

    @BindView(R.id.flightCalendarButton)
    TextView mButton;

    @BindView(R.id.flightCalendarNote)
    TextView mNote;

    /**
     * Set by each updateView call that receives a calendar item; null before the first such call.
     */
    private POIGuide.GuideFlightCalendar mCalendar;

    public CityGuideFlightCalendarTag(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(R.layout.adapter_item_city_guide_flight_calendar, context, onClickListener, parent);
    }

    public final POIGuide.GuideFlightCalendar getCalendar() {
        return mCalendar;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 11 dp is 30.25 and becomes 30.
     */
    public final int dpToPx(float dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public final void updateView(int position, Object item) {
        // Other item types return early and leave the previously built grid in place.
        if (!(item instanceof POIGuide.GuideFlightCalendar)) return;

        mCalendar = (POIGuide.GuideFlightCalendar) item;

        mCategory.setText("FLIGHT");
        mCategory.setVisibility(View.VISIBLE);

        String title = mCalendar.title();
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        String monthText = mCalendar.month();
        POIGuide.GuideFlightCalendarRoute route = mCalendar.route();
        // When parseYearMonth returns null, the raw month string is shown as is.
        Calendar monthCalendar = CityGuideFlightCalendarLayout.parseYearMonth(monthText);
        if (monthCalendar != null) {
            Locale locale = Locale.getDefault();
            // The skeleton yields the year and the full month name in the order and form the
            // locale expects.
            String pattern = DateFormat.getBestDateTimePattern(locale, "yMMMM");
            monthText = new SimpleDateFormat(pattern, locale)
                    .format(monthCalendar.getTime());
        }
        String from = route != null && route.origin() != null ? route.origin().cityName() : null;
        String to = route != null && route.destination() != null ? route.destination().cityName() : null;
        // The route suffix "month · from → to" is added only when both city names are non-empty.
        String monthName = TextUtils.isEmpty(from) || TextUtils.isEmpty(to)
                ? monthText : TextUtils.concat(monthText, " · ", from, " → ", to).toString();
        mMonth.setText(monthName);

        // The holder is reused, so old labels are removed first; without this, each bind would
        // append another seven.
        mWeekdays.removeAllViews();
        mWeekdays.setGravity(Gravity.CENTER_HORIZONTAL);

        // The array is indexed by the Calendar constants 1 (SUNDAY) to 7 (SATURDAY), and index 0
        // is empty, which is why the loop uses these bounds.
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView text = new CalendarWeekdayView(getContext());
            text.setGravity(Gravity.CENTER);

            String weekday = weekdays[i];
            String lang = Locale.getDefault().getLanguage();
            // For Chinese the listed prefix characters are removed, leaving only the short day
            // mark.
            if (Locale.CHINESE.getLanguage().equals(lang)) {
                weekday = weekday.replace("星期", "")
                        .replace("週", "")
                        .replace("周", "");
            }

            text.setText(weekday);
            text.setTextColor(getContext().getColor(R.color.ca1a1a1));
            text.setTextSize(12);
            // A zero width with weight 1 splits the row equally among the seven labels.
            mWeekdays.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }

        // monthText was replaced by the formatted label above, so the raw value is read again for
        // parsing.
        monthText = mCalendar.month();
        List<POIGuide.GuideFlightCalendarCell> cells = mCalendar.cells();
        mDays.removeAllViews();

        // A null cell list is treated as empty; leading blanks can then still produce one blank
        // row.
        if (cells == null) {
            cells = new ArrayList<>();
        }

        Calendar first = CityGuideFlightCalendarLayout.parseYearMonth(monthText);
        int leadingBlanks = first == null ? 0 : first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // leadingBlanks is the parsed weekday's offset from Sunday (0 to 6), or 0 when parsing
        // fails. Example: an offset of 3 with 31 cells gives 34 slots, padded by (7 - 34 % 7) % 7
        // = 1 to 35, which is five rows.
        int totalSlots = leadingBlanks + cells.size();
        // Pad the last row to a full week
        totalSlots += totalSlots == 0 ? 0 : (COLUMN_COUNT - totalSlots % COLUMN_COUNT) % COLUMN_COUNT;

        Calendar firstDay = CityGuideFlightCalendarLayout.parseYearMonth(monthText);
        // Slots with an index below this offset become blank spacers before the first cell.
        int firstDayOfWeek = firstDay == null ? 0 : firstDay.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        LinearLayout row = null;
        int cellIndex = 0;

        for (int i = 0; i < totalSlots; i++) {
            // A new row starts at every multiple of seven; since i starts at 0, row is set before
            // its first use below.
            if (i % COLUMN_COUNT == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                mDays.addView(row, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            View cellView;
            // Blank and trailing slots still get a SquareDayView so they are sized like day
            // squares and the columns stay aligned.
            if (i < firstDayOfWeek || cellIndex >= cells.size()) {
                cellView = new SquareDayView(getContext());
            } else {
                // Cells fill the slots in list order after the blanks; the printed number comes
                // from cell.day(), not from the slot index.
                final POIGuide.GuideFlightCalendarCell cell = cells.get(cellIndex++);
                SquareDayView day = new SquareDayView(getContext());
                int bgColor;
                // Types 2 and 1 each get their own colour and any other type gets the neutral one;
                // the legend code below pairs type 2 with the cheap text and type 1 with the peak
                // text.
                switch (cell.type()) {
                    case 2:
                        bgColor = getContext().getColor(R.color.ce7f6ea);
                        break;
                    case 1:
                        bgColor = getContext().getColor(R.color.cfff4f8);
                        break;
                    default:
                        bgColor = getContext().getColor(R.color.cf4f4f4);
                }

                GradientDrawable dayBackground = new GradientDrawable();
                dayBackground.setColor(bgColor);
                dayBackground.setCornerRadius(dpToPx(11));
                day.setBackground(dayBackground);

                TextView number = new TextView(getContext());
                number.setGravity(Gravity.CENTER);
                number.setText(String.valueOf(cell.day()));
                number.setTextColor(getContext().getColor(R.color.c1a1a1a));
                number.setTextSize(15);
                // Only type 2 days are bold.
                if (cell.type() == 2) {
                    number.setTypeface(number.getTypeface(), Typeface.BOLD);
                }
                day.addView(number, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                // Type 2 days also get a 5 dp round dot 6 dp above the bottom edge; because it is
                // added after the number, the FrameLayout draws it on top.
                if (cell.type() == 2) {
                    View bottomDot = new View(getContext());
                    int dotColor = getContext().getColor(R.color.c239b19);
                    GradientDrawable dotBackground = new GradientDrawable();
                    dotBackground.setShape(GradientDrawable.OVAL);
                    dotBackground.setColor(dotColor);
                    bottomDot.setBackground(dotBackground);
                    FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dpToPx(5), dpToPx(5));
                    dotParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    dotParams.bottomMargin = dpToPx(6);
                    day.addView(bottomDot, dotParams);
                }
                cellView = day;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f);
            // A 3 dp margin on each side leaves 6 dp between neighbouring squares.
            params.setMargins(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
            row.addView(cellView, params);
        }

        // Null entries are skipped, and if several legends share a type, the last one's text wins.
        List<POIGuide.GuideFlightCalendarLegend> legends = mCalendar.legend();
        String cheapText = null;
        String peakText = null;
        if (legends != null) {
            for (POIGuide.GuideFlightCalendarLegend legend : legends) {
                if (legend == null) continue;
                if (legend.type() == 2) {
                    cheapText = legend.text();
                } else if (legend.type() == 1) {
                    peakText = legend.text();
                }
            }
        }

        boolean hasCheapLegend = !TextUtils.isEmpty(cheapText);
        mCheapLegend.setVisibility(hasCheapLegend ? View.VISIBLE : View.GONE);
        mCheapLegendText.setText(hasCheapLegend ? cheapText : null);

        boolean hasPeakLegend = !TextUtils.isEmpty(peakText);
        mPeakLegend.setVisibility(hasPeakLegend ? View.VISIBLE : View.GONE);
        mPeakLegendText.setText(hasPeakLegend ? peakText : null);
        // The legend container is collapsed when neither legend has text.
        mLegends.setVisibility(hasCheapLegend || hasPeakLegend ? View.VISIBLE : View.GONE);

        DiscoverLayoutCellRequest.DiscoverLayoutMore more = mCalendar.button();
        // The button needs non-empty text and a non-null action; otherwise it is hidden and its
        // text cleared so a reused view shows nothing stale.
        boolean hasButton = more != null && !TextUtils.isEmpty(more.text()) && more.action() != null;
        mButton.setVisibility(hasButton ? View.VISIBLE : View.GONE);
        mButton.setText(hasButton ? more.text() : null);

        String note = mCalendar.footnote();
        mNote.setText(note);
        mNote.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
    }

    /**
     * Called through the debounced listener set in the binding; forwards to the inherited click.
     */
    @OnClick(R.id.flightCalendarButton)
    public void onButtonClick(View view) {
        click(view);
    }

    /**
     * Weekday label whose width is capped at 66 dp, while the height follows the incoming spec.
     */
    private class CalendarWeekdayView extends AppCompatTextView {
        public CalendarWeekdayView(Context context) {
            super(context, null);
        }

        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int maxWidth = dpToPx(66);
            int size = Math.min(width, maxWidth);
            // Example: at density 1, a 100 px slot gives min(100, 66) = 66, forced as an EXACTLY
            // width.
            int widthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightMeasureSpec);
        }
    }

    /**
     * Day cell whose height is forced equal to its width, capped at 60 dp, so each row is as tall
     * as its squares are wide.
     */
    private class SquareDayView extends FrameLayout {
        public SquareDayView(Context context) {
            super(context);
        }

        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int maxWidth = dpToPx(60);
            int size = Math.min(width, maxWidth);
            int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            // The same spec for both dimensions makes the view square: a 50 px slot yields 50 x
            // 50, and a 120 px slot at density 1 yields 60 x 60.
            super.onMeasure(spec, spec);
        }
    }
}
