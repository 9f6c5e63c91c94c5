package app.payment;

import codes.ActionCodes;

// Switch table for the credit card payment action code.
public abstract class ActionMap {

    /**
     * Sized from ActionCodes; only code index 0 selects case 1.
     */
    public static final int[] switchMap;

    static {
        switchMap = new int[ActionCodes.newCodeArray(16).length];
        try {
            switchMap[0] = 1;
        } catch (NoSuchFieldError e) {

        }
    }
}
