package comparators;

import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.core.bank.result.Urls;

import java.util.Comparator;

/**
 * One comparator for several lists, chosen by the code its callers pass:
 * 8 orders one day's POIs by sequence index; 13 and 17 order POIs by day, then sequence index;
 * 9, 10 and 14 put a place's links in the order the detail cells show them (website, wiki,
 * facebook, then the rest); 11 orders photos by the time taken; 12 orders a filtered photo list by
 * distance to the target.
 */
public class OpenDayComparator implements Comparator
{
    private final int mType;

    public OpenDayComparator(int type)
    {
        mType = type;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        switch (mType)
        {
            case 8:
                return bySequence((POIInTripRequest) o1, (POIInTripRequest) o2);
            case 9:
            case 10:
            case 14:
                return Integer.compare(urlRank((Urls) o1), urlRank((Urls) o2));
            case 11:
                return Long.compare(((ImageExt) o1).getDateLong(), ((ImageExt) o2).getDateLong());
            case 12:
                return Integer.compare(((ImageExt) o1).getDistance(), ((ImageExt) o2).getDistance());
            case 13:
            case 17:
            {
                POIInTripRequest p1 = (POIInTripRequest) o1;
                POIInTripRequest p2 = (POIInTripRequest) o2;
                int day = Integer.compare(p1.daySequence(), p2.daySequence());
                return day != 0 ? day : bySequence(p1, p2);
            }
            default:
                throw new IllegalArgumentException("type " + mType);
        }
    }

    private static int bySequence(POIInTripRequest p1, POIInTripRequest p2)
    {
        return p1.getPoiSequenceBigIndex().compareTo(p2.getPoiSequenceBigIndex());
    }

    private static int urlRank(Urls urls)
    {
        switch (urls.type())
        {
            case Urls.Type.OfficialWebsite:
                return 0;
            case Urls.Type.Wiki:
                return 1;
            case Urls.Type.Facebook:
                return 2;
            default:
                return 3;
        }
    }
}
