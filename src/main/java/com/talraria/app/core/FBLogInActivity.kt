/*
 * Base activity that runs a Facebook login and hands the token and user id to signIn, which
 * subclasses override. startFacebookLogin first tries to reuse a stored login and otherwise opens
 * the login dialog for the email permission. Dialog results come back through the callback manager
 * to onSuccess, onCancel or onError. Those handlers store the chosen entry point in shared
 * preferences unless the intent carries the proxy-binding flag, and getEntryPoint reads it back.
 */
package com.talraria.app.core

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.LoginStatusCallback
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.talraria.app.R
import com.talraria.app.analytics.Analytics
import com.talraria.app.util.event.Event
import java.util.Arrays
import java.util.Objects

open class FBLogInActivity : CommonActivity(), FacebookCallback<LoginResult>, View.OnClickListener {
    /**
     * index is the integer kept in shared preferences: Facebook 0, Google 1, Yahoo 4, X 6 and None
     * -1. The JvmName annotations give Java callers getIndex and getIndexString.
     */
    enum class LoginEntryPoint(@JvmField internal var index: Int) {
        Facebook(0), Google(1), Yahoo(4), X(6), None(-1);

        @JvmName("getIndex")
        fun toIndex(): Int = index

        @JvmName("getIndexString")
        fun toIndexString(): String = index.toString()
    }

    enum class SignOrder {
        Signin, Signout, None
    }

    interface OnLoginEntryPointListener

    /**
     * When true, onCreate does not start a login, and onActivityResult forwards results only for a
     * proxy-binding intent. onCreate reads it once, so it must be set before super.onCreate runs.
     */
    private var isStopFbLogin: Boolean = false

    /**
     * The login status check's onError arrives here with a plain FacebookException. The stored
     * entry point is always reset to None.
     */
    final override fun onError(e: FacebookException) {
        // An authorization error with a live token logs out. The next onCreate then finds no token
        // and registers the callback again.
        if (e is FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut()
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

        val currentAccessToken = AccessToken.getCurrentAccessToken()
        val isLoggedIn = currentAccessToken != null && !currentAccessToken.isExpired
        // The cancel text is shown only for an unexpired token with no declined permission; every
        // other case gets the email hint.
        @StringRes
        val errMessage =
            if (isLoggedIn && currentAccessToken!!.declinedPermissions.size == 0) R.string.login_cancel_fb
            else R.string.hint_it_need_recognize_user_via_email

        // A cancel still counts as a Facebook login when user_friends is among the declined permissions.
        if (currentAccessToken != null && currentAccessToken.declinedPermissions.contains(FRIENDS_LIST)) {
            val fbToken: LoginEntryPoint = LoginEntryPoint.Facebook
            recordEntryPoint(fbToken)
            onLoginResult(fbToken, currentAccessToken.token, currentAccessToken.userId)
        } else {
            Toast.makeText(
                this,
                errMessage,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onClick(v: View) {
        // Only the Facebook button is handled; clicks on any other view are ignored.
        if (v.id == R.id.sign_in_facebook) {
            startFacebookLogin()
            Analytics.getInstance().trackResourceEvent(R.id.login_page_D_Click_D_Facebook, null)
            Event.getInstance().appendRecord("Facebook sign in")
        }
    }

    /**
     * Stays null when onCreate found an existing token, and then onActivityResult forwards
     * nothing.
     */
    private var callbackManager: CallbackManager? = null

    fun setStopFbLogin(isStopFbLogin: Boolean) {
        this.isStopFbLogin = isStopFbLogin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentAccessToken = AccessToken.getCurrentAccessToken()

        if (null == currentAccessToken) {
            // route the login result of the Facebook request code back to this activity
            val loginManager = LoginManager.getInstance()
            val callbackManager = CallbackManager.Factory.create()
            this.callbackManager = callbackManager
            loginManager.registerCallback(callbackManager, this)
        }

        // Auto-login needs the flag clear and an unexpired token that grants email. An expired
        // token with email granted starts nothing.
        if (!isStopFbLogin &&
            currentAccessToken != null &&
            currentAccessToken.permissions.contains(EMAIL) &&
            !currentAccessToken.isExpired
        ) {
            startFacebookLogin()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are forwarded only while the activity is not finishing and the callback manager
        // exists. When the stop flag is set, the intent must also carry the proxy-binding flag.
        if (
            !isFinishing &&
            null != callbackManager &&
            (!isStopFbLogin || intent.getBooleanExtra(_PROXY_BINDING_ACCOUNT, false))
        ) {
            callbackManager!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun startFacebookLogin() {
        val loginManager = LoginManager.getInstance()

        val callback = object : LoginStatusCallback {
            // Unlike onSuccess, a reused login calls signIn without storing the entry point.
            override fun onCompleted(accessToken: AccessToken) {
                val fbToken: LoginEntryPoint = LoginEntryPoint.Facebook
                onLoginResult(fbToken, accessToken.token, accessToken.userId)
            }

            override fun onError(exception: Exception) {
                // The exception is wrapped in a plain FacebookException, so the shared onError
                // never logs out on this path.
                this@FBLogInActivity.onError(FacebookException(exception))
            }

            // No stored login to reuse: ask for the email permission in the login dialog.
            override fun onFailure() {
                // The result of this dialog reaches onSuccess, onCancel or onError only through a
                // registered callback manager.
                val permissions = Arrays.asList(EMAIL)
                val loginManagerForEmail = LoginManager.getInstance()
                loginManagerForEmail.logInWithReadPermissions(this@FBLogInActivity, permissions)
            }
        }

        // The express login check runs only while "express_login_allowed" is unset or true, and
        // falls back to onFailure (the email permission request) otherwise.
        loginManager.retrieveLoginStatus(this, callback)
    }

    /**
     * Arguments are passed on unchanged; every caller here supplies the token first and the user
     * id second.
     */
    fun onLoginResult(ep: LoginEntryPoint?, vararg values: String?) = signIn(ep, *values)

    /**
     * Does nothing here; subclasses override it to act on the login.
     */
    open fun signIn(ep: LoginEntryPoint?, vararg values: String?) {
    }

    final override fun onSuccess(result: LoginResult) {
        val loginResult = result
        val grantedPermissions = loginResult.accessToken
        Objects.toString(grantedPermissions)
        // Success only when no permission was denied; otherwise the result is handled like a cancel.
        if (loginResult.recentlyDeniedPermissions.size == 0) {
            val fbToken = LoginEntryPoint.Facebook
            recordEntryPoint(fbToken)
            onLoginResult(fbToken, grantedPermissions.token, grantedPermissions.userId)
        } else {
            onCancel()
        }
    }


    fun recordEntryPoint(entryPoint: LoginEntryPoint) {
        // Proxy-binding intents never change the stored entry point.
        if (!intent.getBooleanExtra(_PROXY_BINDING_ACCOUNT, false)) {
            saveEntryPoint(this, entryPoint)
        }
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    open fun onLoginFinished() {}

    companion object {
        private const val TAG: String = "FBLogInActivity"

        const val EMAIL: String = "email"
        const val FRIENDS_LIST: String = "user_friends"

        /**
         * Intent extra keys; only _PROXY_BINDING_ACCOUNT is read in this class.
         */
        const val _PROXY_BINDING_ACCOUNT: String = "_PROXY_BINDING_ACCOUNT"
        const val _PROXY_BINDING_ACCOUNT_TYPE: String = "_PROXY_BINDING_ACCOUNT_TYPE"

        const val _PROXY_BINDING_ACCOUNT_RESULTS: String = "_PROXY_BINDING_ACCOUNT_RESULTS"


        @JvmStatic
        fun saveEntryPoint(context: Context, entryPoint: LoginEntryPoint) {
            // Stored in the preferences file named after the package, keyed by the enum's class
            // name. apply writes in the background.
            context
                .getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putInt(LoginEntryPoint::class.java.getName(), entryPoint.index)
                .apply()
        }

        @JvmStatic
        fun getEntryPoint(context: CommonActivity): LoginEntryPoint {
            // None's -1 also serves as the default when nothing has been stored.
            var entryPoint: LoginEntryPoint = LoginEntryPoint.None
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
            val loginEntryPoint =
                sharedPreferences.getInt(LoginEntryPoint::class.java.getName(), entryPoint.index)

            // Facebook, Google, Yahoo and X are mapped back. -1 and unknown values read
            // as None.
            when (loginEntryPoint) {
                LoginEntryPoint.Facebook.index -> entryPoint = LoginEntryPoint.Facebook

                LoginEntryPoint.Google.index -> entryPoint = LoginEntryPoint.Google

                LoginEntryPoint.Yahoo.index -> entryPoint = LoginEntryPoint.Yahoo

                LoginEntryPoint.X.index -> entryPoint = LoginEntryPoint.X
            }
            return entryPoint
        }
    }
}
