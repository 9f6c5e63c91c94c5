package app.payment;

// Switch table for the Google Pay payment action code.
public abstract class ResponseMap {

    /**
     * Sized for the SDK's 16 action codes; only code index 2 selects case 1.
     */
    public static final int[] switchMap;

    static {
        switchMap = new int[16];

        try {
            switchMap[2] = 1;
        } catch (NoSuchFieldError e) {

        }
    }
}
