package com.talraria.app.core

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import auth.CurrentAccessTokens
import com.facebook.AccessToken
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookException
import com.facebook.login.A_2
import com.facebook.login.t_2
import com.facebook.login.u_2
import com.facebook.login.v_2
import com.facebook.login.x_2
import com.facebook.login.y_2
import com.facebook.login.z_2
import com.talraria.app.R
import com.talraria.app.analytics.Analytics
import com.talraria.app.util.event.Event
import app.crash.CrashGuard
import platform.DefaultCallbackManager
import platform.RequestCodes
import platform.ServiceClient
import app.util2.AppIdProvider
import sdk.CallbackManager
import sdk.LoginResultListener
import sdk.WorkSpecId
import java.util.Arrays
import java.util.Objects
import java.util.UUID

open class FBLogInActivity : CommonActivity(), WorkSpecId, View.OnClickListener {
    /**
     * The index is what gets persisted, so changing a value changes how stored entry points read
     * back.
     */
    enum class LoginEntryPoint(@JvmField internal var index: Int) {
        Facebook(0), Google(1), Yahoo(4), X(6), None(-1);

        fun toIndex(): Int = index

        fun toIndexString(): String = index.toString()
    }

    enum class SignOrder {
        Signin, Signout, None
    }

    interface OnLoginEntryPointListener

    private var isStopFbLogin: Boolean = false

    /**
     * A null exception arrives here from the listener's onFailure. The stored entry point is
     * always reset to None.
     */
    final override fun onError(e: FacebookException?) {
        if (e is FacebookAuthorizationException) {
            if (CurrentAccessTokens.current() != null) {
                y_2.a().d()
            }
        }

        recordEntryPoint(LoginEntryPoint.None)
        Toast.makeText(
            this,
            R.string.login_fail_fb,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCancel() {
        recordEntryPoint(LoginEntryPoint.None)

        val currentAccessToken = CurrentAccessTokens.current()
        val isLoggedIn = currentAccessToken != null && !currentAccessToken.a()
        // The cancel text is shown only for a token whose a() is false and whose c is empty; every
        // other case gets the email hint.
        @StringRes
        val errMessage =
            if (isLoggedIn && currentAccessToken!!.c.size == 0) R.string.login_cancel_fb
            else R.string.hint_it_need_recognize_user_via_email

        // A cancel still counts as a Facebook login when the token's c contains user_friends.
        if (currentAccessToken != null && currentAccessToken.c.contains(FRIENDS_LIST)) {
            val fbToken: LoginEntryPoint = LoginEntryPoint.Facebook
            recordEntryPoint(fbToken)
            onLoginResult(fbToken, currentAccessToken.e, currentAccessToken.q)
        } else {
            Toast.makeText(
                this,
                errMessage,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.sign_in_facebook) {
            startFacebookLogin()
            Analytics.getInstance().trackResourceEvent(R.id.login_page_D_Click_D_Facebook, null)
            Event.getInstance().appendRecord("Facebook sign in")
        }
    }

    private var callbackManager: CallbackManager? = null

    fun setStopFbLogin(isStopFbLogin: Boolean) {
        this.isStopFbLogin = isStopFbLogin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentAccessToken = CurrentAccessTokens.current()

        // The callback manager is registered only when there is no current token. Otherwise it
        // stays null and onActivityResult forwards nothing.
        if (null == currentAccessToken) {
            // route the login result of the Facebook request code back to this activity
            val loginManager = y_2.a()
            val callbackManager = DefaultCallbackManager()
            this.callbackManager = callbackManager
            val requestCode = RequestCodes.Login.toRequestCode()
            val loginCallback = u_2(loginManager, this)
            callbackManager.callbacks.put(requestCode, loginCallback)
        }

        // isStopFbLogin must be set before super.onCreate runs; setting it later cannot stop this
        // automatic start.
        if (!isStopFbLogin &&
            currentAccessToken != null &&
            currentAccessToken.b.contains(EMAIL) &&
            !currentAccessToken.a()
        ) {
            startFacebookLogin()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are forwarded only when the activity is not finishing and a manager exists, and
        // either login is not stopped or the proxy binding extra is true.
        if (
            !isFinishing &&
            null != callbackManager &&
            (!isStopFbLogin || intent.getBooleanExtra(_PROXY_BINDING_ACCOUNT, false))
        ) {
            (callbackManager as DefaultCallbackManager).onActivityResult(requestCode, resultCode, data)
        }
    }

    fun startFacebookLogin() {
        val loginManager = y_2.a()

        val callback = object : LoginResultListener {
            override fun onTokenReceived(accessToken: AccessToken?) {
                val fbToken: LoginEntryPoint = LoginEntryPoint.Facebook
                // A null token throws here.
                onLoginResult(fbToken, accessToken!!.e, accessToken.q)
            }

            override fun onFailure() {
                this@FBLogInActivity.onError(null)
            }

            override fun requestEmailPermission() {
                val permissions = Arrays.asList(EMAIL)
                val loginManagerForEmail = y_2.a()
                loginManagerForEmail.c(this@FBLogInActivity, permissions)
            }
        }

        // A missing key counts as allowed.
        val doExpressLogin = loginManager.a_4.getBoolean("express_login_allowed", true)
        val fbId = AppIdProvider.applicationId()
        // A fresh random state is made for each attempt and shared by the client, v_2 and A_2.
        val state = UUID.randomUUID().toString()

        val loginClient = t_2(this, fbId)
        // Both here and when start() returns false, the flow falls back to requesting the email
        // permission.
        if (!doExpressLogin) {
            loginClient.a(state)
            callback.requestEmailPermission()
        } else {
            val tempBrowser = v_2(state, loginClient, callback, fbId)
            val apiVersion = AppIdProvider.graphApiVersion()
            val packageManager: ServiceClient = A_2(this, fbId, state, apiVersion!!)
            packageManager.completedListener = tempBrowser
            // log the start of the login status check
            if (!CrashGuard.isCrashing(loginClient)) {
                // A failure while logging the status event is handed to CrashGuard, so the login
                // still goes ahead.
                try {
                    val bundle = x_2.b(state)
                    loginClient.b.logEvent(bundle, "fb_mobile_login_status_start")
                } catch (e: Throwable) {
                    CrashGuard.handle(e, loginClient)
                }
            }
            if (!packageManager.start()) {
                loginClient.a(state)
                callback.requestEmailPermission()
            }
        }
    }

    open fun onLoginResult(ep: LoginEntryPoint?, vararg values: String?) {
    }

    final override fun onSuccess(result: Any?) {
        val loginResult = result as z_2
        val grantedPermissions = loginResult.a
        Objects.toString(grantedPermissions)
        // Success only when d is empty; otherwise the result is handled like a cancel.
        if (loginResult.d.size == 0) {
            val fbToken = LoginEntryPoint.Facebook
            recordEntryPoint(fbToken)
            onLoginResult(fbToken, grantedPermissions.e, grantedPermissions.q)
        } else {
            onCancel()
        }
    }


    fun recordEntryPoint(entryPoint: LoginEntryPoint) {
        // With the proxy binding extra set, the previously stored entry point is kept.
        if (!intent.getBooleanExtra(_PROXY_BINDING_ACCOUNT, false)) {
            saveEntryPoint(this, entryPoint)
        }
    }

    open fun onLoginFinished() {}

    companion object {
        private const val TAG: String = "FBLogInActivity"

        const val EMAIL: String = "email"
        const val FRIENDS_LIST: String = "user_friends"

        const val _PROXY_BINDING_ACCOUNT: String = "_PROXY_BINDING_ACCOUNT"
        const val _PROXY_BINDING_ACCOUNT_TYPE: String = "_PROXY_BINDING_ACCOUNT_TYPE"

        const val _PROXY_BINDING_ACCOUNT_RESULTS: String = "_PROXY_BINDING_ACCOUNT_RESULTS"


        @JvmStatic
        fun saveEntryPoint(context: Context, entryPoint: LoginEntryPoint) {
            // Stored as the int index under the enum's class name in package-named preferences;
            // apply writes asynchronously.
            context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(LoginEntryPoint::class.java.getName(), entryPoint.index)
                .apply()
        }

        @JvmStatic
        fun getEntryPoint(context: CommonActivity): LoginEntryPoint {
            var entryPoint: LoginEntryPoint = LoginEntryPoint.None
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
            val loginEntryPoint =
                sharedPreferences.getInt(LoginEntryPoint::class.java.getName(), entryPoint.index)

            // Only Facebook, Google and Yahoo are mapped back. X (6), -1 and unknown values read
            // as None.
            when (loginEntryPoint) {
                LoginEntryPoint.Facebook.index -> entryPoint = LoginEntryPoint.Facebook

                LoginEntryPoint.Google.index -> entryPoint = LoginEntryPoint.Google

                LoginEntryPoint.Yahoo.index -> entryPoint = LoginEntryPoint.Yahoo
            }
            return entryPoint
        }
    }
}
