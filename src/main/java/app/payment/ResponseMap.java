package app.payment;

import codes.ActionCodes;

// Switch table for the Google Pay payment action code.
public abstract class ResponseMap {

    /**
     * Sized from ActionCodes; only code index 2 selects case 1.
     */
    public static final int[] switchMap;

    static {
        switchMap = new int[ActionCodes.newCodeArray(16).length];

        try {
            switchMap[2] = 1;
        } catch (NoSuchFieldError e) {

        }
    }
}
