/*
 * Gson models for a city guide. GuideData holds the layout sections, the city info (description,
 * local info items and cover photo) and a flight price calendar. Each piece shown in the guide
 * implements GuideElement, whose type() gives a view type, mostly a CityGuideType constant and
 * otherwise a fixed number. GuideLocalInfo, GuideLayoutDivide and GuideCover have no serialized
 * fields and are built in code. GuideDescription keeps expand state and a city name alongside its
 * parsed text.
 */
package com.talraria.core.bank.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.talraria.app.feature.discover.DiscoverLayoutCellRequest;
import com.talraria.app.util.TextExpandUtil;
import com.talraria.core.bank.PoiBankResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class POIGuide extends PoiBankResult
{
    @Expose
    @SerializedName("data")
    private GuideData data;

    /**
     * Null when the response has no "data" object.
     */
    public GuideData data()
    {
        return data;
    }

    /**
     * Source-only retention, so the annotation leaves nothing in the class files; the constants
     * 1000 to 1005 are the view type codes the elements return.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CityGuideType
    {
        int DESCRIPTION = 1000;
        int LOCAL_INFO = 1001;
        int LAYOUT_EDITORIAL_CONTENT = 1002;
        int RECOMMEND_TRIP = 1003;
        int LAYOUT = 1004;
        int DIVIDE = 1005;
    }

    /**
     * Common view type contract; GuideCover and GuideFlightCalendar return 999 and 1006, which are
     * not among the constants above.
     */
    public interface GuideElement
    {
        @CityGuideType
        int type();
    }

    /**
     * The top-level "data" object; any section missing from the JSON stays null.
     */
    public static class GuideData
    {
        @Expose
        @SerializedName("layouts")
        private List<GuideLayout> layouts;

        @Expose
        @SerializedName("city_info")
        private GuideCityInfo city_info;

        public GuideCityInfo cityInfo()
        {
            return city_info;
        }

        /**
         * Null when "layouts" is absent, so callers must check before iterating.
         */
        public List<GuideLayout> layouts()
        {
            return layouts;
        }

        @Expose
        @SerializedName("flight_calendar")
        private GuideFlightCalendar flight_calendar;

        public GuideFlightCalendar flightCalendar()
        {
            return flight_calendar;
        }
    }

    /**
     * The "city_info" object: the description text, the local info items and the cover photo.
     */
    public static class GuideCityInfo
    {
        @Expose
        @SerializedName("description")
        private GuideDescription description;

        @Expose
        @SerializedName("local_info")
        private List<GuideLocalInfoItem> local_info;

        public GuideDescription description()
        {
            return description;
        }

        public List<GuideLocalInfoItem> localInfo()
        {
            return local_info;
        }

        /**
         * The cover photo as parsed; GuideCover takes a Photo like this one together with a title
         * and subtitle.
         */
        @Expose
        @SerializedName("cover")
        private Photo cover;

        public Photo cover()
        {
            return cover;
        }
    }

    /**
     * One "layouts" section; its style picks the view type and its id can cap how many cells are
     * returned.
     */
    public static class GuideLayout implements GuideElement
    {
        private static final String RECOMMEND_TRIP = "recommend_trip";
        private static final String EDITORIAL_CONTENT = "editorial_content";

        @Expose
        @SerializedName("style")
        private String style;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("data")
        private List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data;

        /**
         * Returns the parsed list itself unless the id is "recommend_trip". In that case it
         * returns a subList view of the first min(size, 3) cells: 5 cells give cells 0 to 2, and 2
         * cells give both. Writes through that view reach the parsed list.
         */
        public List<DiscoverLayoutCellRequest.DiscoverLayoutCell> data()
        {
            final String id = id();

            // A null or empty id skips the switch, which would otherwise throw on a null string.
            if(!TextUtils.isEmpty(id))
            {
                switch (id)
                {
                    // Recommended trips show at most three cells.
                    case RECOMMEND_TRIP:
                        return data.subList(0, Math.min(data.size(), 3));
                }
            }

            return data;
        }

        public String id()
        {
            return id;
        }

        public String style()
        {
            return style;
        }

        public String title()
        {
            return title;
        }

        /**
         * Maps the style in two steps: "0" goes to 3, "1" to 0, "2" to 1 and any other text to -1.
         * Then 0 becomes RECOMMEND_TRIP, 1 becomes LAYOUT_EDITORIAL_CONTENT and everything else
         * becomes LAYOUT. So "1" gives 1003, "2" gives 1002, and both "0" and an unknown style
         * such as "9" give 1004.
         */
        @Override
        public int type()
        {
            final String style = style();
            int return_ = CityGuideType.LAYOUT;

            // A null or empty style never enters the switches and keeps LAYOUT.
            if(!TextUtils.isEmpty(style))
            {
                // Marks an unmatched style; the default branch below turns it into LAYOUT.
                return_ = -1;

                switch (style)
                {
                    case "0":
                        return_ = 3;
                        break;
                    case "1":
                        return_ = 0;
                        break;
                    case "2":
                        return_ = 1;
                        break;
                }

                switch (return_)
                {
                    case 0:
                        return_ = CityGuideType.RECOMMEND_TRIP;
                        break;
                    case 1:
                        return_ = CityGuideType.LAYOUT_EDITORIAL_CONTENT;
                        break;
                    default:
                        return_ = CityGuideType.LAYOUT;
                        break;
                }
            }
            return return_;
        }
    }

    /**
     * The city description text, with expand state read and set through the TextExpandCallback
     * methods.
     */
    public static class GuideDescription implements GuideElement, TextExpandUtil.TextExpandCallback
    {
        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("source")
        private GuideSource source;

        /**
         * Starts false until setDescriptionExpand changes it, and carries no Gson annotation.
         */
        private boolean mIsExpand;

        private String mCityName;

        /** The name of the city the description is about; not part of the JSON. */
        public GuideDescription setCityName(String cityName)
        {
            mCityName = cityName;
            return this;
        }

        /**
         * Null until setCityName is called.
         */
        public String cityName()
        {
            return mCityName;
        }

        /**
         * Returns the "text" field under the name the callback interface uses.
         */
        @Override
        public String description()
        {
            return text;
        }

        @Override
        public boolean isDescriptionExpand()
        {
            return mIsExpand;
        }

        public GuideSource source()
        {
            return source;
        }

        /**
         * Returns this so the call can be chained, as the other setters here do.
         */
        @Override
        public GuideDescription setDescriptionExpand(boolean expand)
        {
            mIsExpand = expand;
            return this;
        }

        @Override
        public int type()
        {
            return CityGuideType.DESCRIPTION;
        }
    }

    /**
     * A single view element grouping local info items; it keeps the list it is given, not a copy.
     */
    public static class GuideLocalInfo implements GuideElement
    {
        private List<GuideLocalInfoItem> mItems;

        public GuideLocalInfo(List<GuideLocalInfoItem> items)
        {
            mItems = items;
        }

        public List<GuideLocalInfoItem> items()
        {
            return mItems;
        }

        @Override
        public int type()
        {
            return CityGuideType.LOCAL_INFO;
        }
    }

    /**
     * One "local_info" entry with an icon, a title, text and a source, plus a GuideDetail of extra
     * values.
     */
    public static class GuideLocalInfoItem
    {
        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("detail")
        private GuideDetail detail;

        @Expose
        @SerializedName("text")
        private String text;

        @Expose
        @SerializedName("source")
        private GuideSource source;

        public GuideDetail detail()
        {
            return detail;
        }

        public String icon()
        {
            return icon;
        }

        public GuideSource source()
        {
            return source;
        }

        public String text()
        {
            return text;
        }

        public String title()
        {
            return title;
        }
    }

    /**
     * Extra values for a local info entry. Gson leaves a missing int key at 0, so a temperature or
     * voltage of 0 cannot be told apart from an absent one.
     */
    public static class GuideDetail
    {
        @Expose
        @SerializedName("unit")
        private String unit;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("country")
        private String country;

        @Expose
        @SerializedName("min_temperature")
        private int min_temperature;

        @Expose
        @SerializedName("max_temperature")
        private int max_temperature;

        @Expose
        @SerializedName("symbol")
        private String symbol;

        @Expose
        @SerializedName("voltage")
        private int voltage;

        public String country()
        {
            return country;
        }

        public int maxTemperature()
        {
            return max_temperature;
        }

        public int minTemperature()
        {
            return min_temperature;
        }

        public String name()
        {
            return name;
        }

        public String symbol()
        {
            return symbol;
        }

        public String unit()
        {
            return unit;
        }

        public int voltage()
        {
            return voltage;
        }
    }

    /**
     * The origin of a text: a link, a title and an int type whose values are not interpreted here.
     */
    public static class GuideSource
    {
        @Expose
        @SerializedName("link")
        private String link;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("type")
        private int type;

        public String link()
        {
            return link;
        }

        public String title()
        {
            return title;
        }

        public int type()
        {
            return type;
        }
    }

    /**
     * A separator element with no data; only its DIVIDE type matters.
     */
    public static class GuideLayoutDivide implements GuideElement
    {
        @Override
        public int type()
        {
            return CityGuideType.DIVIDE;
        }
    }
    /**
     * The city's cover photo with a title and subtitle, shown first in the guide (view type 999).
     */
    public static class GuideCover implements GuideElement
    {
        private final Photo mCover;
        private final String mTitle;
        private final String mSubtitle;

        /**
         * Stores the three values as given, with no checks for null.
         */
        public GuideCover(Photo cover, String title, String subtitle)
        {
            mCover = cover;
            mTitle = title;
            mSubtitle = subtitle;
        }

        public Photo cover()
        {
            return mCover;
        }

        public String title()
        {
            return mTitle;
        }

        public String subtitle()
        {
            return mSubtitle;
        }

        @Override
        public int type()
        {
            return 999;
        }
    }

    /**
     * A month of flight prices to the city (view type 1006): the route, one cell per day, the
     * legends of the cell types (1 peak, 2 cheap), a button and a footnote.
     */
    public static class GuideFlightCalendar implements GuideElement
    {
        @Expose
        @SerializedName("title")
        private String title;

        /**
         * Kept as the raw string from JSON; nothing here parses it.
         */
        @Expose
        @SerializedName("month")
        private String month;

        @Expose
        @SerializedName("route")
        private GuideFlightCalendarRoute route;

        @Expose
        @SerializedName("cells")
        private List<GuideFlightCalendarCell> cells;

        @Expose
        @SerializedName("legend")
        private List<GuideFlightCalendarLegend> legend;

        /**
         * Reuses the discover layout "more" model for the calendar's button.
         */
        @Expose
        @SerializedName("button")
        private DiscoverLayoutCellRequest.DiscoverLayoutMore button;

        @Expose
        @SerializedName("footnote")
        private String footnote;

        public String title()
        {
            return title;
        }

        public String month()
        {
            return month;
        }

        public GuideFlightCalendarRoute route()
        {
            return route;
        }

        /**
         * Null when "cells" is absent; the list keeps the JSON order.
         */
        public List<GuideFlightCalendarCell> cells()
        {
            return cells;
        }

        public List<GuideFlightCalendarLegend> legend()
        {
            return legend;
        }

        public DiscoverLayoutCellRequest.DiscoverLayoutMore button()
        {
            return button;
        }

        public String footnote()
        {
            return footnote;
        }

        /**
         * 1006 follows DIVIDE (1005) but is not one of the CityGuideType constants.
         */
        @Override
        public int type()
        {
            return 1006;
        }
    }

    /**
     * The "route" object: an origin and a destination city, each holding only a city name.
     */
    public static class GuideFlightCalendarRoute
    {
        @Expose
        @SerializedName("origin")
        private GuideFlightCalendarCity origin;

        @Expose
        @SerializedName("destination")
        private GuideFlightCalendarCity destination;

        public GuideFlightCalendarCity origin()
        {
            return origin;
        }

        public GuideFlightCalendarCity destination()
        {
            return destination;
        }
    }

    public static class GuideFlightCalendarCity
    {
        @Expose
        @SerializedName("city_name")
        private String city_name;

        /**
         * The only field the calendar's city carries.
         */
        public String cityName()
        {
            return city_name;
        }
    }

    /** One day of the calendar; type 1 is a peak day, 2 a cheap one, anything else plain. */
    public static class GuideFlightCalendarCell
    {
        @Expose
        @SerializedName("day")
        private int day;

        @Expose
        @SerializedName("type")
        private int type;

        public int day()
        {
            return day;
        }

        public int type()
        {
            return type;
        }
    }

    /** The text explaining one cell type (1 peak, 2 cheap). */
    public static class GuideFlightCalendarLegend
    {
        @Expose
        @SerializedName("type")
        private int type;

        @Expose
        @SerializedName("text")
        private String text;

        public int type()
        {
            return type;
        }

        public String text()
        {
            return text;
        }
    }
}
