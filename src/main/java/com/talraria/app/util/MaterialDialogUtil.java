package com.talraria.app.util;

import android.content.Context;

import androidx.fragment.app.F_2;

import com.talraria.app.R;

import java.util.HashMap;
import java.util.Map;

public class MaterialDialogUtil {
  private static MaterialDialogUtil sSelf;
  private final Map<String, l1.h_2> mMapping = new HashMap();

  public static MaterialDialogUtil getInstance() {
    MaterialDialogUtil self = sSelf;
    if (self == null) {
      self = new MaterialDialogUtil();
      sSelf = self;
    }
    return self;
  }

  /**
   * Returns null for an unknown key. A found dialog is removed, so each stored dialog is handed
   * out at most once.
   */
  public final l1.h_2 popDialog(String content) {
    l1.h_2 dialog = mMapping.get(content);
    if (dialog != null) {
      mMapping.remove(content);
    }
    return dialog;
  }

  public final void putDialog(String key, l1.h_2 dialog) {
    // Caps the map: with four entries stored, the next put clears them all, leaving only the new
    // one.
    if (mMapping.size() > 3) {
      mMapping.clear();
    }
    mMapping.put(key, dialog);
  }

  public static l1.e_2 createDialogBuilder(Context context, String title, l1.g_2 callback) {

    l1.e_2 builderMaterial = new l1.e_2(context);
    if (builderMaterial.n != null) {
      throw new IllegalStateException("You cannot set content() when you\'re using a custom view.");
    }
    builderMaterial.k = title;
    builderMaterial.l = context.getText(R.string._yes);
    builderMaterial.t = callback;
    return builderMaterial;
  }

  /**
   * sSelf is set only by getInstance, so that must be called first.
   */
  public static void clearMapping() {
    sSelf.mMapping.clear();
  }

  public static void showDialog(Context context, String title, l1.g_2 callback) {
    l1.e_2 builderMaterial = MaterialDialogUtil.createDialogBuilder(context, title, callback);
    builderMaterial.a();
    new l1.h_2(builderMaterial).show();
  }

  public static void showDialogWithResId(F_2 context, int content, int title, l1.g_2 callback) {

    l1.e_2 builderMaterial = MaterialDialogUtil.createDialogBuilder(context, context.getString(title), callback);
    builderMaterial.c(content);
    builderMaterial.a();
    new l1.h_2(builderMaterial).show();
  }

}
