/*
 * Shows a web sign-in page in a dialog and checks every navigation for a URL that carries both an
 * oauth_token and an oauth_verifier query parameter. When one appears, the dialog stops being
 * cancelable, shows its progress view, hands both values to the callback and dismisses itself.
 * setUrl, and setCallback if a result is wanted, must be called before the dialog is created,
 * because onCreateDialog loads mUrl at once. mIsDismiss, set in onDismiss, makes the web client
 * ignore events that arrive after dismissal.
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

import app.callbacks.CallbackDispatcher;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;

public class TwitterSignInDialog extends DialogFragment {
    private String mUrl;
    private Callback mCallback;
    /**
     * The web client callbacks check this flag together with isAdded so they do nothing once the
     * dialog is gone.
     */
    private boolean mIsDismiss;

    public interface Callback {
        void onTokenVerified(String token, String verifier);
    }

    public final void setCallback(CallbackDispatcher callback) {
        mCallback = callback;
    }

    public final void setUrl(String url) {
        mUrl = url;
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
        // Inflated without a parent because the dialog takes it as its whole content view.
        final ViewGroup v = (ViewGroup) ViewGroup.inflate(getContext(), R.layout.frag_yahoo_sign_in, null);
        dialog.setContentView(v);
        ButterKnife.bind(this, v);
        final RouteLoadingView progress = v.findViewById(R.id.progress);
        final WebView webView = v.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pages that finish loading after detach or dismissal are ignored.
                if (!isAdded() || mIsDismiss) return;
                if (webView != null) webView.requestLayout();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final Uri uri = request.getUrl();
                if (!isAdded() || mIsDismiss || uri == null) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                String oauth_token = uri.getQueryParameter("oauth_token");
                String oauth_verifier = uri.getQueryParameter("oauth_verifier");

                // TextUtils.isEmpty rejects a missing parameter and an empty value alike, so both
                // must be non-empty.
                boolean nullToken = TextUtils.isEmpty(oauth_token);
                boolean nullVerifier = TextUtils.isEmpty(oauth_verifier);

                if (!nullToken && !nullVerifier) {

                    // Back presses and outside touches are blocked so the dialog cannot be
                    // cancelled while the result is handed over.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    progress.setLoading(true);
                    webView.setVisibility(View.INVISIBLE);

                    if (mCallback != null) mCallback.onTokenVerified(oauth_token, oauth_verifier);
                    TwitterSignInDialog.this.dismiss();
                }

                // Every path returns super's answer, which is false, so the WebView keeps loading
                // each URL itself, matched ones included.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.loadUrl(mUrl);
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mIsDismiss = true;
    }
}
