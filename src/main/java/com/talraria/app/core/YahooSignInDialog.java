/*
 * Shows an OAuth 2 authorization page in a dialog and checks every navigation for the redirect
 * back to the app's login path. On a match it reads the code parameter. If the code is present,
 * the dialog becomes non-cancelable and shows progress. It then reports the code and a success
 * flag to the callback, even when the code is missing, and dismisses. mIsDismiss, set in
 * onDismiss, makes the web client ignore later events.
 */
package com.talraria.app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.talraria.app.LogInEntryCallback;
import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class YahooSignInDialog extends DialogFragment {

    public interface Callback {
        void onCodeReceived(String code, boolean success);
    }

    private Callback mCallback;

    private boolean mIsDismiss;

    public final void setCallback(LogInEntryCallback callback) {
        mCallback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final ViewGroup v = (ViewGroup) ViewGroup.inflate(getContext(), R.layout.frag_yahoo_sign_in, null);
        dialog.setContentView(v);
        ButterKnife.bind(this, v);
        // The progress view and the WebView are captured as finals so the web client can switch
        // between them on a match.
        final RouteLoadingView progress = v.findViewById(R.id.progress);
        final WebView webView = v.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                // Finished pages are ignored once the dialog is detached or dismissed.
                super.onPageFinished(view, url);
                if (!isAdded() || mIsDismiss) return;
                webView.requestLayout();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final Uri uri = request.getUrl();
                if (!isAdded() || mIsDismiss || uri == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                String host = uri.getHost();
                String path = uri.getPath();
                String scheme = uri.getScheme();

                // The scheme must be https, compared without regard to case.
                boolean checkScheme = !TextUtils.isEmpty(scheme) && "https".equalsIgnoreCase(scheme);
                // The host must match exactly, ignoring case, so any other host or subdomain
                // fails.
                boolean checkHost = !TextUtils.isEmpty(host) && "www.app.example".equalsIgnoreCase(host);
                // "login" may appear anywhere in the path, so both "/login" and "/a/login/b"
                // match.
                boolean checkLogin = !TextUtils.isEmpty(path) && path.contains("login");

                // Redirected back to the sign-in redirect URI
                if (checkScheme && checkHost && checkLogin) {

                    String code = uri.getQueryParameter("code");
                    // A redirect without a code, or with an empty one, gives success false and the
                    // dialog is still dismissed.
                    boolean success = !TextUtils.isEmpty(code);

                    if (success) {
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        progress.setLoading(true);
                        webView.setVisibility(View.INVISIBLE);
                    }

                    // A missing code reaches the callback as null with success false.
                    if (mCallback != null) mCallback.onCodeReceived(code, success);
                    YahooSignInDialog.this.dismiss();
                }
                // super returns false, so the WebView keeps loading each URL itself, the matched
                // redirect included.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // Requests an authorization code with the openid, profile and email scopes; its redirect
        // URI is built to pass the scheme, host and path checks above.
        webView.loadUrl("https://api.login.yahoo.com/oauth2/request_auth?client_id=YOUR_YAHOO_CLIENT_ID&response_type=code&redirect_uri=https://www.app.example/login&scope=openid%20profile%20email");
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mIsDismiss = true;
    }
}
