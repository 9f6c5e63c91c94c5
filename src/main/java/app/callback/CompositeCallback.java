/*
 * Holds four untyped values and gives them a meaning per callback. As an activity-result callback,
 * it turns the string array in the returned intent into a LoginRequest form. It sends that form
 * through RequestApi under ReqCode.BINDING_ACCOUNT and then marks the account row as requesting.
 * As a payment callback, it forwards the outcome to Pay.updatePaymentState. Each callback casts
 * the fields to its own types, so an instance works only for the callback whose types it was built
 * with; the other callback would fail with ClassCastException.
 */
package app.callback;





import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.cart.Pay;
import com.talraria.app.core.ApiResultCallback;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.collection.enter.CollectionsFragment;
import com.talraria.app.feature.collection.enter.adapter.tag.CollectionsItemTag;
import com.talraria.app.feature.collection.opts.CollectionsFolderOptsBottomSheet;
import com.talraria.app.personal.settings.PersonalSettingsActivity;
import com.talraria.app.personal.settings.PersonalSettingsBindingAccountsTag;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.cloud.DeletePoiRequest;
import com.talraria.app.request.cloud.GetBindingAccountRequest;
import com.talraria.app.request.cloud.GetUserInfoRequest;
import com.talraria.app.request.cloud.LoginRequest;
import com.talraria.app.shop.BookingPaymentActivity;
import com.talraria.app.shop.BookingPaymentCallback;
import com.talraria.app.view.fresco.TalrariaImageView;
import com.talraria.core.cipher.db.SugarTransactionHelper;

import app.payment.ReadyCallback;







import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class CompositeCallback implements ReadyCallback, androidx.activity.result.ActivityResultCallback {
    /**
     * The fields are untyped so one class can serve both callbacks. The constructor takes them in
     * activity, view, data, extra order, which differs from the order the fields are declared in.
     */
    public final Object activity;
    public final Object data;
    public final Object extra;
    public final Object view;

    public CompositeCallback(Object activity, Object view, Object data, Object extra) {
        this.activity = activity;
        this.view = view;
        this.data = data;
        this.extra = extra;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        PersonalSettingsActivity personalSettingsActivity = (PersonalSettingsActivity) this.activity;
        String contents = PersonalSettingsActivity.CONTENTS;
        // Nothing is sent when the screen is closing, the result or its intent is absent, or no
        // member is loaded.
        if (personalSettingsActivity.isFinishing() || activityResult == null || personalSettingsActivity.member() == null || activityResult.getData() == null) {
            return;
        }
        // Index 0 is set as the token for every type. The later indices depend on the login type,
        // so the array must be as long as its branch reads: five entries for type "1", three for
        // type "6".
        String[] stringArrayExtra = activityResult.getData().getStringArrayExtra("_PROXY_BINDING_ACCOUNT_RESULTS");
        PersonalSettingsBindingAccountsTag.BindingAccountsTag bindingAccountsTag = (PersonalSettingsBindingAccountsTag.BindingAccountsTag) this.view;
        GetUserInfoRequest.BindingAccount bindingAccount = (GetUserInfoRequest.BindingAccount) this.data;
        ApiResultCallback apiResultCallback = new ApiResultCallback(personalSettingsActivity, bindingAccountsTag, bindingAccount, 11);
        LoginRequest loginTypeProxy = new LoginRequest().setLoginType((String) this.extra);
        LoginRequest loginTypeToken = loginTypeProxy.setToken(stringArrayExtra[0]);
        String loginType = (String) this.extra;
        // Matches the login type by hash, then by equals. A one-character string's hashCode is its
        // char code, so "0" gives 48 and "6" gives 54, and the equals check rejects other strings
        // with the same hash. Any other type sends only the login type and the token.
        switch (loginType.hashCode()) {
            case 48:
                if (!loginType.equals("0")) {
                    break;
                }
                loginTypeToken.setUid(stringArrayExtra[1]);
                break;
            case 49:
                if (!loginType.equals("1")) {
                    break;
                }
                loginTypeToken.setUid(stringArrayExtra[1]).setEmail(stringArrayExtra[2]).setFirstName(stringArrayExtra[3]).setLastName(stringArrayExtra[4]);
                break;
            case 52:
                if (!loginType.equals("4")) {
                    break;
                }
                // For type "4", the value at index 0 moves from the token to the login-code field,
                // and the token set above is cleared.
                loginTypeToken.setYahooLoginCode(stringArrayExtra[0]).setToken(null);
                break;
            case 54:
                if (!loginType.equals("6")) {
                    break;
                }
                loginTypeToken.setTwitterVerifier(stringArrayExtra[1]).setTwitterSecret(stringArrayExtra[2]);
                break;
        }
        // The response goes to the ApiResultCallback built above, which holds the activity, the
        // row and the account.
        RequestApi requestApi = new RequestApi(personalSettingsActivity, GetBindingAccountRequest.API, GetBindingAccountRequest.GetBindingAccountResult.class, apiResultCallback);
        requestApi.assignRequestForm(loginTypeToken);
        requestApi.loadForReqCode(ReqCode.BINDING_ACCOUNT);
        // Once the request is started, the account is flagged as requesting and its row is redrawn
        // at its current adapter position.
        bindingAccount.setRequesting(true);
        bindingAccountsTag.updateView(bindingAccountsTag.getBindingAdapterPosition(), bindingAccount);
    }

    @Override // app.payment.ReadyCallback
    public final void onPaymentResult(String message, boolean success) {
        // On this path, activity holds the Pay object and view holds the refresh layout; success
        // and message are passed through unchanged.
        BookingPaymentActivity bookingPaymentActivity = (BookingPaymentActivity) this.data;
        BookingPaymentCallback bookingPaymentCallback = (BookingPaymentCallback) this.extra;
        Pay.updatePaymentState((Pay) this.activity, (SwipeRefreshLayout) this.view, bookingPaymentActivity, bookingPaymentCallback, success, message);
    }
}
