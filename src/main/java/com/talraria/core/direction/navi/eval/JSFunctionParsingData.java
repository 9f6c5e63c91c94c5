/*
 * Parses the script result into StepsForWeb with Gson. On success it rewrites the duration text as
 * a number of seconds before the data reaches the callback. onReceiveValue passes the parsed state
 * to parseResult, and evalElementsSuccess calls compoundData, which does the duration conversion.
 */
package com.talraria.core.direction.navi.eval;

import android.text.TextUtils;

import com.talraria.app.util.event.Event;
import com.talraria.core.Result;
import com.talraria.core.direction.navi.result.StepsForWeb;
import com.google.gson.JsonParseException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JSFunctionParsingData extends JSFunction<JSONObject, StepsForWeb> {

    // Localized "minute" units; a single number followed by one of these is read as minutes.
    static final String[] TIME_FORMAT = new String[]{"دقيقة", "мин", "Min", "λεπτ", "min", "મિ", "मि", "perc", "mnt", "דקות", "分", "мин", "ನಿಮಿಷ", "분", "мүн", "мин", "മി", "ਮਿੰਟ", "мин", "minuta", "நிமிடம்", "నిమి", "นาที", "dk", "хв", "daqiqa", "p", "分钟", "分钟"};
    static final String TIME_NUMBER_ELEMENT = "[0-9]+";
    static final String TIME_NON_NUMBER_ELEMENT = "[^0-9]+";
    /**
     * A duration is one or two number-then-text groups; any other shape, such as one ending in a
     * digit, leaves hour and minute at 0 and stores "0".
     */
    static final String TIME_ELEMENT = "[0-9]+[^0-9]+";

    public JSFunctionParsingData(String evalType) {
        super(evalType);
    }

    public StepsForWeb compoundDurationTimeString(StepsForWeb data) {
        String durationTimeString = data.getDurationTimeString();

        int min = 0;
        int hour = 0;

        if (!TextUtils.isEmpty(durationTimeString)) {
            // Two groups are read as hours then minutes whatever their units, e.g. "1 h 20 min"
            // gives 1 and 20, stored as (60 + 20) * 60 = 4800.
            if (durationTimeString.matches(TIME_ELEMENT + TIME_ELEMENT)) {
                Matcher matcher = Pattern.compile(TIME_NUMBER_ELEMENT).matcher(durationTimeString);
                String hourString = "";
                String minString = "";

                if (matcher.find()) {
                    hourString = matcher.group();
                }

                if (matcher.find()) {
                    minString = matcher.group();
                }

                hour = parseInteger(hourString, 0);
                min = parseInteger(minString, 0);

            } else if (durationTimeString.matches(TIME_ELEMENT)) {
                Matcher matcher = Pattern.compile(TIME_NUMBER_ELEMENT).matcher(durationTimeString);
                String numbers = "";
                boolean isMin = false;

                // A single group counts as minutes when the text contains any listed unit,
                // otherwise as hours: "45 min" gives 2700 and "2 h" gives 7200.
                for (String mString : TIME_FORMAT) {
                    isMin = durationTimeString.contains(mString);

                    if (isMin) break;
                }

                if (matcher.find()) {
                    numbers = matcher.group();
                }

                if (!isMin) {
                    hour = parseInteger(numbers, 0);
                }

                if (isMin) {
                    min = parseInteger(numbers, 0);
                }
            }
        }

        // Stored as seconds.
        data.setDurationTimeString(String.valueOf((60 * hour + min) * 60));

        return data;
    }

    @Override
    public StepsForWeb compoundData(StepsForWeb data) {
        compoundDurationTimeString(data);
        return super.compoundData(data);
    }

    @Override
    public void onReceiveValue(String result) {
        log(result);

        StepsForWeb results;
        try {
            results = Result.gson().fromJson(result, StepsForWeb.class);
        } catch (JsonParseException e) {
            results = null;
        }

        boolean isResultsError = false;
        // When nothing was parsed, the failure below is reported with isError false and the raw
        // text.
        boolean isEvalFail = results == null;

        if (!isEvalFail) {
            int anInt = results.getState();

            try {
                if (parseResult(anInt, result)) {
                    evalElementsSuccess(results, result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Event.getInstance().appendRecord("Function error: type:" + type() + " in " + getClass().getName() + "/" + e.toString());
                // A JSONException from parseResult or from the success callback is reported as an
                // error failure instead.
                isResultsError = true;
                isEvalFail = true;
            }
        }

        if (isEvalFail) {
            evalFail(isResultsError, result);
        }
    }
}
