/*
 * Helpers that build yes/cancel dialogs with dialog.DialogBuilder, plus a singleton created on
 * first use that keeps a few CardRequest dialogs under string keys. putDialog stores a dialog,
 * popDialog hands it back and forgets it, and clearMapping empties the store.
 */
package com.talraria.app.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.talraria.app.R;

import java.util.HashMap;
import java.util.Map;

public class MaterialDialogUtil {
  private static MaterialDialogUtil sSelf;
  private final Map<String, dialog.CardRequest> mMapping = new HashMap();

  /**
   * The instance is created on the first call and reused afterwards.
   */
  public static MaterialDialogUtil getInstance() {
    MaterialDialogUtil self = sSelf;
    if (self == null) {
      self = new MaterialDialogUtil();
      sSelf = self;
    }
    return self;
  }

  public final dialog.CardRequest popDialog(String content) {
    // Returns null for an unknown key; a found dialog is removed, so each stored dialog can be
    // popped only once.
    dialog.CardRequest dialog = mMapping.get(content);
    if (dialog != null) {
      mMapping.remove(content);
    }
    return dialog;
  }

  public final void putDialog(String key, dialog.CardRequest dialog) {
    // The map is emptied whenever it already holds more than 3 entries, so it never exceeds 4:
    // with 4 stored, the next put clears them all and leaves 1.
    if (mMapping.size() > 3) {
      mMapping.clear();
    }
    mMapping.put(key, dialog);
  }

  public static dialog.DialogBuilder createDialogBuilder(Context context, String title, dialog.ButtonCallback callback) {

    dialog.DialogBuilder builderMaterial = new dialog.DialogBuilder(context);
    // Content text and a custom view exclude each other, so a builder that already has a custom
    // view is refused.
    if (builderMaterial.customView != null) {
      throw new IllegalStateException("You cannot set content() when you\'re using a custom view.");
    }
    // The title argument becomes the dialog's content text; this method sets no title.
    builderMaterial.content = title;
    builderMaterial.positiveText = context.getText(R.string._yes);
    builderMaterial.callback = callback;
    return builderMaterial;
  }

  /** A yes/cancel dialog asking content; build() shows it and callback gets the button pressed. */
  public static dialog.DialogBuilder buildDialog(Context context, String content, dialog.ButtonCallback callback) {
    // Unlike createDialogBuilder, this skips the custom-view check.
    dialog.DialogBuilder builder = new dialog.DialogBuilder(context);
    builder.content = content;
    builder.positiveText = context.getText(R.string._yes);
    builder.setCancelText();
    builder.callback = callback;
    return builder;
  }

  public static void clearMapping() {
    // Reads sSelf directly, so getInstance must have run at least once before this is called.
    sSelf.mMapping.clear();
  }

  public static void showDialog(Context context, String title, dialog.ButtonCallback callback) {
    dialog.DialogBuilder builderMaterial = MaterialDialogUtil.createDialogBuilder(context, title, callback);
    builderMaterial.setCancelText();
    new dialog.CardRequest(builderMaterial).show();
  }

  /** A yes/cancel confirmation asking content, shown at once; callback gets the button pressed. */
  public static dialog.CardRequest confirm(Context context, String content, dialog.ButtonCallback callback) {
    return confirmDialog(context, content, callback).build();
  }

  /** The yes/cancel confirmation builder asking content; the caller shows it with build(). */
  public static dialog.DialogBuilder confirmDialog(Context context, String content, dialog.ButtonCallback callback) {
    dialog.DialogBuilder builder = createDialogBuilder(context, content, callback);
    builder.setCancelText();
    return builder;
  }

  /** The button a dialog answer came from, as dialog listeners of the app name it. */
  public enum Action {
    POSITIVE,
    NEUTRAL,
    NEGATIVE;

    /**
     * Maps by ordinal, so ButtonType must declare its constants in the order POSITIVE, NEUTRAL,
     * NEGATIVE; a fourth constant would throw ArrayIndexOutOfBoundsException.
     */
    public static Action of(dialog.ButtonType type) {
      return values()[type.ordinal()];
    }
  }

  public static void showDialogWithResId(FragmentActivity context, int content, int title, dialog.ButtonCallback callback) {

    // The string for the title id becomes the content text, and the content id is set as the
    // dialog title.
    dialog.DialogBuilder builderMaterial = MaterialDialogUtil.createDialogBuilder(context, context.getString(title), callback);
    builderMaterial.setTitle(content);
    builderMaterial.setCancelText();
    new dialog.CardRequest(builderMaterial).show();
  }

}
