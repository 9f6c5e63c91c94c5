/*
 * Takes text shared to the app with ACTION_SEND and routes it by the URL prefix it starts with.
 * Map short links from two services are resolved on a worker thread, Instagram links go to Vision,
 * and the airport-transfer link opens a car-rental screen. Any other text becomes a search keyword
 * sent through the login screen. A user who is not logged in gets the login screen first, for a
 * result. Lookups report back through a PoiSearchDetailCallback that posts the found place and
 * opens its detail screen; where a share can't be handled, showLoadingPage fades the page and
 * finishes.
 */
package com.talraria.app;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.talraria.app.core.OffLineActivity;
import com.talraria.app.feature.journals.DeepLinkHandleActivity;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.rental.car.CarRentalActivity;
import com.talraria.app.rental.car.CarRentalPickUpOptions;
import com.talraria.app.rental.car.CarRentalPickUpResultsActivity;
import com.talraria.app.util.AccountUtil;
import com.talraria.app.util.Util;
import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;
import com.talraria.core.bank.parser.Poi3G;
import com.talraria.core.bank.request.PutGPoiRequest;
import com.talraria.core.bank.result.Data;
import com.talraria.core.vision.Vision;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShareIntentActivity extends OffLineActivity {

  public static final String SHARE_INTENT_BY_COLLECTIONS = "_SHARE_INTENT_BY_COLLECTIONS";

  private static final String HTTPS_MAPS_APP_GOO_GL = "https://maps.app.goo.gl/";
  public static final String SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER_LOCATION = "_SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER_LOCATION";
  public static final String SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER = "_SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER";

  private static final String URL_NAVER_ME = "https://naver.me/";

  @BindView(R.id.parentLayout)
  CoordinatorLayout mParentLayout;
  @BindView(R.id.content)
  LinearLayout mContent;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_intent);
    // Only a logged-in user gets the bottom sheet and immediate handling.
    if (AccountUtil.getInstance().isLogin()) {
      handleSharedIntent();
      BottomSheetBehavior<LinearLayout> bottomSheetBehavior = BottomSheetBehavior.from(mContent);
      bottomSheetBehavior.setDraggable(true);
      bottomSheetBehavior.setHideable(true);
      // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully.
      bottomSheetBehavior.setState(3);
      bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
          // Swiping the sheet down or away closes the activity.
          if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
            ShareIntentActivity.this.finish();
          }
        }
      });
    } else {
      // The result contract is registered during onCreate, which the Activity Result API requires
      // before the activity starts. ShareIntentCallback receives the login result.
      ShareIntentCallback callback = new ShareIntentCallback(this);
      registerForActivityResult(
              new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
              , callback)
              .launch(LogInActivity.newBackwardIntent(this, null));
    }
  }

  /**
   * Network status changes are ignored here.
   */
  @Override
  public final void notifyNetworkStatus(int status, int onDirectBack) {

  }

  /**
   * Shows an integer percent on the bar and the label; for progress 65 the label reads "65%",
   * because %% in the format prints a literal percent sign.
   */
  public static void updateProgress(ShareIntentActivity activity, TextView text, LinearProgressIndicator progressBar, int progress) {
    progressBar.setProgress(progress);
    text.setText(String.format("%1$s%%", progress));
  }

  public final void handleSharedIntent() {
    Intent intent = getIntent();
    String action = intent.getAction();

    // Only ACTION_SEND is processed; any other action returns early and leaves the sheet as it is.
    if (TextUtils.isEmpty(action) || !action.equals(Intent.ACTION_SEND)) {
      return;
    }

    // The first entry, in array order, that sits at index 0 of the shared text becomes the prefix.
    String[] filter = new String[]{
            HTTPS_MAPS_APP_GOO_GL,
            "https://www.instagram.com/explore/locations/",
            "https://www.instagram.com/",
            "https://www.instagram.com/p/",
            "https://instagram.com/",
            "https://www.talraria.com/airport-transfer",
            URL_NAVER_ME};

    String url = null;
    String prefix = null;

    ClipData clipData = intent.getClipData();

    // Without clip data there is nothing to read, so the page fades and the activity finishes.
    if (clipData == null) {
      showLoadingPage();
      return;
    }

    // Only the first clip item is inspected.
    for (int i = 0; i < 1; i++) {
      // Clip text is preferred. Without it, the value of EXTRA_TEXT is used, and String.valueOf
      // turns a null value into the text "null".
      ClipData.Item item = clipData.getItemAt(i);
      CharSequence text = item.getText();

      if (text == null) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
          Set<String> keySet = extras.keySet();
          List<String> keys = new ArrayList<>(keySet);

          for (int index = 0; index < keys.size(); index++) {
            String key = keys.get(index);

            if (Intent.EXTRA_TEXT.equals(key)) {
              url = String.valueOf(extras.getString(key));
              break;
            }
          }
        }
      } else {
        url = String.valueOf(text);
      }

      // url stays null only when neither the clip text nor an EXTRA_TEXT key exists.
      if (url == null) {
        break;
      }

      // We should start with the specified URL.
      int at = -1;

      for (String candidate : filter) {
        if ((at = url.indexOf(candidate)) == 0) {
          prefix = candidate;
          break;
        }
      }
      if (at == 0) {
        break;
      }
      prefix = url;
    }

    // The place found by a lookup arrives in onSearchDetailDone, is posted through Poi3G, and on a
    // PutPoiResult opens the spot detail screen.
    Poi3G.PoiSearchDetailCallback callback = new Poi3G.PoiSearchDetailCallback() {
      private final PoiBank.PoiBankQueryCallback queryCallback = new PoiBank.PoiBankQueryCallback() {

        @Override
        public void onGetPoi(Context context, String poiId, Result rawResult, PoiBank.BaseRequest r) {
          // The detail screen opens only for a put result while the activity is not finishing, but
          // the activity finishes in every case.
          if ((rawResult instanceof PutGPoiRequest.PutPoiResult) && !isFinishing()) {
            AppParams.getInstance().saveEntryPoint("FROM_SHARE_INTENT_GOOGLE_MAP");

            Intent intent = POIInTripRequest.compoundSpotDetailIntent(
                    context
                    , ((PutGPoiRequest.PutPoiResult) rawResult).data())
                    .putExtra("_IS_ACCURATE_DATA_DIRECTLY", true)
                    .putExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", true);

            context.startActivity(intent);
          }

          finish();
        }

        @Override
        public void onGetError(Context context, String err) {
          showLoadingPage();
        }
      };

      @Override
      public void onSearchDetailDone(Data data, int type, String traceId, com.google.gson.JsonObject searchJson) {
        // Missing data or a finishing activity ends the flow without posting anything.
        if (data == null || isFinishing()) {
          finish();
        } else {
          Poi3G poi3g = Poi3G.instance();
          poi3g.post3GPoi(
                  ShareIntentActivity.this
                  , searchJson
                  , queryCallback);
        }
      }

      @Override
      public void onSearchDetailRetryFail(String traceId, Data data, int type) {
        // A failed retry takes the same path as a query error.
        queryCallback.onGetError(ShareIntentActivity.this, "unknown");
      }
    };

    // This guarantees the prefix is never null at the switch below, where switching on a null
    // String would throw NullPointerException.
    if (TextUtils.isEmpty(url)) {
      prefix = "";
    }

    if (!TextUtils.isEmpty(prefix)) {
      try {
        // When the prefix is the whole shared text and not a URL, MalformedURLException leaves url
        // and prefix unchanged.
        URL uri = new URL(prefix);
        String pre = uri.getProtocol() + "://" + uri.getHost();

        if (pre.contains("www.google.")) {
          if (
                  url.indexOf(pre + "/maps/") == 0
                  ||
                  url.indexOf(pre + "/maps/place/") == 0
                  ||
                  url.indexOf(pre + "/maps?q=") == 0
          ) {
            url = "https://www.google.com" + uri.getFile();
            prefix = HTTPS_MAPS_APP_GOO_GL;
          }
        }
      } catch (MalformedURLException e) {
        // Not a URL: the shared text is handled as plain text below.
      }

    }
    // The case labels repeat the literal filter strings, so a change to the filter array needs a
    // matching change here.
    switch (prefix) {
      case "https://naver.me/":
      case "https://maps.app.goo.gl/": {
        // Short links are resolved off the main thread; the task reports back through the shared
        // callback.
        Util.postOnNewThread("", new ShareUrlResolveTask(this, url, prefix, callback));
        break;
      }
      case "https://www.talraria.com/airport-transfer": {
        // The URL is decoded before parsing, so encoded query parameters are recognized.
        Uri uri = Uri.parse(Uri.decode(url));

        // Any query parameter opens the results screen with the parsed options under "_DATA" and
        // FLAG_ACTIVITY_CLEAR_TOP. Without parameters, the rental screen opens with
        // "_TAB_POSITION" set to 1.
        boolean hasFilter = !uri.getQueryParameterNames().isEmpty();

        Intent carRentalIntent = new Intent()
                .putExtra("_IS_ENTER_FROM_PUSH_NOTIFICATION", true);
        Class target;

        CarRentalPickUpOptions extra = null;
        String extraKey = null;

        if (hasFilter) {
          extra = DeepLinkHandleActivity.parseCarRentalPickUpOptions(uri);
        }

        if (hasFilter) {
          extraKey = "_DATA";
        }

        if (hasFilter) {
          target = CarRentalPickUpResultsActivity.class;
        } else {
          target = CarRentalActivity.class;
        }

        if (target.equals(CarRentalPickUpResultsActivity.class)) {
          carRentalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
          carRentalIntent.putExtra("_TAB_POSITION", 1);
        }

        carRentalIntent.setClass(this, target);

        if (extra != null) {
          carRentalIntent.putExtra(extraKey, extra);
        }

        startActivity(carRentalIntent);
        finish();
        break;
      }
      case "https://www.instagram.com/":
      case "https://instagram.com/":
      case "https://www.instagram.com/explore/locations/":
      case "https://www.instagram.com/p/": {
       Vision.instance()
                .callOutHulk(
                        this
                        , url
                        , new ShareIntentCallback(this));
        break;
      }
      default: {
        // The literal "null" comes from a null EXTRA_TEXT value. Text inside the first pair of
        // double quotes becomes the keyword: 'I like "Blue Cafe" here' splits into three parts,
        // giving "Blue Cafe". Text without quotes is used whole.
        if (!TextUtils.isEmpty(prefix) && !"null".equals(prefix)) {
          String[] cleanUrl = prefix.split("\"");
          String keyword = cleanUrl.length > 1 ? cleanUrl[1].replaceAll("\n", "") : prefix;

          Intent explorerIntent = LogInActivity.newLogInIntent(this, null)
                  .putExtra(SHARE_INTENT_BY_TEXT_TO_POI_EXPLORER, keyword)
                  .putExtra("AFR", 94);

          startActivity(explorerIntent);
          finish();
        } else {
          showLoadingPage();
        }
      }
    }
  }

  public final void showLoadingPage() {
    // Fades page1 out and page2 in over 300 ms, then finishes 2800 ms later. Many failure paths
    // rely on this delayed finish.
    findViewById(R.id.page1).animate().alphaBy(1).alpha(0).setDuration(300).start();
    findViewById(R.id.page2).animate().alphaBy(0).alpha(1).setDuration(300).start();
    Util.postDelayedOnMainThread(this::finish, 2800);
  }
}
