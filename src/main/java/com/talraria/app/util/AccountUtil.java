/*
 * Keeps process-wide account state in a single eagerly built instance: the member, an optional
 * master account and a login flag. initialize acts only in the com.talraria.app package. It
 * restores the first stored member with its contact data, then registers local-broadcast receivers
 * for log-in and log-out; unregister removes them under the same check. The receivers set the flag
 * and clear cached auth, and the log-out receiver also wipes stored and in-memory member data.
 */
package com.talraria.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import logging.AppLogger;

import com.talraria.app.AppParams;
import com.talraria.app.core.Tag;
import com.talraria.app.request.Member;
import com.talraria.app.request.MemberContact;
import com.talraria.core.bank.PoiBank;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AccountUtil {

    /**
     * Built in the static block when the class loads, so getInstance never returns null.
     */
    static final AccountUtil INSTANCE;

    public static final String ACTION_TALRARIA_LOG_IN = "Action_com.talraria.app_Log_In";
    public static final String ACTION_TALRARIA_LOG_OUT = "Action_com.talraria.app_Log_Out";

    static {
        INSTANCE = new AccountUtil();
    }

    private boolean mIsLogin;
    private Member mMember;
    private Member mMasterAccount;

    /**
     * Acts only when running under the com.talraria.app package, the same check used in initialize
     * and unregister.
     */
    final BroadcastReceiver RECEIVER_LOG_IN=new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if("com.talraria.app".equals(context.getPackageName())){
                // The receiver is registered only for the log-in action, so this comparison sets
                // the flag to true.
                setLoginState(AccountUtil.this, ACTION_TALRARIA_LOG_IN.equals(intent.getAction()));
                // Cached auth is cleared on log-in as well as on log-out.
                PoiBank.instance().clearAuth();

                Util.sendCloseAiBroadcast(context);
            }
        }
    };

    final BroadcastReceiver RECEIVER_LOG_OUT=new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if("com.talraria.app".equals(context.getPackageName())){
                // The log-out action makes this negation false, which marks the user as signed
                // out.
                setLoginState(AccountUtil.this, !ACTION_TALRARIA_LOG_OUT.equals(intent.getAction()));
                Member.drop();
                new MemberContact().clear(context);
                PoiBank.instance().clearAuth();
                // Nulling the member makes isLogin false even if the flag were still set. Nulling
                // the master account makes getAccount return null.
                setMember(null);
                setMasterAccount(null);

                // Logs the log-out time with milliseconds, using the device's default locale.
                AppLogger.getInstance().log(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).format(System.currentTimeMillis()));

                Util.sendCloseAiBroadcast(context);
            }
        }
    };

    /**
     * Static so the anonymous receivers can update the flag through AccountUtil.this.
     */
    public static void setLoginState(AccountUtil util, boolean isLogin) {
        util.mIsLogin = isLogin;
    }

    public static AccountUtil getInstance() {
        return INSTANCE;
    }

    public final Member getAccount() {
        // The master account wins when set. Otherwise the member is returned, which is null after
        // log-out.
        return mMasterAccount == null ? mMember : mMasterAccount;
    }

    public final boolean isLogin() {
        // Both the flag and a member are needed; a set flag with a null member still reads as
        // logged out.
        return mIsLogin && mMember != null;
    }

    public final Member getMasterAccount() {
        return mMasterAccount;
    }

    public final Member getMember() {
        return mMember;
    }

    public final void initialize(AppParams params) {
        if("com.talraria.app".equals(params.getPackageName())){
            // Only the first stored member is used. Any stored member makes the flag true.
            List<Member> members = Tag.list(new Member().list());
            mIsLogin = !members.isEmpty();

            if (mIsLogin) {
                mMember = members.get(0);

                // Guards against a null first element before attaching contact data.
                if (mMember != null) {
                    MemberContact contact = new MemberContact().legacy(params);
                    // The merchant flag comes from the contact loaded by legacy, not from the
                    // member record.
                    mMember.setContact(contact).setMerchant(contact.isMerchant());
                }
            }

            // Registering only inside the package check matches unregister, which detaches the
            // receivers under the same condition.
            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(params);
            mgr.registerReceiver(RECEIVER_LOG_OUT, new IntentFilter(ACTION_TALRARIA_LOG_OUT));
            mgr.registerReceiver(RECEIVER_LOG_IN, new IntentFilter(ACTION_TALRARIA_LOG_IN));
        }
    }

    public final void setMasterAccount(Member member) {
        this.mMasterAccount = member;
    }

    public final void setMember(Member member) {
        this.mMember = member;
    }

    public final void unregister(AppParams params) {
        if("com.talraria.app".equals(params.getPackageName())){
            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(params);
            mgr.unregisterReceiver(RECEIVER_LOG_IN);
            mgr.unregisterReceiver(RECEIVER_LOG_OUT);
        }
    }
}
