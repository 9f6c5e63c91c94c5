/*
 * Shows a full-height bottom sheet that cannot be dragged or hidden and hosts a WebView loading a
 * card security check page. It reports the outcome to a callback when the sheet closes. Callers
 * set the URL and callback, plus the goods, order and product that are echoed back, before the
 * dialog is created. A redirect carrying rec_trade_id closes the sheet, and onDismiss reports
 * success only if the captured status is "0".
 */
package com.talraria.app.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talraria.app.R;
import com.talraria.app.analytics.Analytics;
import com.talraria.app.shop.categories.itinerary.ItineraryGoods;
import com.talraria.app.shop.request.PayRequest;
import com.talraria.app.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class Security3DOptsBottomSheet extends BottomSheetDialogFragment {

    /**
     * mStatus holds the status query value of the final redirect. It stays null when that redirect
     * lacks the required parameters, and null is reported as failure.
     */
    private String mUrl, mStatus;
    private ItineraryGoods mData;
    private PayRequest.PayResultOrder mOrder;
    private PayRequest.PayResultProduction mProduct;
    private Security3DCallback mCallback;
    private long mLastTime;

    public void setCallback(Security3DCallback callback) {
        mCallback = callback;
    }

    public void setData(ItineraryGoods data) {
        mData = data;
    }

    public void setOrder(PayRequest.PayResultOrder order) {
        mOrder = order;
    }

    public void setProduct(PayRequest.PayResultProduction product) {
        mProduct = product;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeFullScreen);
        Analytics.getInstance().trackScreen(getActivity(), "3DSecurity");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Without a URL there is nothing to load, so the sheet is dismissed at once and the layout
        // and WebView are never set up.
        if (TextUtils.isEmpty(mUrl)) {
            dismiss();
            return dialog;
        }

        dialog.setContentView(R.layout.frag_opt_3d_security);
        dialog.setCanceledOnTouchOutside(false);

        final View contentPanel = dialog.findViewById(R.id.contentPanel);
        // Width -1 is MATCH_PARENT, and the height fills the screen below the status bar. For
        // example, a 2400 px screen with an 80 px status bar gives 2320 px.
        contentPanel.setLayoutParams(new FrameLayout.LayoutParams(-1, Resources.getSystem().getDisplayMetrics().heightPixels - Util.getStatusBarHeight(getContext())));

        final WebView securityCheck = (WebView) dialog.findViewById(R.id.securityCheck);

        final TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);

        WebSettings settings = securityCheck.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Overview mode with a wide viewport zooms the page out to fit the sheet width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        securityCheck.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The content panel is shown only after a page has finished loading.
                if (contentPanel != null) {
                    contentPanel.setVisibility(View.VISIBLE);
                }

                // The title is hidden once a page from one specific bank host and auth path has
                // loaded, and it stays hidden for later pages.
                if (titleView != null && !TextUtils.isEmpty(url)
                        && url.contains("tspgmpi.taishinbank.com.tw") && url.contains("/auth/2.0/do")) {
                    titleView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();

                // getBooleanQueryParameter treats a missing parameter, or one whose value is
                // "false" or "0", as false. So rec_trade_id=abc triggers this branch, but
                // rec_trade_id=0 does not. Without a callback, the redirect is ignored.
                if (url.getBooleanQueryParameter("rec_trade_id", false) && mCallback != null) {
                    boolean hasAuthCode = url.getBooleanQueryParameter("auth_code", false);
                    boolean hasBankTransactionId = url.getBooleanQueryParameter("bank_transaction_id", false);
                    boolean hasMOrderNumber = url.getBooleanQueryParameter("order_number", false);

                    // The status is taken only when auth_code, bank_transaction_id and
                    // order_number are all present; otherwise the earlier value is kept. The sheet
                    // closes either way.
                    mStatus = hasAuthCode && hasBankTransactionId && hasMOrderNumber ? url.getQueryParameter("status") : mStatus;
                    dismiss();
                }
                // Returns the default result, so the WebView still loads the redirect URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        securityCheck.loadUrl(mUrl);

        mLastTime = System.currentTimeMillis();

        // Expanded, not draggable and not hideable, together with
        // setCanceledOnTouchOutside(false), so the sheet cannot be swiped or tapped away.
        BottomSheetBehavior behavior = dialog.getBehavior();
        behavior.setFitToContents(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);
        behavior.setHideable(false);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, including the redirect path. A status of "0" reports success,
        // while "1" or a status never captured reports failure.
        Security3DCallback callback = mCallback;
        if (callback != null) {
            callback.onResult("0".equals(mStatus), mData, mOrder, mProduct);
        }
    }

    /**
     * Receives the outcome along with the goods, order and product set before the sheet was shown.
     */
    public interface Security3DCallback {

        void onResult(boolean success, ItineraryGoods data, PayRequest.PayResultOrder order, PayRequest.PayResultProduction product);
    }
}
