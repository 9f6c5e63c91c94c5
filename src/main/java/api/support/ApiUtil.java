/*
 * Static helpers: mapErrorCode and getErrorMessage take the same codes 1 to 8, giving a numeric
 * result and a message for each. The other methods append an int to strings, build a one-entry
 * Class-keyed map or a read-only map copy, return a MeasurementReader after begin and prepare, and
 * name token kinds 1 to 10.
 */
package api.support;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import measurement.MeasurementCore;
import measurement.MeasurementReader;
import registry.ClassEntry;

public abstract class ApiUtil {

    // ==================== Error Code Mapping ====================

    public static int mapErrorCode(int i) {
        // Code 1 maps to 0 for success, codes 2 to 7 map to 1001 through 1006 in order, and 8 maps
        // to 915; for example, mapErrorCode(3) returns 1002.
        switch (i) {
            case 1: return 0;
            case 2: return 1001;
            case 3: return 1002;
            case 4: return 1003;
            case 5: return 1004;
            case 6: return 1005;
            case 7: return 1006;
            case 8: return 915;
            default: throw null;
        }
    }

    public static String getErrorMessage(int i) {
        switch (i) {
            case 1: return "Success";
            case 2: return "Certificate server connection exception (http status code: {%s})";
            case 3: return "Certificate local connection exception (exception message: {%s})";
            case 4: return "Certificate data error";
            case 5: return "Connection exception (http status code: {%s})";
            case 6: return "Local connection exception (exception message: {%s})";
            case 7: return "Response data error";
            case 8: return "Unknown error";
            default: throw null;
        }
    }

    // ==================== String Helpers ====================

    public static int computeLength(int i, String str) {
        // String.valueOf turns a null str into "null", so computeLength(2, null) is 6, as is
        // computeLength(3, "abc").
        return String.valueOf(str).length() + i;
    }

    public static String appendInt(int i, String str) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String appendIntAndSuffix(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    // ==================== Map Helpers ====================

    public static HashMap newClassMap(Class cls, ClassEntry value) {
        HashMap map = new HashMap();
        map.put(cls, value);
        return map;
    }

    public static Map unmodifiableCopy(HashMap map) {
        // The map is copied into a new HashMap before wrapping, so later changes to the argument
        // do not show in the returned view, which rejects writes with
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(new HashMap(map));
    }

    // ==================== Reader Helpers ====================

    public static MeasurementReader prepareReader(MeasurementCore measurementCore) {
        MeasurementReader reader = measurementCore.newReader();
        reader.begin();
        reader.prepare();
        return reader;
    }

    public static String tokenName(int i) {
        switch (i) {
            case 1: return "BEGIN_ARRAY";
            case 2: return "END_ARRAY";
            case 3: return "BEGIN_OBJECT";
            case 4: return "END_OBJECT";
            case 5: return "NAME";
            case 6: return "STRING";
            case 7: return "NUMBER";
            case 8: return "BOOLEAN";
            case 9: return "NULL";
            case 10: return "END_DOCUMENT";
            // Any other value, including 0, yields the four-letter string "null", not a null
            // reference.
            default: return "null";
        }
    }
}
