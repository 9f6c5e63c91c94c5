package api;

/**
 * The process-wide holder whose presence tells dialog builders that app-wide defaults were set;
 * get(true) creates it on first use, get(false) only reads it.
 */
public final class ApiClientHolder {

    private static ApiClientHolder instance;

    public static synchronized ApiClientHolder get(boolean createIfNull) {
        if (instance == null && createIfNull) {
            instance = new ApiClientHolder();
        }
        return instance;
    }
}
