package com.talraria.app;

/**
 * Not a test: the application Robolectric creates for each test in place of AppParams (it looks for
 * "Test" + the manifest's class). A device starts each process with a fresh POI bank client; the
 * test JVM keeps its static one, whose token fetch a previous test may have left unanswered, so it
 * is dropped here, as a new process would.
 */
public class TestAppParams extends AppParams {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field client = com.talraria.core.bank.PoiBank.class.getDeclaredField("sInstance");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
