/*
 * Static helpers used across the app's Android screens: system bar and keyboard metrics, locale
 * keys, date and duration text, small view animations, map tweaks, file Uri lookups and posting
 * work to the main thread or a fresh thread. Most methods stand alone, but several build on
 * others. The swipe-refresh offset adds getActionBarHeight to getStatusBarHeight, fadeInTextShadow
 * drives applyTextShadow with getProgress, getMemberName falls back to joinNames, and each posting
 * method reduces to its delayed form. Shared values are static constants plus the NAME pattern and
 * a duration format read once at class load, while every date format is built fresh per call.
 */
package com.talraria.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.core.TripInfo;
import com.talraria.app.core.collaboration.observer.EmitApi;
import com.talraria.app.core.collaboration.observer.mytrip.api.ActionRunnable;
import com.talraria.app.customtabs.CustomTabsHelper;
import com.talraria.app.customtabs.WebviewActivity;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.request.Member;
import com.talraria.app.shop.request.CartsRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBank;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import app.task.DispatchTask;
import app.ui.UiUtils;

public class Util {

    /**
     * Zero-pads an integer to at least two digits, as formatTwoDigits uses it: 7 becomes "07" and
     * 12 stays "12".
     */
    private static final String _D_ZERO = "%02d";

    public static final String NEXT_LINE ="\n";
    public static final String UTF_8 ="UTF-8";
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    public static final String KR = "kr";
    /**
     * Percent-encoded form of _PIPE, for use inside URL query values.
     */
    public static final String PIPE = "%7C";
    public static final String _PIPE = "|";
    public static final String COLON = ":";
    public static final String COMMA = ",";
    public static final String DASH = "-";
    public static final String BOTTOM_DASH = "_";
    public static final String SLASH = "/";
    public static final String SPACE = " ";
    public static final String EMPTY = "";
    public static final String SEMI_COLON = ";";
    /**
     * Milliseconds in one day, 86,400,000; formatTimeOfDay wraps its offset by this.
     */
    public static final long ONE_DAY = 1000L*60*60*24;
    public static final int NONE = -1;

    /**
     * Read once when the class is first loaded, so AppParams must already be usable then, and the
     * text does not follow later language changes. setCoverDuration fills its two placeholders
     * with the start and end dates.
     */
    private static final String DURATION_FORMAT_s_s = AppParams.getInstance().getString(R.string.format_my_trips_cover_duration);

    /**
     * Matches one ASCII letter, digit or underscore; joinNames calls find() with it to learn
     * whether a name holds any such character at all.
     */
    public static Pattern NAME = Pattern.compile("[a-zA-Z_0-9]");

    /**
     * A set holding only null, which lets removeAll drop every null element on releases that lack
     * removeIf.
     */
    private static final Set<Object> _NULL = Collections.singleton(null);

  /**
   * Default locale as a BCP 47 tag, such as "en-US" or "ko-KR".
   */
  public static final String currentLanguageTag() {
    return Locale.getDefault().toLanguageTag();
  }

  /**
   * Opens spec over HTTPS and lets the connection follow redirects. On a 200 response it returns
   * the decoded final URL. Any other status, or any exception, yields null.
   */
  public static String resolveRedirect(String spec) {
        HttpsURLConnection connection = null;
        InputStream is = null;
        String realUrl = null;
        try {

            connection = (HttpsURLConnection) new URL(spec).openConnection();
            connection.setInstanceFollowRedirects(true);
            // Sets the process-wide default for every HttpURLConnection created afterwards, not
            // just this one.
            HttpURLConnection.setFollowRedirects(true);
            connection.connect();

            switch (connection.getResponseCode()) {

                case HttpURLConnection.HTTP_OK:

                    is = connection.getInputStream();
                    // Once connected, getURL() reflects the last redirect target, which is what
                    // makes this the resolved address.
                    realUrl = Uri.decode(connection.getURL().toString());
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed and the connection released on every path, failures included.
            try {
                if (null!=is) {
                    is.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            if (null != connection) {
                connection.disconnect();
            }
        }

        return realUrl;
    }

    /**
     * The platform status_bar_height dimension in pixels. When the framework exposes no such
     * resource (identifier 0), it falls back to 24dp converted with this context's display
     * metrics.
     */
    public static final int getStatusBarHeight(Context context) {

        Resources resources = context.getResources();

        int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");

        if (0 < resourceId) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
        }
    }

    /**
     * Height of the system navigation bar in pixels, or 0 when the platform names none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return 0 < resourceId ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * False where the app locale's country measures distance in miles (US, Liberia, Myanmar).
     */
    public static boolean isMetric() {
        String country = getAppLocale().getCountry();
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }

    public static final String formatEstimatedDuration(Context context, long ms) {

        // Negative durations are treated as zero, so they print as zero seconds.
        ms = Math.max(ms, 0);

        // Whole hours first, then the leftover minutes; seconds are dropped unless both are zero.
        // For 3,900,000 ms this gives 1 hour and 5 minutes, and for 7,200,000 ms it gives 2 hours
        // and 0 minutes.
        int hours = (int) (ms / (1000*60*60));
        int min = (int) ((ms - hours * (1000L*60*60)) / (1000*60));

        String unit = "";

      boolean bs = hours == 0 && min == 0;

        // Under one minute only seconds are shown. The singular string is used for 0 and 1 and the
        // plural above that, so 45,000 ms gives 45 seconds.
        if (bs) {
            int sec = (int) (ms / (1000));
            unit = String.format(context.getString( sec > 1 ? R.string.format_my_trips_estimated_duration_secs : R.string.format_my_trips_estimated_duration_sec), sec);

          return unit;
        }

        String hStr = "";
        if (hours > 0) {
            hStr = String.format(context.getString( hours > 1 ? R.string.format_my_trips_estimated_duration_hours : R.string.format_my_trips_estimated_duration_hour), hours);
        }

        String mStr = String.format(context.getString( min > 1 ? R.string.format_my_trips_estimated_duration_mins : R.string.format_my_trips_estimated_duration_min), min);

        // Zero parts are left out: 1 h 5 min joins both strings, 0 h 20 min shows only minutes,
        // and 2 h 0 min shows only hours.
        if (hours > 0 && min > 0) {
            unit = hStr + mStr;
        } else if (hours == 0) {
            unit = mStr;
        } else if (min == 0) {
            unit = hStr;
        }


      return unit;
    }

  /**
   * For an Activity whose keyboard UiUtils already reports as visible, nothing happens, so the
   * toggle can only open the keyboard there. Other contexts toggle unconditionally.
   */
  public static final void toggleKeyboard(Context context) {

    if (context instanceof Activity) {
      if (UiUtils.isKeyboardVisible(((Activity) context))) {
        return;
      }
    }

    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Hides the keyboard attached to view's window, so view needs a window token for this to act.
   */
  public static void hideKeyboard(Context context, View view) {

    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

    if(imm != null)
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * Uses the same visible-keyboard guard as toggleKeyboard. SHOW_FORCED means a later hide with
   * HIDE_NOT_ALWAYS, as in hideKeyboardWithReceiver, leaves this keyboard open.
   */
  public static final void showKeyboard(Context context, View view) {

    if (context instanceof Activity) {
      if (UiUtils.isKeyboardVisible(((Activity) context))) {
        return;
      }
    }

    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
  }

  /**
   * Starts from 56dp using system display metrics and replaces it with the theme's actionBarSize
   * when that attribute resolves. A null context keeps the 56dp value.
   */
  public static final int getActionBarHeight(Context context) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, Resources.getSystem().getDisplayMetrics());

        if (null!=context) {
            Resources r = context.getResources();

            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                height = TypedValue.complexToDimensionPixelSize(tv.data, r.getDisplayMetrics());
            }
        }
        return height;
    }

    /**
     * Wraps offset to one day and sets today's calendar to midnight in the default time zone. The
     * lenient calendar then rolls the seconds into hours and minutes. For 5,400,000 ms the seconds
     * are 5400, and an "HH:mm" format in the default zone prints 01:30.
     */
    public static final String formatTimeOfDay(SimpleDateFormat dateFormat, long offset) {

        offset %= Util.ONE_DAY;

        Calendar c = Calendar.getInstance();

        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, (int) (offset/1000));
        c.set(Calendar.MILLISECOND, 0);

        return dateFormat.format(c.getTime());
    }

    /**
     * Note the argument order: last comes before first. Both ends are inclusive, so first 2 and
     * last 5 refresh four items starting at position 2.
     */
    public static void refreshItemRange(RecyclerView recyclerView, int last, int first) {
        RecyclerView.Adapter r = recyclerView.getAdapter();

        if (null != r) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {

                    // Drops any other queued copy of this runnable so that only one retry is
                    // pending at a time.
                    recyclerView.removeCallbacks(this);

                    // RecyclerView rejects adapter change notices while it computes layout, so the
                    // notice is deferred by reposting until that pass has ended.
                    if (!recyclerView.isComputingLayout()) {
                        r.notifyItemRangeChanged(first, last-first+1);
                    } else {
                        recyclerView.post(this);
                    }
                }
            });
        }
    }

    /**
     * True only when both the first and the second entry equal "kr"; null arrays and arrays
     * shorter than two give false.
     */
    public static boolean isKrInAll(String[] arr) {
        return null != arr && 0 < arr.length && !TextUtils.isEmpty(arr[0]) && KR.equals(arr[0])
                && 1 < arr.length && !TextUtils.isEmpty(arr[1]) && KR.equals(arr[1]);
    }

    /**
     * True when either of the first two entries equals "kr". Later entries are ignored, and null
     * gives false.
     */
    public static boolean isKrInAny(String[] arr) {
        return (null != arr && 0 < arr.length && !TextUtils.isEmpty(arr[0]) && KR.equals(arr[0])) || (null != arr && 1 < arr.length && !TextUtils.isEmpty(arr[1]) && KR.equals(arr[1]));
    }

    /**
     * Reads the device default locale, unlike isMetric, which reads getAppLocale. The countries
     * "us", "lr" and "mm" return false.
     */
    public static boolean isNotExcludedCountry() {
        String country = Locale.getDefault().getCountry().toLowerCase();
        switch (country) {
            case "us":
            case "lr":
            case "mm": return false;
        }

        return true;
    }

    /**
     * Language and country joined by an underscore, such as "ko_KR". It gives "ko" when the locale
     * has no country, and an empty string when it has neither.
     */
    public static String getLocaleKey() {
        List<String> list = new ArrayList<>();

        Locale l = Locale.getDefault();
        String lang = l.getLanguage();

        if (!TextUtils.isEmpty(lang)) {
            list.add(lang);
        }

        String country = l.getCountry();

        if (!TextUtils.isEmpty(country)) {
            list.add(country);
        }

        return TextUtils.join(BOTTOM_DASH, list.toArray());
    }

    /**
     * Language followed by a region suffix. Hong Kong, Taiwan and Macau map to "_tw", Singapore
     * and mainland China map to "_cn", and any other country, or none, adds nothing. A zh-HK
     * locale gives "zh_tw" and en-US gives "en".
     */
    public static String getLocaleWithRegion() {

        Locale l = Locale.getDefault();

        String country = l.getCountry();

        if (!TextUtils.isEmpty(country)) {

            switch (country.toLowerCase()) {

                case "hk":
                case "tw":
                case "mo":

                    country = "_tw";
                    break;

                case "sg":
                case "cn":

                    country = "_cn";
                    break;

                default:
                    country = "";
            }
        } else {
            country = "";
        }

        return l.getLanguage() + country;
    }

    /**
     * Runs two chained phases on the view's message queue. Alpha fades the text in as white over
     * 300 ms; after a further 300 ms, Opacity shrinks a black shadow over 450 ms. Each runnable
     * reposts itself until getProgress reaches 1.
     */
    public static void fadeInTextShadow(TextView textView) {

        int[] colors = new int[]{
          Color.WHITE,
          Color.BLACK
        };

        // Constant true, so the fade runs toward full opacity and the view ends VISIBLE.
        final boolean isShow = true;

        final class Opacity implements Runnable {

            final Animator.AnimatorListener animatorListener;
            final long TIME = 450;
            final long DELAY = 600;

            final long startTime;

            public Opacity(long startTime, Animator.AnimatorListener animatorListener) {
                this.startTime = startTime;
                this.animatorListener = animatorListener;
            }

            @Override
            public void run() {
                textView.removeCallbacks(this);

                // Measured from startTime plus 600 ms, which is about when Alpha's 300 ms fade and
                // its 300 ms delay have passed, so p starts near 0.
                float p = getProgress(TIME, startTime + DELAY);

                if (1 < colors.length) {
                    applyTextShadow(textView, colors[1], p, 0);
                }

                if (p < 1) {
                    textView.post(this);
                } else {
                    textView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

                    // The listener is handed a null Animator, so an implementation must not rely
                    // on that argument; fadeInTextShadow itself passes no listener.
                    if (null != animatorListener) {
                        animatorListener.onAnimationEnd(null);
                    }
                }
            }
        }

        final class Alpha implements Runnable {

            final long TIME = 300;
            final long startTime;
            final Runnable shadow;

            public Alpha(long startTime, Runnable shadow) {
                this.startTime = startTime;
                this.shadow = shadow;
            }

            @Override
            public void run() {
                textView.removeCallbacks(this);

                float p = getProgress(TIME, startTime);

                if (0 < colors.length) {
                    textView.setTextColor(colors[0]);
                }

                // p rises from 0 to 1 over TIME, so alpha goes from clear to opaque while the text
                // color is reset to white on every frame.
                textView.setAlpha(Math.abs((isShow ? p : 1-p)));

                if (p < 1) {
                    textView.post(this);
                } else {
                    // Opacity is queued only once the fade-in has finished.
                    textView.postDelayed(shadow, 300);
                }
            }
        }

        // The view starts clear but visible, so the first Alpha frame fades in from nothing, with
        // the widest shadow already set (p 0, xOffset 2).
        textView.setAlpha(0);
        textView.setAlpha(0);
        textView.setVisibility(View.VISIBLE);

        final long startTime = System.currentTimeMillis();
        final Runnable opacityR = new Opacity(startTime, null);

        applyTextShadow(textView, colors[1], 0, 2);

        final Runnable alphaR = new Alpha(startTime, opacityR);

        textView.setVisibility(View.VISIBLE);
        textView.post(alphaR);
    }

    /**
     * The shadow radius shrinks linearly from 20 at p 0 to 2 at p 1, and its direction turns from
     * startDegree+45 down to 45 degrees. With xOffset 0 the angle runs from 135 to 45 degrees, so
     * at p 1 the radius of 2 gives an offset of about (1.41, 1.41) pixels. Each whole unit of
     * xOffset adds a full turn, leaving the starting direction unchanged.
     */
    public static final void applyTextShadow(TextView textView, int color, float p, float xOffset) {

        float max = 360 * xOffset;
        float startDegree = 90+max;

        float maxTextShadowRadius = 18;

        float offsetRadius = (1-p)*maxTextShadowRadius+2;

        double dx = offsetRadius;
        double dy = offsetRadius;

        // Degrees to radians
        double angle = ((startDegree+45)-startDegree*p) * 0.017453292f;

        textView.setShadowLayer(offsetRadius,
                (float) (dx * Math.cos(angle)),
                (float) (dy * Math.sin(angle)),
                color);
    }

    /**
     * Shows the trip's start and end dates through the shared format. startDate is in epoch
     * seconds, and the end falls days-1 days later, so days of 0 or 1 gives the same date twice.
     * The passed Date is overwritten and left holding the end time. Nothing is set when startDate
     * is not positive or date is null.
     */
    public static final void setCoverDuration(TripInfo tripInfo, TextView textView, Date date) {

        long time = tripInfo.startDate();

        if (0 < time && null != date) {
            date.setTime(time*1000L);
            String start = getDateFormat(DateFormat.MEDIUM).format(date);
            // For a 3-day trip starting at second S, the end is S + 2 × 86,400 seconds, converted
            // to milliseconds only after the addition.
            date.setTime((time+ (Math.max(0, tripInfo.days()-1)*86400L))*1000L);
            String end = getDateFormat(DateFormat.MEDIUM).format(date);
            textView.setText(String.format(DURATION_FORMAT_s_s, start, end));
        }

    }

    public static float spToPx(float sp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * A locale date style such as DateFormat.MEDIUM, formatted in UTC so that an instant prints
     * the same calendar day whatever the device's zone.
     */
    public static DateFormat getDateFormat(int type) {
        DateFormat r = DateFormat.getDateInstance(type , Locale.getDefault());
        r.setTimeZone(UTC);
        return r;
    }

    /**
     * Month and day without padding, in UTC, such as "3/7".
     */
    public static SimpleDateFormat getShortDateFormat() {
        SimpleDateFormat r = new SimpleDateFormat("M/d", Locale.getDefault());
        r.setTimeZone(Util.UTC);
        return r;
    }

    public static SimpleDateFormat getSlashDateFormat() {
        SimpleDateFormat r = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        r.setTimeZone(Util.UTC);
        return r;
    }

    /**
     * Uses the default time zone, unlike the other date formats here. Locale.US keeps the eight
     * digits, year first, in ASCII.
     */
    public static SimpleDateFormat getCompactDateFormat() {
        Locale locale = Locale.US;
        SimpleDateFormat r = new SimpleDateFormat("yyyyMMdd",  locale);
        return r;
    }

    /**
     * Either 24-hour "HH:mm", or 12-hour with the AM/PM marker first and a zero-padded hour.
     * Neither sets a time zone, so the default one applies.
     */
    public static SimpleDateFormat getTimeFormat(boolean is24Format) {
        SimpleDateFormat r = is24Format
                ? new SimpleDateFormat("HH:mm", Locale.getDefault())
                : new SimpleDateFormat("ahh:mm", Locale.getDefault());
        return r;
    }

    /** A new "yyyy-MM-dd" format for dates sent to the server; the caller sets its time zone. */
    public static SimpleDateFormat newDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /** True when the activity's content is laid out under the status bar (drawn edge to edge). */
    public static boolean isImmersiveMode(Activity activity) {
        if (activity == null || activity.getWindow() == null) return false;
        Window window = activity.getWindow();
        int flags = window.getAttributes().flags;
        if ((flags & (android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)) != 0) return true;
        if ((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) return true;
        // Without any of those flags, the content view's top edge is compared with the status bar
        // height. Before layout that position means nothing, so false is returned.
        View content = activity.findViewById(android.R.id.content);
        if (content == null || !content.isLaidOut()) return false;
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        return location[1] < getStatusBarHeight(activity);
    }

    /**
     * Removes every null element in place, so the list must be modifiable.
     */
    public static void removeNulls(List list) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.removeIf(Objects::isNull);
        } else {
            list.removeAll(_NULL);
        }
    }

    /**
     * Applies the raw map_style resource. A missing resource is logged and the map keeps its
     * current style, and a null argument does nothing.
     */
    public static void setMapStyle(Context context, GoogleMap googleMap) {
        if (null != context && null != googleMap) {
            try {

                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style));

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * TextUtils.isDigitsOnly returns true for an empty string, so the emptiness test is what makes
     * "" return false.
     */
    public static boolean isDigits(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    /**
     * Maps the app's saved language name to a Locale; on Android 13 and later the saved name is
     * not read at all. Unknown names, and "NONE", fall back to Locale.getDefault().
     */
    public static Locale getAppLocale() {

        String defaultLang;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            defaultLang = "NONE";
        } else {
            defaultLang = AppParams.getInstance().getDefaultLanguageString();
        }

        Locale l = null;

        switch (defaultLang) {
            case "ENGLISH": l = Locale.ENGLISH; break;
            case "KOREA": l = Locale.KOREA; break;
            case "CHINESE_SIMPLE": l = Locale.SIMPLIFIED_CHINESE; break;
            case "CHINESE_TRADITION": l = Locale.TRADITIONAL_CHINESE; break;
            case "JAPANESE": l = Locale.JAPAN; break;
        }

        return null != l ? l : Locale.getDefault();
    }

    /**
     * Reads the boolean meta-data entry isAnimatingPaddingCity from this activity's manifest
     * declaration. It is false when the entry is absent or the lookup fails.
     */
    public static boolean isAnimatingPaddingCity(Activity activity) {
        Bundle metaData;

        try {
            metaData = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            metaData = null;
        }

        return null != metaData && metaData.getBoolean("isAnimatingPaddingCity");
    }

    public static final void setDefaultSwipeRefreshOffset(Context context, SwipeRefreshLayout refreshLayout) {
        setSwipeRefreshOffset(context, refreshLayout, 1.1f);
    }

    /**
     * The refresh spinner ends below the action bar and status bar, times scale. With 168 px and
     * 72 px, the default scale of 1.1 gives an end offset of 264 px. The start offset is 0, and
     * the false flag keeps the spinner from scaling.
     */
    public static final void setSwipeRefreshOffset(Context context, SwipeRefreshLayout refreshLayout, float scale) {
      int endOffset = (int) ((getActionBarHeight(context) + getStatusBarHeight(context)) * scale);

      refreshLayout.setProgressViewOffset(false, 0, endOffset);
    }

    public static void postOnMainThread(final Runnable r) {
        postDelayedOnMainThread(r, 0);
    }

    /**
     * Creates a new main-looper Handler on each call and returns postDelayed's result. That result
     * is false when the main looper is quitting. The delay is in milliseconds.
     */
    public static boolean postDelayedOnMainThread(final Runnable r, long delay) {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                r.run();

                // Clears any leftover copy of this wrapper from the handler once r has returned.
                handler.removeCallbacks(this);
            }
        }, delay);
    }

    /** Runs r off the main thread, on a thread of its own named threadName. */
    public static void runTask(String threadName, Runnable r) {
        postOnNewThread(threadName, r);
    }

    /** Logs a tap on v as the analytics event its id names; ids without "_D_" parts send nothing. */
    public static void handleViewClick(Activity activity, View v, String prefix) {
        if (activity != null && v != null && v.getId() != View.NO_ID) {
            com.talraria.app.analytics.Analytics.getInstance().trackResourceEvent(v.getId(), prefix);
        }
    }

    public static void postOnNewThread(String threadName, final Runnable r) {
        postDelayedOnNewThread(threadName, r, 0);
    }

    /**
     * Starts a fresh HandlerThread on each call, runs r on it after delay milliseconds and then
     * quits that thread. Every task gets its own thread, so tasks from separate calls may run at
     * the same time.
     */
    public static boolean postDelayedOnNewThread(String threadName, final Runnable r, long delay) {
        final HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        return handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                r.run();

                handler.removeCallbacks(this);

                thread.quit();
            }
        }, delay);
    }

    public static String formatTwoDigits(int d) {
        return String.format(_D_ZERO, d);
    }

    /**
     * Sends a POST to the carts API through PoiBank with a CartsRequest of count and itemId,
     * tagged ReqCode.PUT_INTO_CARTS. Nothing is sent for a null context or an empty itemId.
     */
    public static void putIntoCarts(int count, Context context, String itemId) {
        if (null != context && !TextUtils.isEmpty(itemId)) {
            PoiBank.instance().request(new PoiBank.Builder()
                    .setContext(context)
                    .askJournalHeaders()
                    .setMethod(HttpRequest.Method.POST)
                    .setDomain("https://ec.shop.example/")
                    .setUrl("api/carts")
                    .setRequest(new CartsRequest(count, itemId)), ReqCode.PUT_INTO_CARTS, null);
        }
    }

    /**
     * With isLightStatusBar, the light flag is set so the system draws dark status-bar icons;
     * otherwise only that flag is cleared. Every other visibility flag is kept.
     */
    public static void setStatusBarColor(Window window, int color, boolean isLightStatusBar) {
        window.setStatusBarColor(color);

        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();

        decorView.setSystemUiVisibility(isLightStatusBar
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Shows text cut to showLine lines with "  ... " and showMoreText appended, unless isShowMore
     * is set or the text fits. Lines are measured against the screen width minus the view's
     * horizontal padding, not the view's own width. Null or empty text hides the view (GONE) and
     * clears its movement method.
     */
    public static void setEllipsizedText(TextView textView, String text, boolean isShowMore, int showLine, String showMoreText) {

        SpannableString ss = null;
        MovementMethod m = null;

        if (!TextUtils.isEmpty(text)) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            android.text.TextPaint textPaint = new android.text.TextPaint();
            textPaint.setTextSize(textView.getTextSize());

            int width = dm.widthPixels - textView.getPaddingStart() - textView.getPaddingEnd();

            android.text.StaticLayout staticLayout =
                    android.text.StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                            .setLineSpacing(0, 1)
                            .setEllipsize(TextUtils.TruncateAt.END)
                            .setEllipsizedWidth(4 * width)
                            .build();

            int lineCount = staticLayout.getLineCount();

            boolean isEllipsis = lineCount > showLine && !isShowMore;

            if (isEllipsis) {

                // Index of the last kept line: with showLine 3 and five laid-out lines this is 2,
                // so the cut falls at the end of the third line.
                int start = Math.min(showLine - 1, lineCount);

                int end = Math.min(text.length(), staticLayout.getLineEnd(start));
                String substring = text.substring(0, end);

                String showMore = "  ... " + showMoreText;

                ss = new SpannableString(substring + showMore);

                int startPosition = substring.length();

                // Styles only the appended suffix, from the end of the kept text to the end of the
                // string, and draws it without an underline.
                ss.setSpan(new ClickableSpan() {
                               @Override
                               public void onClick(View view) {
                               }

                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   ds.setUnderlineText(false);
                                   ds.setColor(Color.parseColor("#9b9b9b"));
                               }
                           }, startPosition, startPosition + showMore.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                ss = new SpannableString(text);
            }

            // A method is set only when there is text; empty text passes null and removes any
            // earlier method.
            m = ScrollingMovementMethod.getInstance();
            m.onTakeFocus(textView, ss, View.FOCUS_FORWARD);
        }

        textView.setVisibility(null == ss ? View.GONE : View.VISIBLE);

        textView.setMovementMethod(m);

        textView.setText(ss);
    }

    /**
     * Upper-cases only the first character, using the default locale; null and "" come back
     * unchanged.
     */
    public static String capitalize(String str) {
        return TextUtils.isEmpty(str) ? str : str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Zone id of the default calendar, such as "Asia/Seoul".
     */
    public static String getTimeZoneId() {
        return Calendar.getInstance().getTimeZone().getID();
    }

    /**
     * Builds an Accept-Language value from the device locale list. Each entry after the first is
     * weighted 0.1 lower, never below 0. For the list en-US, ko-KR, ja-JP this gives
     * "en-US,ko-KR;q=0.9,ja-JP;q=0.8".
     */
    public static String getAcceptLanguage() {

        List<String> list = new ArrayList<>();

        String mAcceptedLanguages = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? androidx.core.os.LocaleListCompat.wrap(android.os.LocaleList.getDefault())
                : androidx.core.os.LocaleListCompat.create(Locale.getDefault())).toLanguageTags();
      String[] array = mAcceptedLanguages.split(COMMA);

        for (int i = 0; i < array.length; i++) {

            String language = array[i];

            if (0 != i) {
                language = TextUtils.join(SEMI_COLON, new String[] {language, "q=" + Math.max(0, 1-0.1f*i)});
            }

            list.add(language);
        }

        return TextUtils.join(COMMA, list);
    }

    public interface OnGetCountryListener {
        void onCountry(Context context, String[] args);
    }

    /**
     * Hands the coordinate pairs and the listener to a DispatchTask on a new thread named
     * "Geocode". With a null context it starts nothing and returns false; otherwise it returns
     * true.
     */
    public static boolean geocodeAsync(Context context, float[][] latLngs, OnGetCountryListener l) {

        final boolean isOk = null != context;

        if (isOk) {
            // 25 selects the task type run by DispatchTask
            postOnNewThread("Geocode", new DispatchTask(latLngs, l, context, 25));
        }

        return isOk;
    }

    /**
     * Opens http and https URLs in a Custom Tab with the app's primary color, a title, sharing and
     * fade or slide animations. Other schemes, or a URL without a scheme, are ignored. When no
     * Custom Tabs browser is found, the page opens in WebviewActivity under the "extra.url" extra
     * instead.
     */
    public static void openCustomTab(Activity activity, String url) {

        Uri uri = Uri.parse(url);

        String scheme = (null == uri) ? null :uri.getScheme();

        if (null != scheme && (scheme.startsWith("https") || scheme.startsWith("http"))) {

            // Force an opaque color
            int color = androidx.core.content.ContextCompat.getColor(activity, R.color.primary) | 0xff000000;

            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            // Turns off handing the URL to an external default handler app, so the page stays in
            // the tab.
            intentBuilder.setSendToExternalDefaultHandlerEnabled(false);
            intentBuilder.setShowTitle(true);
            intentBuilder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
            intentBuilder.setStartAnimations(activity, android.R.anim.fade_in, android.R.anim.slide_out_right);
            intentBuilder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.fade_out);
            intentBuilder.setCloseButtonIcon(
                    BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_cross_close));

            intentBuilder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setNavigationBarColor(color).build());

            CustomTabsIntent intent = intentBuilder.build();

            try {
                String packageName = CustomTabsHelper.findCustomTabsPackage(activity);

                if (packageName == null) {

                    Intent in = new Intent(activity, WebviewActivity.class);
                    in.putExtra("extra.url", uri.toString());
                    activity.startActivity(in);

                } else {

                        // Pins the launch to the browser package that was found.
                        intent.intent.setPackage(packageName);

                        intent.launchUrl(activity, uri);
                    }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the Maps compass by its view tag and posts an ActionRunnable to it with the display
     * metrics, an 8dp margin rounded to pixels and the status bar height as offset. At density
     * 2.75 the margin is 22 px. A null mapView, or no compass, does nothing.
     */
    public static void adjustGoogleMapCompass(Context context, View mapView) {

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

        int margin = (int) (8*dm.density + 0.5f);
        int offset = getStatusBarHeight(context);

        View mapCompass = null == mapView ? null : mapView.findViewWithTag("GoogleMapCompass");

        if (null != mapCompass) {
            final View compass = mapCompass;

            compass.post(new ActionRunnable(compass, dm, margin, offset));
        }
    }

    /**
     * Swaps the image of the Maps my-location button, found by its view tag, for the app's own
     * drawable; the tagged view must be an ImageView for the cast to hold.
     */
    public static void setMyLocationIcon(View mapView) {
        View mapMyLocation = null == mapView ? null : mapView.findViewWithTag("GoogleMapMyLocationButton");

        if (null != mapMyLocation) {
            ImageView imageView = (ImageView) mapMyLocation;
            imageView.setImageResource(R.drawable.ic_current_location_rect_ripple);
        }
    }

    /**
     * Returns at once when the alpha already equals the target. Otherwise the animation runs from
     * the opposite extreme, so a view at 0.5 alpha jumps to 1 before fading out.
     * VisibilityAnimatorListener makes the view visible at the start and GONE when a hide
     * finishes.
     */
    public static void fadeView(View view, boolean is_show, long duration) {

        float a = view.getAlpha();
        float b = is_show ? 1 : 0;

        if (b == a) {
            return;
        }

        ObjectAnimator slide =
                ObjectAnimator.ofFloat(
                        view, "alpha", 1-b, b)
                        .setDuration(duration);
        slide.addListener(new VisibilityAnimatorListener(view, is_show));
        slide.start();
    }

    /**
     * Primes the scale at 0 to grow in or at 1 to shrink out, then posts a CircleAnimationRunnable
     * with the listener. A null view does nothing.
     */
    public static void scaleView(View view, boolean show, AnimatorListenerAdapter listenerAdapter) {

        if (null != view) {
            view.setScaleX(show ? 0 : 1);
            view.setScaleY(show ? 0 : 1);
            view.post(new CircleAnimationRunnable(view, show, listenerAdapter));
        }
    }

    /**
     * Returns the nickname when it is set, otherwise joinNames of the first and last names. A null
     * member gives an empty string.
     */
    public static String getMemberName(Member member) {
      return null == member ? EMPTY : TextUtils.isEmpty(member.nickName()) ? Util.joinNames(member.getFirstName(), member.getLastName()) : member.nickName();
    }

    /**
     * Empty strings and the text "null", in any case, count as missing. If either part is missing,
     * the other is returned alone with no space, and two missing parts give "". In Japanese or
     * Chinese locales, names with no ASCII letter, digit or underscore are written last name first
     * with no space. All other cases use the first name, a space, then the last name.
     */
    public static String joinNames(String firstName, String lastName) {

        boolean isEmptyFirstName = TextUtils.isEmpty(firstName) || "null".equals(firstName.toLowerCase());
        boolean isEmptyLastName = TextUtils.isEmpty(lastName) || "null".equals(lastName.toLowerCase());

        if (isEmptyFirstName || isEmptyLastName) {
          return new StringBuilder()
              .append(isEmptyFirstName ? EMPTY : firstName)
              .append(isEmptyLastName ? EMPTY : lastName)
              .toString();
        }

        String name = EMPTY;

        switch (Locale.getDefault().getLanguage()) {
            case "ja":
            case "zh":

                if (NAME.matcher(firstName).find() || NAME.matcher(lastName).find()) {
                    name = firstName + SPACE + lastName;
                } else {
                    name = lastName + firstName;
                }

                break;

            default:
                name = firstName + SPACE + lastName;
                break;
        }

        return name;
    }

    /**
     * The elapsed share of interval since startTime, capped at 1 but not floored, so a future
     * startTime gives a negative value. 150 ms into a 300 ms interval gives 0.5.
     */
    public static float getProgress(long interval, long startTime) {

        float p = (float)(System.currentTimeMillis()-startTime)/interval;
        return p > 1 ? 1 : p;
    }

    /**
     * Turns on the my-location layer and its button only when location permission is held, and
     * turns them off otherwise, then returns that state. Null arguments return false without
     * touching the map.
     */
    public static boolean enableMyLocation(Activity activity, GoogleMap googleMap) {
        boolean isEnabled = false;

        if ((null != activity) && (null != googleMap)) {
            isEnabled = GpsSettingsUtil.hasLocationPermission(activity);

            googleMap.setMyLocationEnabled(isEnabled);
            googleMap.getUiSettings().setMyLocationButtonEnabled(isEnabled);
        }

        return isEnabled;
    }

    /**
     * This is a local broadcast, so only receivers registered through LocalBroadcastManager in
     * this process for ACTION_CLOSE_AI_INSTANCE hear it.
     */
    public static void sendCloseAiBroadcast(Context context) {
        Intent intent = new Intent("ACTION_CLOSE_AI_INSTANCE");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Hides the keyboard for window's token unless it was shown with SHOW_FORCED.
     * keyboardClosedReceiver receives the input method's result code.
     */
    public static final void hideKeyboardWithReceiver(Activity activity, View window, EmitApi.KeyboardClosedReceiver keyboardClosedReceiver) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(window.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, keyboardClosedReceiver);
    }

    /**
     * Deep-copies object by writing it into a Parcel, rewinding, and reading it back with the
     * class loader of its class. object must be non-null and of a type that Parcel.writeValue
     * supports. The Parcel is recycled afterwards.
     */
    public static final Object copyViaParcel(Object object) {

        Parcel parcelable = Parcel.obtain();

        parcelable.writeValue(object);

        // Without rewinding, the read would start past the bytes just written.
        parcelable.setDataPosition(0);

        Object newObj = parcelable.readValue(object.getClass().getClassLoader());

        parcelable.recycle();

        return newObj;
    }

  /**
   * The width of one card when showItem cards, fractions allowed, fill the screen between 16dp
   * side margins with itemSpace gaps between them. At 1080 px and density 3, with itemSpace 24 and
   * showItem 2.5, this is (1080 - 96 - 36) / 2.5 = 379 px.
   */
  public static int calculateItemWidth(int itemSpace, float showItem) {

      final float SIDE_SPACE = Util.dpToPx(16);
      final int width = Resources.getSystem().getDisplayMetrics().widthPixels;

      return (int) ((int) (width-SIDE_SPACE*2-(showItem-1)*itemSpace)/showItem);
  }

  public static float dpToPx(float dp){
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
  }

  /**
   * Splits durationSec into whole days and a remainder, which DateUtils.formatElapsedTime prints
   * as "M:SS" or "H:MM:SS". The parts are reversed so that index 0 is seconds, 1 minutes and 2
   * hours. The comma-separated time_unit and time_units strings must follow that order, with index
   * 3 for days. For 125 s the rest is "2:05", giving 2 minutes then 5 seconds, each with its
   * plural unit.
   */
  public static String formatDuration(int durationSec, Context context){
      String res = null;

      final int days = durationSec / 86400;
      final String restDuration = DateUtils.formatElapsedTime(days > 0 ? durationSec - days * 86400 : durationSec);
      final String[] units = context.getString(R.string.time_unit).split(",");
      final String[] unitsPlural = context.getString(R.string.time_units).split(",");
      String[] times = restDuration.split(":");
      List<String> tempList = Arrays.asList(times);
      // Arrays.asList is backed by times, so this reverses the array itself, and toArray then
      // hands back that same array.
      Collections.reverse(tempList);
      times = tempList.toArray(times);

      List<String> list = new ArrayList<>();



      for(int i = 0; i < times.length; i++) {
          try {
              int num = Integer.parseInt(times[i]);

              if(num > 0) {
                  String unit = num > 1 ? unitsPlural[i] : units[i];
                  list.add(num + unit);
              }
          } catch (NumberFormatException e) {
              e.printStackTrace();
          }
      }

      Collections.reverse(list);

      String[] arr = new String[list.size()];

      list.toArray(arr);

      // Zero parts are dropped: 3600 gives only the hour part, and an exact whole number of days
      // such as 86400 gives only the day part. Zero seconds leaves the list empty and returns null.
      if(list.isEmpty() && days == 0) return res;

      res = TextUtils.join(SPACE, arr);

      // For 90061 s, days is 1 and the rest is 3661, or "1:01:01", so the result is the day part
      // followed by 1 hour, 1 minute and 1 second.
      if(days > 0){
          String resDay = days + "" + (days > 1 ? unitsPlural[3] : units[3]);

          res = list.isEmpty() ? resDay : TextUtils.join(SPACE, new String[]{resDay, res});
      }



      return res;
  }

    /**
     * The extension of a file name without its dot, e.g. "pdf" for "plan.pdf"; empty when the
     * name is null or has no dot.
     */
    public static String fileExtension(String fileName) {
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "gz", and a trailing dot, as in "name.",
        // gives "".
        return dot < 0 || dot == fileName.length() - 1 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The display name of the document at uri, or the last segment of its path when the provider
     * gives none.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (android.database.Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Non-content Uris, missing rows and failed queries all fall back to the last path
        // segment, which may itself be null.
        return TextUtils.isEmpty(name) ? uri.getLastPathSegment() : name;
    }

    /**
     * The file-system path behind uri: the path of a file Uri, or the media store's data column of
     * a content Uri; null when the provider gives none.
     */
    public static String pathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        if ("content".equals(uri.getScheme())) {
            try (android.database.Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Fades view in (made visible first, from clear) or out; listener hears the end of the fade.
     */
    public static void animateVisibility(View view, boolean visible, android.animation.Animator.AnimatorListener listener) {
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        // setListener replaces any listener left on the view's animator, and a null listener
        // clears it. Hiding leaves the view VISIBLE at alpha 0, and only the listener can change
        // that.
        view.animate().alpha(visible ? 1f : 0f).setDuration(200L).setListener(listener).start();
    }
}
