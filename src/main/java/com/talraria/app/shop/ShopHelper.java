/*
 * Static helpers for the shop and trip-planning screens: they format dates, card warnings and
 * payment call names, add up protobuf-style byte sizes, start activities, and edit the SortedList
 * of PoiInTripWrapper rows that lays out a trip as headers, day dividers, POI rows and footers
 * joined by next and last links. The list-editing methods get a list from NewSortList, change it,
 * and hand it back through release, fillList or createTripAdapter. Several of them also change
 * shared singletons (PoiInTripRequestMgr, TripRequestMgr, PoiInTripWrapperMgr, GalleryClark) or
 * write through SugarTransactionHelper. The walks in addPoiWrappersSorted and reindexDays follow
 * the next links, and relinkWrappers rebuilds those links in list order.
 */
package com.talraria.app.shop;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.SortedList.BatchedCallback;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.R;
import com.talraria.app.core.collaboration.observer.NewSortList;
import com.talraria.app.core.collaboration.observer.mytrip.api.TransactionAction;
import com.talraria.app.feature.alarm.CheckPOIAlarm;
import com.talraria.app.feature.explore.detail.gallery.GalleryClark;
import com.talraria.app.feature.explore.detail.gallery.PoiDetailGalleryActivity;
import com.talraria.app.feature.journals.picker.ImageExt;
import com.talraria.app.feature.trip.edit.adapter.MyTripPlansEditItemAdapter;
import com.talraria.app.feature.trip.edit.adapter.wrapper.PoiInTripWrapper;
import com.talraria.app.feature.trip.edit.adapter.wrapper.comparable.PoiInTripWrapperComparable;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.PoiInTripRequestMgr;
import com.talraria.app.feature.trip.edit.adapter.wrapper.mgr.arrange.PoiInTripWrapperMgr;
import com.talraria.app.feature.trip.enter.TripRequestMgr;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.cloud.ReindexDaySequenceRequest;
import com.talraria.app.shop.product.ProductFlow;
import com.talraria.app.shop.request.DateValue;
import com.talraria.app.shop.request.ProductRequest;
import com.talraria.app.shop.tag.card.FocusRunnable;
import com.talraria.app.util.Util;
import com.talraria.core.bank.parser.PoiIdFilter;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Photo;
import com.talraria.core.cipher.db.SugarTransactionHelper;
import com.talraria.core.recyclerview.diff.DiffTripDetailList;

import com.google.android.gms.dynamic.IObjectWrapper;
import app.rules.RuleImporter;
import comparators.OpenDayComparator;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, and the abstract modifier means the class cannot be created with new.
 */
public abstract class ShopHelper {
    /**
     * Starts from a fixed map of card type code to warning resource, removes each type the product
     * accepts, and joins the distinct non-zero warning strings with newlines. It returns null when
     * none are left. Example: accepted types {1} leave keys 2 and 3, key 3 maps to 0 and is
     * skipped, so only the string for key 2 comes back. Keys 1 and 2 share one resource, so the
     * HashSet turns them into a single line.
     */
    public static String getCreditCardWarning(Goods.CreditCardTypes creditCardTypes, Context context) {
        // Card type -> warning shown when that type is not accepted (0 = no warning)
        HashMap<Integer, Integer> warningMap = new HashMap<>();
        warningMap.put(3, 0);
        warningMap.put(2, R.string._all_payment_have_to_be_made_by_credit_card_valid_for_more_than_six_months_debit_cards_will_not_be_accepted);
        warningMap.put(1,
                R.string._all_payment_have_to_be_made_by_credit_card_valid_for_more_than_six_months_debit_cards_will_not_be_accepted);
        int[] cardTypes = creditCardTypes.cardTypes();
        // A null array counts as no accepted types, so every warning stays in the map.
        if (cardTypes == null) cardTypes = new int[0];
        for (int i = 0; i < cardTypes.length; i++) warningMap.remove(cardTypes[i]);
        HashSet<String> stringSet = new HashSet<>();
        for (Integer value : warningMap.values()) {
            // A value of 0 marks a type with no warning, so it is never looked up as a resource.
            if (value != 0) stringSet.add(context.getString(value));
        }
        if (!stringSet.isEmpty()) {
            ArrayList<String> sortArrayList = new ArrayList<>(stringSet);
            Collections.reverse(sortArrayList);
            String[] strings = new String[stringSet.size()];
            stringSet.toArray(strings);
            return TextUtils.join("\n", strings);
        }
        return null;
    }

    /**
     * Returns {year, month, dayOfMonth} for an epoch-millisecond value, read in the Util.UTC zone.
     * The month is Calendar's zero-based value, so a time in March gives 2.
     */
    public static int[] toYearMonthDay(long v) {
        int[] yearMonthDay = new int[3];

        try {
            Calendar calendar = Calendar.getInstance(Util.UTC);
            calendar.setTimeInMillis(v);
            yearMonthDay[0] = calendar.get(Calendar.YEAR);
            yearMonthDay[1] = calendar.get(Calendar.MONTH);
            yearMonthDay[2] = calendar.get(Calendar.DAY_OF_MONTH);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return yearMonthDay;
    }

    /**
     * Only the start of the range is formatted, using Util's compact date format. The end is
     * ignored.
     */
    public static String formatStartDate(DateValue value) {
        return Util.getCompactDateFormat().format(value.startLong());
    }


    /**
     * The division truncates before the doubling. Example: (7, 2, 1) gives 7 / 2 = 3, then 3 * 2 =
     * 6, then 6 + 1 = 7.
     */
    public static int quotientTwicePlus(int dividend, int divisor, int remainder) {
        return (dividend / divisor * 2) + remainder;
    }


    /**
     * Adds the tag size for field number size1 to the other three counts as they are. Example:
     * size1 = 1 gives tag 8, which takes one byte, so (1, 2, 3, 4) returns 10.
     */
    public static int computeSerializedSize(int size1, int size2, int size3, int remaining) {
        return computeTagSize(size1) + size2 + size3 + remaining;
    }


    /**
     * The product a * b is taken in int arithmetic before the division, and the result is never
     * below floor. Example: (5, 3, 2, 1, 10) gives 15 / 2 = 7, then 7 + 1 = 8, and max(8, 10) =
     * 10.
     */
    public static int maxScaledValue(int a, int b, int divisor, int remainder, int floor) {
        return Math.max((a * b / divisor) + remainder, floor);
    }


    /**
     * Adds the string's char count, not its encoded byte count. A null s throws
     * NullPointerException.
     */
    public static int computeStringFieldSize(int base, int length, String s) {
        return base + length + s.length();
    }

    /**
     * The parcel is recycled before returning, so the caller must not read from it or reuse it
     * afterwards.
     */
    public static IObjectWrapper readBinderInterface(Parcel data) {
        IObjectWrapper serviceInterface = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        data.recycle();
        return serviceInterface;
    }


    /**
     * capacity only presizes the builder. The result is s1 followed by value in decimal, so ("id",
     * 7) gives "id7".
     */
    public static String concatWithNumber(int capacity, int value, String s1) {
        StringBuilder builder = new StringBuilder(capacity).append(s1).append(value);
        return builder.toString();
    }


    /**
     * The parts join in argument order, so ("w", 3, "x", 4) gives "w3x4". capacity only affects
     * the builder's first allocation.
     */
    public static String concatMixedParts(int capacity, String s1, int a, String s2, int b) {
        StringBuilder builder = new StringBuilder(capacity)
                .append(s1)
                .append(a)
                .append(s2)
                .append(b);
        return builder.toString();
    }


    /**
     * The parts join as prefix, then the decimal number, then suffix. For example ("a", 8, 5, "b")
     * gives "a5b".
     */
    public static String concatTail(String prefix, int capacity, int number, String suffix) {
        StringBuilder builder = new StringBuilder(capacity)
                .append(prefix)
                .append(number)
                .append(suffix);
        return builder.toString();
    }


    /**
     * Only tag goes through computeTagSize. offset and limit are added as byte counts that are
     * already computed.
     */
    public static int computeSizeWithTag(int tag, int offset, int limit) {
        return computeTagSize(tag) + offset + limit;
    }

    /**
     * Same sum as computeSerializedSize, with fieldCount used as the field number of the tag.
     */
    public static int computeSizeWithTagAndCount(int fieldCount, int baseSize, int packedSize, int countBytes) {
        return computeTagSize(fieldCount) + baseSize + packedSize + countBytes;
    }


    /**
     * prefixSize is treated as a field number here, not as a byte count.
     */
    public static int computeSizeWithPrefix(int prefixSize, int contentSize, int totalSize) {
        return computeTagSize(prefixSize) + contentSize + totalSize;
    }

    /**
     * Tag bytes, then the length prefix bytes, then the content bytes. Example: tag 3 gives 24,
     * which takes one byte, so (3, 1, 10) returns 12.
     */
    public static int computeSizeWithLength(int tag, int lengthBytes, int contentLength) {
        return computeTagSize(tag) + lengthBytes + contentLength;
    }

    /**
     * Bytes a protobuf field tag takes on the wire: the varint length of fieldNumber << 3.
     */
    private static int computeTagSize(int fieldNumber) {
        // The left shift by three leaves room for the three-bit wire type in the low bits.
        int tag = fieldNumber << 3;
        // Each test checks whether any bits above 7, 14, 21 or 28 are set, because a varint holds
        // 7 bits per byte. Example: field 15 gives 120, which takes 1 byte; field 16 gives 128,
        // which takes 2. A tag that comes out negative has its high bits set and takes 5.
        return (tag & ~0x7F) == 0 ? 1 : (tag & ~0x3FFF) == 0 ? 2 : (tag & ~0x1FFFFF) == 0 ? 3 : (tag & ~0xFFFFFFF) == 0 ? 4 : 5;
    }


    /**
     * Codes 1 to 10 give names that start with "Get" and end with "Prime", and codes 11 to 16 give
     * names that start with "Confirm". Any other code reaches throw null, which raises
     * NullPointerException.
     */
    public static String getPaymentMethodName(int methodType) {
        switch (methodType) {
            case 1:
                return "GetPrime";

            case 2:
                return "GetCcvPrime";

            case 3:
                return "GetGooglePayPrime";

            case 4:
                return "GetLinePayPrime";

            case 5:
                return "GetSamsungPayPrime";

            case 6:
                return "GetJkoPayPrime";

            case 7:
                return "GetEasyWalletPrime";

            case 8:
                return "GetAtomePayPrime";

            case 9:
                return "GetPiWalletPrime";

            case 10:
                return "GetPlusPayPrime";

            case 11:
                return "ConfirmLinePay";

            case 12:
                return "ConfirmJkoPay";

            case 13:
                return "ConfirmEasyWallet";

            case 14:
                return "ConfirmAtomePay";

            case 15:
                return "ConfirmPiWallet";

            case 16:
                return "ConfirmPlusPay";

            default:
                throw null;
        }
    }


    /**
     * An empty argument list returns at once, which also keeps editTexts[0] from being read.
     */
    public static void attachFocusClearListeners(EditText... editTexts) {
        if (editTexts.length == 0) return;

        // Hides the keyboard once none of the fields has focus.
        View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
            // The listener checks every field in the group, not only view, so focus can move from
            // one of these fields to another without the keyboard closing.
            for (EditText editText : editTexts) if (editText.hasFocus()) return;
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        };

        for (EditText editText : editTexts) editText.setOnFocusChangeListener(focusListener);
        // postDelayed queues the FocusRunnable on the first field's message queue, so it runs on
        // the main thread no sooner than 100 ms later.
        editTexts[0].postDelayed(new FocusRunnable(editTexts[0], 1), 100L);
    }


    /**
     * Inserts each request among the existing wrappers by walking the next-links from
     * adapter.get(0). It does nothing when requests is null or empty or adapter.size() is not positive.
     * The caller's list is sorted in place.
     */
    public static void addPoiWrappersSorted(NewSortList newSortList, Context context, SortedList adapter, List<POIInTripRequest> requests) {
        // adapter.size() must be positive because every walk below starts at adapter.get(0).
        if (requests == null || requests.isEmpty() || adapter.size() <= 0) return;

        // Step 1: Sort requests
        Collections.sort(requests, new OpenDayComparator(17));

        // Step 2: Wrap POIInTripRequests into PoiInTripWrapper
        List<PoiInTripWrapper> wrappers = new ArrayList<>();
        for (int i = 0; i < requests.size(); i++) {
            POIInTripRequest request = requests.get(i);
            // The day is stored as a string. A non-numeric value throws NumberFormatException
            // here, before any wrapper has been inserted.
            int daySequence = Integer.parseInt(request.getDaySequence());
            boolean isEmptyPoi = request.isEmptyPoi();
            // A request with a product becomes "ContentProduct" and one without becomes "Content";
            // an empty POI becomes "ContentEmpty" in either case.
            String type = request.product() == null ? "Content" : "ContentProduct";

            if (isEmptyPoi) {
                type = "ContentEmpty"; // Overrides anything for emptyPoi
            }
            PoiInTripWrapper wrapper = new PoiInTripWrapper();
            // The pin color index is zero-based, so day 1 uses color 0.
            wrapper.setColor(MyTripPlansEditItemAdapter.getPinColor(daySequence - 1, context));
            wrapper.setType(type);
            wrapper.setPoiInTripRequest(request);
            wrapper.polylineData = request.getOverviewPolyline();
            wrapper.setDay(daySequence);
            wrapper.setCondition(5);
            wrappers.add(wrapper);
        }

        // Step 3: Insert wrappers to adapter
        HashSet<PoiInTripWrapper> missingHotelsSet = new HashSet<>();

        // Each walk restarts at adapter.get(0). It stops at the first MixHeaderFooter whose day is
        // not earlier than the new wrapper's day, at an EdgeFooter, or at a POI on a later day or
        // with a big index that is not smaller. mListLastItem ends on the last element passed and
        // referenceWrapper on the element to insert before.
        for (int i = 0; i < wrappers.size(); i++) {
            PoiInTripWrapper wrapper = wrappers.get(i);
            PoiInTripWrapper mListLastItem = (PoiInTripWrapper) adapter.get(0);

            boolean isNext = mListLastItem != null;
            PoiInTripWrapper referenceWrapper = mListLastItem;

            while (isNext) {
                if (referenceWrapper.isType("Recommendations_Hotel")) {
                    missingHotelsSet.add(referenceWrapper);
                }
                if (referenceWrapper.isType("MixHeaderFooter")) {
                    // With equal days the walk stops before the divider, so the new wrapper goes
                    // at the end of the earlier day's rows.
                    isNext = referenceWrapper.getDay() < wrapper.getDay();
                } else if (!referenceWrapper.isPoi()) {
                    if (referenceWrapper.isType("EdgeFooter")) {
                        isNext = false; // break loop if EdgeFooter
                    }
                } else {
                    boolean smallerY = referenceWrapper.getDay() <= wrapper.getDay();
                    // Both conditions must hold. An index equal to the new wrapper's stops the
                    // walk, so the new wrapper goes in front of the existing POI.
                    boolean smallerIndex = referenceWrapper.getPoiInTripRequest().getPoiSequenceBigIndex().compareTo(wrapper.getPoiInTripRequest().getPoiSequenceBigIndex()) < 0;
                    isNext = smallerY && smallerIndex;
                }

                if (isNext) {
                    // A missing next link ends the walk with referenceWrapper null, and that
                    // wrapper is skipped below.
                    PoiInTripWrapper nextWrapper = referenceWrapper.getNextWrapper();
                    isNext = nextWrapper != null;
                    mListLastItem = referenceWrapper;
                    referenceWrapper = nextWrapper;
                }
            }

            // mListLastItem is null only if get(0) was null. A null referenceWrapper means the
            // walk ran off the end of the links. Either way this request is not inserted, and the
            // loop moves on to the next one.
            if (mListLastItem == null || referenceWrapper == null) {
                continue;
            }

            // Before the EdgeFooter, the new index is one more than the previous row's index,
            // rounded down. Example: 3.5 + 1 = 4.5, which floors to 4. After an EdgeHeader or a
            // hotel row the fixed POIInTripRequest._10 is used instead.
            if (referenceWrapper.isType("EdgeFooter")) {
                if (mListLastItem.isType("EdgeHeader") || mListLastItem.isType("Recommendations_Hotel")) {
                    wrapper.setTypeIndex(POIInTripRequest._10);
                } else {
                    wrapper.setTypeIndex(mListLastItem.getTypeIndex().add(POIInTripRequest._1).setScale(0, RoundingMode.FLOOR));
                }
            } else if (referenceWrapper.isType("MixHeaderFooter")) {
                if (!mListLastItem.isType("EdgeHeader") && !mListLastItem.isType("Recommendations_Hotel")) {
                    wrapper.setTypeIndex(
                            mListLastItem.getTypeIndex()
                                    .add(referenceWrapper.getTypeIndex())
                                    .divide(POIInTripRequest._2, POIInTripRequest.MAX_CONTEXT)
                    );
                } else {
                    wrapper.setTypeIndex(referenceWrapper.getTypeIndex().subtract(POIInTripRequest._1));
                }
            } else {
                wrapper.setTypeIndex(
                        mListLastItem.getTypeIndex()
                                .add(referenceWrapper.getTypeIndex())
                                .divide(POIInTripRequest._2, POIInTripRequest.MAX_CONTEXT)
                );
            }

            // Step 4: Insert the wrapper and refresh
            adapter.add(wrapper);
            newSortList.release(adapter);
            // When the row just before the new wrapper is a divider or the EdgeHeader, that row
            // takes on the new wrapper's request.
            PoiInTripWrapper referencerHeader = wrapper.getLastWrapper();
            if (referencerHeader != null && (referencerHeader.isType("MixHeaderFooter") || referencerHeader.isType("EdgeHeader"))) {
                referencerHeader.setPoiInTripRequest(wrapper.getPoiInTripRequest());
            }
        }

        // Step 5: Remove the hotel recommendations passed on the way
        if (!missingHotelsSet.isEmpty()) {
            // The set's iteration order does not matter, because each hotel row is removed as an
            // object.
            for (PoiInTripWrapper hotelW : missingHotelsSet) {
                adapter.remove(hotelW);
            }
            newSortList.release(adapter);
        }
    }


    /**
     * A null calendar gives an empty string. Otherwise the parts from Goods.formatDateAndTime are
     * joined with single spaces.
     */
    public static String formatCalendarRange(Calendar calendar) {
        return calendar == null ? "" : TextUtils.join(" ", Goods.formatDateAndTime(calendar.getTimeInMillis()));
    }


    /**
     * Each block's non-null photos become ImageExt items sized to the usable width, are laid out
     * into rows together, and are added to the flow with the argument 4.
     */
    public static void loadBlockImages(ProductFlow flow, List<ProductRequest.Block> blocks) {
        // The width comes from Resources.getSystem(), so it is the whole display's width, less 31
        // dp. The int cast truncates, so 1080 - 77.5 becomes 1002.
        int screenWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels - Util.dpToPx(31.0F));
        for (int i = 0; i < blocks.size(); i++) {
            ProductRequest.Block block = blocks.get(i);
            List<Photo> photos = block.photos();
            ArrayList<ImageExt> imageExts = new ArrayList<>();
            for (int y = 0; y < photos.size(); y++) {
                Photo photo = photos.get(y);
                if (photo == null) continue;
                ImageExt image = new ImageExt(photo);
                image.setStatus(photo.status());
                image.setWidth(photo.width());
                image.setHeight(photo.height());
                image.computeDisplaySize(screenWidth);
                imageExts.add(image);
            }
            // Rows are laid out only after every image of the block has its own display size.
            ImageExt.layoutRows(imageExts, screenWidth);
            flow.addSection(4, block.setImageExts(imageExts));
        }
    }


    /**
     * Only the "date" type, with a null type counted as "date", and only with a value present is
     * formatted; anything else gives "". The end date is appended after "~" only when its text
     * differs from the start, so a one-day range shows a single date.
     */
    public static String formatDateRange(Goods.Date timeRangeDate) {
        String formatted = "";
        String dateType = timeRangeDate.type() == null ? "date" : timeRangeDate.type();
        if (dateType.equals("date") && timeRangeDate.value() != null) {
            formatted = Util.getSlashDateFormat().format(timeRangeDate.startLong());
            String endFormatted = Util.getSlashDateFormat().format(timeRangeDate.endLong());
            if (!formatted.equals(endFormatted)) {
                formatted = TextUtils.join("~", new String[]{formatted, endFormatted});
            }
        }
        return formatted;
    }


    /**
     * Removes the POI rows whose request objectId is in idsToRemove from a list made by
     * createList, removes the same requests from the PoiInTripRequestMgr cache, and runs
     * TransactionAction(1, idsToRemove) through SugarTransactionHelper. A null or empty id list
     * returns the created list with no release and no database call.
     */
    public static SortedList removeMatchingPois(NewSortList newSortList, Context context, List<String> idsToRemove) {
        SortedList list = newSortList.createList(context);
        if (idsToRemove == null || idsToRemove.isEmpty()) {
            return list;
        }
        List<POIInTripRequest> removedRequests = new ArrayList<>();
        List<PoiInTripWrapper> wrappersToRemove = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PoiInTripWrapper wrapper = (PoiInTripWrapper) list.get(i);
            // Only POI rows are tested, and every other row is passed with a null request.
            POIInTripRequest request = wrapper.isPoi() ? wrapper.getPoiInTripRequest() : null;

            // List.contains scans the whole id list, so the cost grows with rows times ids.
            if (request != null && idsToRemove.contains(request.getObjectId())) {
                wrappersToRemove.add(wrapper);
                removedRequests.add(request);
            }
        }
        // Removal happens after the scan, so removing does not shift positions while the loop
        // reads list.get(i).
        for (PoiInTripWrapper wrapper : wrappersToRemove) list.remove(wrapper);
        newSortList.release(list);
        // removeAll matches by the requests' equals method.
        PoiInTripRequestMgr.getInstance().getPoiInTripRequests().removeAll(removedRequests);
        TransactionAction action = new TransactionAction(1, idsToRemove);
        SugarTransactionHelper.doInTransaction(action);
        String alarmAction = CheckPOIAlarm.ACTION_CHECK_POI;
        TripRequestMgr.getInstance();
        return list;
    }


    /**
     * Returns a diff of the manager's current list against listOld, or null when either list is
     * null.
     */
    public static DiffTripDetailList createTripDiff(Context context, SortedList listOld) {
        SortedList listNow = PoiInTripWrapperMgr.getOrCreate(context).getSortedListWrappers();
        return listOld != null && listNow != null ? new DiffTripDetailList(listNow, listOld) : null;
    }

    /**
     * The wrapper objects are shared with the current list and not cloned, so changing a wrapper
     * shows in both lists. A null current list gives an empty copy.
     */
    public static SortedList copyCurrentTripList() {
        SortedList currentList = PoiInTripWrapperMgr.getInstance().getSortedListWrappers();
        SortedList adapter = new SortedList(PoiInTripWrapper.class, new BatchedCallback(new PoiInTripWrapperComparable()));

        int count = currentList == null ? 0 : currentList.size();
        for (int i = 0; i < count; i++) adapter.add((PoiInTripWrapper) currentList.get(i));

        return adapter;
    }

    /**
     * Returns 0 when there is no value, otherwise the value's endLong.
     */
    public static long getEndTime(Goods.Date timeRangeDate) {
        return timeRangeDate.value() == null ? 0 : timeRangeDate.value().endLong();
    }


    /**
     * Scans from index 0 and returns the first wrapper the condition accepts. It returns null for
     * a null list or when nothing matches.
     */
    public static PoiInTripWrapper findWrapperByCondition(NewSortList.FindSomethingCondition condition, SortedList list) {
        PoiInTripWrapper result = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PoiInTripWrapper wrapper = (PoiInTripWrapper) list.get(i);

                boolean isFound = condition.test(wrapper);
                if (isFound) result = wrapper;

                if (isFound) break;
            }
        }
        return result;
    }


    /**
     * A null or empty id returns null without calling NewSortList.
     */
    public static PoiInTripWrapper findWrapperById(NewSortList newSortList, String id, SortedList list) {
        PoiInTripWrapper result = null;
        if (!TextUtils.isEmpty(id)) {
            result = newSortList.createPoiWrapper(
                    new PoiIdFilter(id),
                    list
            );
        }
        return result;
    }


    /**
     * A context that is not an Activity does nothing. Otherwise the intent is started, then
     * Util.putIntoCarts gets 1 and the "_product_id" extra of the current activity's own intent,
     * which is null when that extra is missing.
     */
    public static void startActivityWithTracking(Context context, Intent intent) {
        if (context instanceof Activity) {
            context.startActivity(intent);
            Util.putIntoCarts(1,
                    context,
                    ((Activity) context).getIntent().getStringExtra("_product_id"));
        }
    }


    /**
     * Returns null when there is no value, otherwise the key text from keyFormatted.
     */
    public static String getDateKey(Goods.Date timeRangeDate) {
        return timeRangeDate.value() == null ? null : timeRangeDate.keyFormatted();
    }


    /**
     * The id list is set on the product before it is filled, and ids are added in section order.
     * Each section adds its info with the argument 1, and its blocks go to bindCells.
     */
    public static void applySections(ProductFlow flow, Product product, List<ProductRequest.Section> sections) {
        ArrayList<String> sectionIds = new ArrayList<>();
        product.setSectionIds(sectionIds);
        for (int i = 0; i < sections.size(); i++) {
            ProductRequest.Section section = sections.get(i);
            Data sectionInfo = section.info();
            sectionIds.add(sectionInfo.id());
            flow.addSection(1, sectionInfo);
            flow.bindCells(section.blocks());
        }
    }


    /**
     * A null view does nothing. The photo list and type 2 are handed over through the GalleryClark
     * singleton, and only the selected index travels in the intent.
     */
    public static void openPoiGallery(View view, List exts, int selectedIndex) {
        if (view == null) {
            return;
        }
        Intent intent = new Intent(view.getContext(), PoiDetailGalleryActivity.class)
                .putExtra("PHOTO_COLLECTIONS_SELECTED_INDEX", selectedIndex);
        GalleryClark galleryClark = GalleryClark.getInstance();
        galleryClark.setExts(exts);
        galleryClark.setType(2);
        ActivityOptions options = ActivityOptions.makeBasic();
        view.getContext().startActivity(intent, options.toBundle());
    }

    /**
     * The box value is the smaller of buyMax and stock, or 0 when there is no amount. Example:
     * buyMax 5 and stock 3 give 3. setBox's return value is passed back.
     */
    public static Object applySessionBox(Goods.Session session) {
        return session.setBox(session.amount() == null ? 0 : Math.min(session.amount().buyMax(), session.amount().stock()));
    }


    /**
     * For a Goods.Info of type 6 with a non-empty value, only the text before the first "~" is
     * kept, so "a~b" gives "a". Any other data, or an empty value, is returned unchanged.
     */
    public static String stripRangeSuffix(Object data, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (data instanceof Goods.Info) {
                Goods.Info info = (Goods.Info) data;
                int infoType = info.type();
                if (infoType == 6) {
                    return value.split("~")[0];
                }
            }
        }
        return value;
    }

    /**
     * Turns whole seconds into milliseconds, so "90" gives 90000. Null, empty or non-numeric text
     * gives 0.
     */
    public static long parseSecondsToMillis(String s) {
        long millis = 0;
        try {
            if (!TextUtils.isEmpty(s)) millis = Long.parseLong(s) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Rebuilds the next and last links in list order. Each row from index 1 gets its list
     * position, and POI rows from index 1 are numbered starting at 1. The first row keeps its
     * previous position, number and last link. Example: [header, poiA, divider, poiB] gives poiA
     * number 1 and position 1, and poiB number 2 and position 3.
     */
    public static void relinkWrappers(SortedList list) {
        if (list != null && list.size() > 0) {
            PoiInTripWrapper previousWrapper = (PoiInTripWrapper) list.get(0);
            int counter = 1;

            for (int i = 1; i < list.size(); i++) {
                PoiInTripWrapper currentWrapper = (PoiInTripWrapper) list.get(i);
                currentWrapper.setPositionInMgr(i);
                if (currentWrapper.isPoi()) {
                    currentWrapper.setPoiIndex(counter);
                    counter++;
                }

                previousWrapper.setNextWrapper(currentWrapper);
                currentWrapper.setLastWrapper(previousWrapper);
                previousWrapper = currentWrapper;
            }
        }
    }

    /**
     * Request ids with no wrapper in the list are skipped. Matches are gathered before any
     * removal, so the list stays the same while findWrapperById searches it.
     */
    public static SortedList replaceWrappers(NewSortList newSortList, Context context, List<POIInTripRequest> toRemove, List<POIInTripRequest> toAdd) {
        // Step 1: Get current wrappers
        SortedList list = newSortList.createList(context);

        // Step 2: Remove old wrappers in bulk
        List<PoiInTripWrapper> toRemoveWrappers = new ArrayList<>();
        for (int j = 0; j < toRemove.size(); j++) {
            PoiInTripWrapper wrapper = newSortList.findWrapperById(toRemove.get(j).getObjectId(), list);
            if (wrapper != null) {
                toRemoveWrappers.add(wrapper);
            }
        }
        for (PoiInTripWrapper wrapper : toRemoveWrappers) {
            list.remove(wrapper);
        }

        // Step 3: Fill list with new requests
        return newSortList.fillList(context, list, toAdd);
    }

    /**
     * Applies a server reindex to the cached requests: they are sorted and the map is updated with
     * the start time, new indexes and days are written onto them, they are sorted again, and an
     * adapter is built from the requests that changed.
     */
    public static SortedList reindexSequences(NewSortList newSortList, Context context, ReindexDaySequenceRequest reindexDaySequenceRequest) {
        // Step 1: Get requests from singleton
        List<POIInTripRequest> rows = PoiInTripRequestMgr.getInstance().getPoiInTripRequests();
        newSortList.sortList(rows);
        newSortList.updateMap(reindexDaySequenceRequest.startTime());

        // Step 2: Prepare maps
        Map<String, Double> indexMap = reindexDaySequenceRequest.indexMatchedObject();
        boolean updateIndex = indexMap != null && !indexMap.isEmpty();

        Map<String, String> dayMap = reindexDaySequenceRequest.dayMatchedObject();
        boolean updateDay = dayMap != null && !dayMap.isEmpty();

        Set<POIInTripRequest> needsReindex = new HashSet<>();

        // Step 3: Update poiSequenceIndex
        if (updateIndex) {
            for (int i = 0; i < rows.size(); i++) {
                POIInTripRequest request = rows.get(i);
                // The old index is read before it is overwritten so the two can be compared.
                double oldIndex = request.getPoiSequenceIndex();
                Double newValue = indexMap.get(request.getObjectId());
                if (newValue != null) {
                    request.setPoiSequenceIndex(newValue);
                }

                // A request counts as changed only when the map has its id with a different value,
                // for example 2.0 becoming 2.5.
                if (newValue != null && oldIndex != newValue) {
                    needsReindex.add(request);
                }
            }
        }

        // Step 4: Update daySequence
        if (updateDay) {
            for (int i = 0; i < rows.size(); i++) {
                POIInTripRequest request = rows.get(i);
                String oldDay = request.getDaySequence();
                // The map is keyed by the old day string, so every request of a day moves
                // together. Example: {"3":"2"} moves all day-3 requests to day 2.
                String newDay = dayMap.get(oldDay);
                // A missing or empty new day leaves the old day in place.
                if (!TextUtils.isEmpty(newDay)) {
                    request.setDaySequence(newDay);
                }

                // Requests whose day has no map entry compare with null here, so they are added as
                // well.
                if (!oldDay.equals(newDay)) {
                    needsReindex.add(request);
                }
            }
        }

        // Step 5: Sort and fill list
        newSortList.sortList(rows);
        // The set keeps a request once even when both its index and its day changed. The list copy
        // follows HashSet order.
        return newSortList.createTripAdapter(context, new ArrayList<>(needsReindex));
    }

    /**
     * An empty toRemove skips the transaction, the removal and release, and goes straight to
     * fillList. Otherwise the RuleImporter runs in a transaction first, then the matching wrappers
     * leave the list, release runs, and fillList gets the same requests.
     */
    public static SortedList removeRequests(NewSortList newSortList, Context context, ArrayList<POIInTripRequest> toRemove) {
        SortedList list = newSortList.createList(context);
        if (toRemove.isEmpty()) return newSortList.fillList(context, list, toRemove);
        // Step 1: Commit transaction to DB
        SugarTransactionHelper.doInTransaction(new RuleImporter(toRemove));

        // Step 2: Map requests to wrappers
        ArrayList<PoiInTripWrapper> wrappers = new ArrayList<>();
        for (int i = 0; i < toRemove.size(); i++)
            wrappers.add(newSortList.findWrapperById(toRemove.get(i).getObjectId(), list));

        // Step 3: Remove wrappers from list
        for (PoiInTripWrapper wrapper : wrappers) list.remove(wrapper);

        newSortList.release(list);

        // Step 4: Fill list
        return newSortList.fillList(context, list, toRemove);
    }

    /**
     * Builds a list without the deleted POI ids, removes dividers belonging to days that are no
     * longer kept, then renumbers the remaining rows with dayMatchedObject, which maps an old day
     * string to a new one. An empty list skips the renumbering but still goes through release.
     */
    public static SortedList reindexDays(NewSortList newSortList, Context context, int numberOfDays, ReindexDaySequenceRequest reindexDaySequenceRequest) {
        SortedList list = newSortList.createListFromItems(context, reindexDaySequenceRequest.deletePoiIds());

        if (list.size() > 0) {
            Map<String, String> matchedObject = reindexDaySequenceRequest.dayMatchedObject();
            ArrayList<String> arrayList = new ArrayList<>();
            // Days 1 to numberOfDays as strings, minus the kept keys, leave the deleted days.
            // Example: 4 days with keys {1, 2, 4} leave ["3"].
            for (int i = 0; i < numberOfDays; i++) arrayList.add(String.valueOf(i + 1));

            arrayList.removeAll(matchedObject.keySet());
            List<PoiInTripWrapper> footerWrappers = new ArrayList<>();

            // Step 2: Build list of MixHeaderFooter to remove
            for (int i = 0; i < arrayList.size(); i++) {
                String day = arrayList.get(i);
                PoiInTripWrapper lastWrapper = (PoiInTripWrapper) list.get(0);

                // For each deleted day, the scan from list.get(0) marks only the first divider whose
                // footer is that day or whose header is day numberOfDays.
                while (lastWrapper != null) {
                    if (lastWrapper.isType("MixHeaderFooter") &&
                            (String.valueOf(lastWrapper.getPoiFooter().getDay()).equals(day) ||
                                    lastWrapper.getPoiHeader().getDay() == numberOfDays)) {
                        footerWrappers.add(lastWrapper);
                        break;
                    }
                    lastWrapper = lastWrapper.getNextWrapper();
                }
            }

            // Step 3: Bulk remove those wrappers
            for (PoiInTripWrapper wrapper : footerWrappers) {
                // Removal waits until every day has been scanned, so the walks run over links that
                // have not changed.
                list.remove(wrapper);
            }

            // Step 4: Update remaining wrappers
            PoiInTripWrapper lastWrapper = null;
            for (int i = 0; i < list.size(); i++) {
                PoiInTripWrapper wrapper = (PoiInTripWrapper) list.get(i);
                if (wrapper.isPoi()) {
                    // A day with no map entry gives null, and Integer.parseInt then throws
                    // NumberFormatException.
                    String sequence = matchedObject.get(String.valueOf(wrapper.getDay()));
                    wrapper.setDay(Integer.parseInt(sequence));
                    wrapper.getPoiInTripRequest().setDaySequence(sequence);
                    wrapper.setColor(MyTripPlansEditItemAdapter.getPinColor(wrapper.getDay() - 1, context));

                    // The header or divider seen last takes the first POI after it as its request,
                    // then is cleared so later POIs do not overwrite it.
                    if (lastWrapper != null) {
                        lastWrapper.setPoiInTripRequest(wrapper.getPoiInTripRequest());
                        lastWrapper = null;
                    }
                    continue;
                }

                if (wrapper.isType("MixHeaderFooter")) {
                    // A divider's own day and its footer's day and color are remapped. The header
                    // after it gets the footer's new day plus one and color index equal to that
                    // day. Example: footer day 3 remapped to 2 gives header day 3 with color index
                    // 2.
                    wrapper.setDay(Integer.parseInt(matchedObject.get(String.valueOf(wrapper.getDay()))));
                    PoiInTripWrapper footerWrapper = wrapper.getPoiFooter();
                    int dayIndex = Integer.parseInt(matchedObject.get(String.valueOf(footerWrapper.getDay())));
                    footerWrapper.setDay(dayIndex);
                    footerWrapper.setColor(MyTripPlansEditItemAdapter.getPinColor(dayIndex - 1, context));
                    wrapper.getPoiHeader().setDay(dayIndex + 1);
                    wrapper.getPoiHeader().setColor(MyTripPlansEditItemAdapter.getPinColor(dayIndex, context));
                    // The request is cleared here and set again only if a POI follows before the
                    // next header or divider.
                    wrapper.setPoiInTripRequest(null);
                    lastWrapper = wrapper;
                    continue;
                }

                if (wrapper.isType("EdgeFooter")) {
                    // The EdgeFooter's day becomes the number of kept days.
                    wrapper.setDay(matchedObject.size());
                    continue;
                }

                // The EdgeHeader's request is reset and then refilled from the first POI after it.
                if (wrapper.isType("EdgeHeader")) {
                    wrapper.setPoiInTripRequest(null);
                    lastWrapper = wrapper;
                }
            }
        }

        newSortList.release(list);
        return list;
    }

    /**
     * The result is never below 1: rentDuration plus the picker's minimum, with 0 when there is no
     * range. Example: 2 and min -3 give max(1, -1) = 1.
     */
    public static int getMinRentDays(Goods.RentDuration rentDuration) {
        MinMaxRequiredTitle minMaxRequiredTitle = rentDuration.dayPickerRange();
        return Math.max(1, rentDuration.rentDuration() + (minMaxRequiredTitle == null ? 0 : minMaxRequiredTitle.min()));
    }

    /**
     * A null or empty map leaves the stored start times as they are. Otherwise they are cleared
     * and saved again entry by entry.
     */
    public static void restoreTripIndexes(Map<Integer, Integer> tripIndexes) {
        if (tripIndexes != null && !tripIndexes.isEmpty()) {
            TripRequestMgr tripRequestMgr = TripRequestMgr.getInstance();
            tripRequestMgr.getStartTimes().clear();
            for (Map.Entry<Integer, Integer> entry : tripIndexes.entrySet()) {
                tripRequestMgr.saveStartTime(entry.getKey(), entry.getValue());
            }
        }
    }


    public static void readRequestIds(List<POIInTripRequest> requestList) {
        for (int i = 0; i < requestList.size(); i++) {
            POIInTripRequest request = requestList.get(i);
            String objectId = request.getObjectId();
            double poiSequenceIndex = request.getPoiSequenceIndex();
        }
    }

    /**
     * Returns 0 when there is no value, otherwise the value's startLong, the same way getEndTime
     * reads endLong.
     */
    public static long getStartTime(Goods.Date timeRangeDate) {
        return timeRangeDate.value() == null ? 0 : timeRangeDate.value().startLong();
    }

}
