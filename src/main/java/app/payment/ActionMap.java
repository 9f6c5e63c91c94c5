package app.payment;

// Switch table for the credit card payment action code.
public abstract class ActionMap {

    /**
     * Sized for the SDK's 16 action codes; only code index 0 selects case 1.
     */
    public static final int[] switchMap;

    static {
        switchMap = new int[16];
        try {
            switchMap[0] = 1;
        } catch (NoSuchFieldError e) {

        }
    }
}
