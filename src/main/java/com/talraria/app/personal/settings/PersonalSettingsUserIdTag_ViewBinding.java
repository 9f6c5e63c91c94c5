/*
 * Binds PersonalSettingsUserIdTag to its row. The constructor fills the three view fields and
 * sends debounced clicks on userId to target.onClick. It also loads the primary color and the
 * account-link format from the source view's resources. unbind clears the views and the click
 * listener but leaves the color and string in place.
 */
package com.talraria.app.personal.settings;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PersonalSettingsUserIdTag_ViewBinding extends Tag_ViewBinding {
  private PersonalSettingsUserIdTag target;

  private View viewUserId;

  public PersonalSettingsUserIdTag_ViewBinding(final PersonalSettingsUserIdTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws if the id is missing or the view is of a different type.
    target.mUserIdText = Utils.findRequiredViewAsType(source, R.id.useridEditText, "field 'mUserIdText'", TextView.class);
    target.mPointView = Utils.findRequiredViewAsType(source, R.id.hintPoint, "field 'mPointView'", CardView.class);
    target.mAccountLink = Utils.findRequiredViewAsType(source, R.id.accountLink, "field 'mAccountLink'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.userId, "method 'onClick'");
    viewUserId = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps reach
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both resources are resolved through the row's own context.
    target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
    target.FORMAT_ACCOUNT_LINK = res.getString(R.string.format_person_account_link);
  }

  @Override
  public void unbind() {
    PersonalSettingsUserIdTag target = this.target;
    // target is cleared by the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIdText = null;
    target.mPointView = null;
    target.mAccountLink = null;

    viewUserId.setOnClickListener(null);
    viewUserId = null;
  }
}
