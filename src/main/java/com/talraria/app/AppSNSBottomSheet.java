package com.talraria.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.app.core.Const;
import com.talraria.core.direction.navi.eval.JSAttrs;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Invites the user to follow the app's social network pages. The pages come from the "data" array
 * of sns.json (AppSNSSettings): each entry has a "name" and a "url". Opening a page marks the
 * invitation as answered (has_sns_pop_up), so MainActivity does not show it again.
 */
public class AppSNSBottomSheet extends BottomSheetDialogFragment
{
    /** The preferences that hold has_sns_pop_up and the countdown ("counting") to the first show. */
    public final SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences("app_sns_pop_up", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(R.string.app_name);
        root.addView(title);

        JSAttrs attrs = AppSNSSettings.getInstance(context).initAttrs();
        JSONArray pages = attrs == null ? null : attrs.getData();
        for (int i = 0; pages != null && i < pages.length(); i++) {
            JSONObject page = pages.optJSONObject(i);
            final String url = page == null ? null : page.optString("url");
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            TextView link = new TextView(context);
            link.setPadding(0, padding / 2, 0, padding / 2);
            link.setText(page.optString("name", url));
            link.setOnClickListener(v -> {
                getPrefs(context).edit().putBoolean(Const.HAS_SNS_POPUP, true).apply();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                dismissAllowingStateLoss();
            });
            root.addView(link);
        }
        return root;
    }
}
