/*
 * Shows a web page inside a bottom-sheet dialog fragment, with a loading indicator that is
 * replaced by the page once loading finishes, plus a confirm button. The URL must be supplied
 * through setUrl before the dialog is created. It is saved in the instance state so that a
 * recreated fragment reloads the same page. When no URL is available, the fragment dismisses
 * itself instead of building any content.
 */
package com.talraria.app.shop;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talraria.app.R;
import com.talraria.app.view.RouteLoadingView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ContractOptsBottomSheet extends BottomSheetDialogFragment
{
  private String mUrl;
  private BottomSheetBehavior<View> mBehavior;
  private static final String KEY_URL = "contract_opts_url";

  public void setUrl(String url)
  {
    mUrl = url;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null)
    {
      // If the saved bundle has no entry for the key, the URL already held is kept.
      mUrl = savedInstanceState.getString(KEY_URL, mUrl);
    }

    // The style must be set here, before onCreateDialog runs, for the custom theme to reach the
    // dialog.
    setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_URL, mUrl);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
  {
    BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

    View contentView = null;

    // With an empty or null URL the dialog is still returned, but it has no content and dismissal
    // is already requested.
    if (TextUtils.isEmpty(mUrl))
    {
      dismiss();
    }
    else
    {
      contentView = View.inflate(getContext(), R.layout.frag_opt_contract_content, null);

      dialog.setContentView(contentView);

      // Touches outside the sheet do not close it, so the confirm button is the visible way to
      // close it.
      dialog.setCanceledOnTouchOutside(false);

      contentView.findViewById(R.id.confirm).setOnClickListener(new ContractOptsDismissListener(ContractOptsBottomSheet.this));

      final View contentPanel = contentView.findViewById(R.id.contentPanel);
      WebView webView = contentView.findViewById(R.id.webView);
      final RouteLoadingView progress = contentView.findViewById(R.id.progress);
      // The indicator stays on until onPageFinished clears it and reveals the content panel.
      progress.setLoading(true);

      webView.setWebChromeClient(new WebChromeClient());
      webView.setWebViewClient(new WebViewClient()
      {
        @Override
        public void onPageFinished(WebView view, String url)
        {
          super.onPageFinished(view, url);
          progress.setLoading(false);
          if (contentPanel != null) contentPanel.setVisibility(View.VISIBLE);
        }
      });
      webView.loadUrl(mUrl);

      // The parent exists only after setContentView has attached contentView to the sheet
      // container, so this line must follow that call.
      mBehavior = BottomSheetBehavior.from(((View) contentView.getParent()));
      // In the Material BottomSheetBehavior, state 6 is STATE_HALF_EXPANDED.
      mBehavior.setState(6);
      mBehavior.setFitToContents(true);
    }

    return dialog;
  }
}
