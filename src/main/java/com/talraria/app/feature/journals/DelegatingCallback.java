package com.talraria.app.feature.journals;

import com.talraria.app.feature.trip.route.TripFlightDetailInputActivity;
import com.talraria.app.feature.trip.route.TripFlightManualDatePicker;
import com.talraria.app.feature.trip.route.falcon.FalconRequest;
import com.talraria.app.util.SideMenuUtil;
import com.talraria.core.bank.parser.CrawlerParameter;
import com.talraria.core.bank.parser.Poi3G;

import dialog.ButtonCallback;
import dialog.ButtonType;
import dialog.CardRequest;

/**
 * One callback object that hands each event to its host together with the value it was made
 * with; the host's type decides which event it serves:
 * <ul>
 *   <li>PrivacyActivity, value = the chosen public status: the journal publish result.</li>
 *   <li>SideMenuUtil, value = the AFR code: the sign-out confirmation dialog's buttons.</li>
 *   <li>TripFlightDetailInputActivity, value = the row type: the flight date picker.</li>
 *   <li>Poi3G, value = the result index: the crawler's detail script.</li>
 * </ul>
 */
public final class DelegatingCallback implements JournalPublishRequest.PublishCallback, ButtonCallback,
        TripFlightManualDatePicker.OnDatePickedListener, CrawlerParameter {

    private final Object host;
    private final int value;

    public DelegatingCallback(Object host, int value) {
        this.host = host;
        this.value = value;
    }

    /** The publish succeeded only with an OK result; then the journal id is handed on. */
    @Override
    public void onPublished(String result, String journalId) {
        PrivacyActivity.handleStatusUpdate((PrivacyActivity) host, value,
                JournalPublishRequest.PublishResult.OK.equals(result) ? journalId : null);
    }

    @Override
    public void onButtonClicked(CardRequest dialog, ButtonType type) {
        SideMenuUtil.launchLogIn((SideMenuUtil) host, value, type);
    }

    /** The picker wrote the date into the flight it was given; a cancel (null) changes nothing. */
    @Override
    public void onDatePicked(FalconRequest.FalconPart date) {
        if (date != null) {
            TripFlightDetailInputActivity.refreshInputType((TripFlightDetailInputActivity) host, value);
        }
    }

    @Override
    public String generatedJS(String stepKey, String javascript) {
        return ((Poi3G) host).formatHref(value, stepKey, javascript);
    }
}
