/*
 * Routes callbacks from many unrelated listener interfaces into one object. Each callback casts
 * the stored target to the type its handler expects and, where several handlers share an
 * interface, picks one by the kind code given at construction. The target and kind are set once
 * and shared by every callback, so the creator must pair a target of the right runtime type with
 * the kind that selects its branch; a mismatch only shows up as a ClassCastException when the
 * callback fires. The then method is a Task continuation that turns a registration Bundle into a
 * token string or an IOException.
 */
package com.talraria.app.gcm;




import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.SortedList;

import com.talraria.app.core.collaboration.observer.mytrip.impl.Collaborated;
import com.talraria.app.feature.discover.ArticlePass;
import com.talraria.app.feature.experiences.ProductListExperiences;
import com.talraria.app.feature.invite.enter.service.GetGroupMembersList;
import com.talraria.app.feature.trip.edit.TripPlansEditActivity;
import com.talraria.app.feature.trip.edit.filter.DismissNavigationListener;
import com.talraria.app.personal.LoginProxyLauncher;
import com.talraria.app.personal.PersonalActivity;
import com.talraria.app.personal.PersonalBNBsTag;
import com.talraria.app.personal.attributes.PersonalLanguageBehavior;
import com.talraria.app.personal.attributes.PersonalUserIdBehavior;
import com.talraria.app.personal.overview.OverviewBNBsTag;
import com.talraria.app.personal.remove.PersonalAccountDeletingActivity;
import com.talraria.app.rental.car.CarRentalDatePicker;
import com.talraria.app.rental.car.CarRentalPickUpDatePicker;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalGetCarTimeTag;
import com.talraria.app.rental.car.adapter.tag.booking.CarRentalReturnCarTimeTag;
import com.talraria.app.rental.car.adapter.tag.booking.pickup.CRPickUpTimeTag;
import com.talraria.app.rental.car.adapter.tag.pickup.PickUpDateTag;
import com.talraria.app.rental.network.adapter.tag.SimWiFiOptsTag;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.shop.product.ProductFlowCarRental;
import com.talraria.app.shop.product.ProductFlowSections;
import com.talraria.core.bank.request.ShowRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.bank.result.Urls;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import dialog.ButtonType;
import dialog.ButtonCallback;
import dialog.CardRequest;

import com.google.android.material.tabs.TabLayoutMediator;



public final class MultiCallback
        implements ArticlePass.OnPassListener,
        androidx.activity.result.ActivityResultCallback,
        TabLayoutMediator.TabConfigurationStrategy,
        GetGroupMembersList.GetGroupMembersListListener,
        ButtonCallback,
        CarRentalDatePicker.OnDatePickedListener,
        CarRentalPickUpDatePicker.OnDatePickedListener,
        ProductListExperiences.ExperienceProductListener,
        Urls.UrlsSearchCallback,
        Continuation,
        Collaborated.CollaboratedActivityCallback
{

    /**
     * Receiver for every callback, cast per method: int[] for tabs, SortedList for the trip
     * activity, HashMap for notifications, or the handler object a branch names.
     */
    public final Object target;
    /**
     * Branch selector for shared interfaces; any value not matched by a case falls into that
     * switch's default branch.
     */
    public final int kind;

    /**
     * The target and kind passed here must agree, since no check happens until a callback casts
     * the target.
     */
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public MultiCallback(HashMap target, int kind) {
        this.kind = 0;
        this.target = target;
    }

    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        String userIdFormat = PersonalActivity.FORMAT_USER_ID;
        // The target array holds string resource ids indexed by tab position, so its length must
        // cover every tab or this throws ArrayIndexOutOfBoundsException.
        int resId = ((int[]) target)[position];
        // The tab's parent view supplies the Resources used to resolve the id, which is why a
        // detached tab is rejected before any text is set.
        View custom = tab.parent;
        if (custom == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        tab.setText(custom.getResources().getText(resId));
    }

    @Override
    public void onActivityResult(Object value) {
        // Kind 1 routes the result to the login launcher; every other kind treats the target as
        // the account-deleting screen.
        switch (kind) {
            case 1 -> LoginProxyLauncher.dispatchResult((LoginProxyLauncher) target, (ActivityResult) value);
            default -> PersonalAccountDeletingActivity.handleAskVerifyCodeResult(
                    (PersonalAccountDeletingActivity) target, (ActivityResult) value);
        }
    }

    @Override
    public void onExperiences(boolean refreshing, Data d) {
        // The refreshing flag is not used; only the data reaches the handler, chosen by kind 13
        // versus any other kind.
        switch (kind) {
            case 13 -> ProductFlowCarRental.addExperiences((ProductFlowCarRental) target, d);
            default -> ProductFlowSections.addExperienceCell((ProductFlowSections) target, d);
        }
    }

    @Override
    public void onActivity(Activity activity) {
        ((TripPlansEditActivity) activity).expand().moveTo(((SortedList) target).size() - 1);
    }

    @Override
    public void onDatePicked(Calendar getTime, Calendar returnTime) {
        // Kinds 8 and 9 receive both the pick-up and the return calendars; any other kind passes
        // only the first calendar to the SIM/WiFi options tag.
        switch (kind) {
            case 8 -> CarRentalGetCarTimeTag.applyCarTimes((CarRentalGetCarTimeTag) target, getTime, returnTime);
            case 9 -> CarRentalReturnCarTimeTag.applyDateRange((CarRentalReturnCarTimeTag) target, getTime, returnTime);
            default -> SimWiFiOptsTag.applyCalendarDate((SimWiFiOptsTag) target, getTime);
        }
    }

    @Override
    public void onPass(Context context, String uuid, String link, Intent intent) {
        // The uuid and link arguments are not used here; the target map and the incoming intent
        // are passed on, with the integer flags constant forwarded unchanged.
        FCMIntentService.showNotification(context, (HashMap) target, 1140850688, intent);
    }

    @Override
    public void onDatePicked(CarRentalPickUpOptions opts) {
        // Kind 10 hands the options to the pick-up time tag; otherwise a null result is ignored
        // and the date tag stores the options and redraws its row.
        switch (kind) {
            case 10 -> CRPickUpTimeTag.applyPickUpOptions((CRPickUpTimeTag) target, opts);
            default -> {
                PickUpDateTag tag = (PickUpDateTag) target;
                if (opts != null) {
                    tag.setOpts(opts);
                    tag.updateView(tag.getBindingAdapterPosition(), opts);
                }
            }
        }
    }

    @Override
    public void onGroupMembers(List members, boolean hasNext) {
        // Kind 3 forwards the paging flag so the list can keep loading; other kinds pass only the
        // members.
        switch (kind) {
            case 3 -> PersonalBNBsTag.updateList((PersonalBNBsTag) target, members, hasNext);
            default -> OverviewBNBsTag.updateMembers((OverviewBNBsTag) target, members);
        }
    }

    @Override
    public void onButtonClicked(CardRequest dialog, ButtonType action) {
        // Kinds 4 and 5 act on the pressed button; for any other kind the target is treated as a
        // dismiss listener and gets the dialog whatever button was pressed.
        switch (kind) {
            case 4 -> PersonalLanguageBehavior.onLanguageDialogAction((PersonalLanguageBehavior) target, action);
            case 5 -> PersonalUserIdBehavior.handleUpdateConfirm((PersonalUserIdBehavior) target, action);
            default -> ((DismissNavigationListener) target).onDismiss(dialog);
        }
    }

    @Override
    public void onSearchUrl(int type, Urls url) {
        // The target must be a POIDetailRequest.
        ShowRequest.applyUrl((POIDetailRequest) target, type, url);
    }

    /**
     * getResult rethrows an IOException carried by a failed task, so callers see network errors
     * directly. The bundle is then read in order: registration_id, then unregistered, then error.
     * For example, error "RST" becomes INSTANCE_ID_RESET, any other error text is thrown as is,
     * and a bundle with none of the three keys becomes SERVICE_NOT_AVAILABLE.
     */
    @Override
    public Object then(Task task) throws IOException {
        Bundle result = ((Task<Bundle>) task).getResult(IOException.class);
        if (result == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String token = result.getString("registration_id");
        if (token == null) {
            // A bundle without a registration id but with an unregistered value still succeeds,
            // and that value is returned as the token.
            token = result.getString("unregistered");
            if (token == null) {
                String error = result.getString("error");
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                result.toString();
                new Throwable();
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return token;
    }
}
