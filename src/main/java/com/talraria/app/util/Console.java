/*
 * Process-wide singleton that holds the enabled and demo flags, which other code reads and sets
 * through INSTANCE.
 */
package com.talraria.app.util;

public class Console {

  public static final Console INSTANCE = new Console();

  private boolean mIsReadOnly;
  private boolean mIsDemo;
  private boolean mIsEnabled;

  public final boolean isEnabled() { return mIsEnabled; }

  public final void setEnabled(boolean isEnabled) {
    mIsEnabled = isEnabled;
  }

  public final boolean isDemo() { return mIsDemo; }

  public final void setDemo(boolean isDemo) {
    mIsDemo = isDemo;
  }
}
