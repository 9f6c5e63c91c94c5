package unnamed;

import logging.AppLogger;

import com.talraria.app.util.AdMobUtil;

/** Notes in the log that a rewarded ad was requested without the time limit, with its tag. */
public final class RecordEnabledCallback implements AdMobUtil.RecordEnabled {

    private final byte tag;

    public RecordEnabledCallback(byte tag) {
        this.tag = tag;
    }

    @Override
    public void onEnabled() {
        AppLogger.getInstance().logEvent("rewarded_ad_record_enabled_" + tag);
    }
}
