/*
 * Wires an InvitePanelTag to its inflated layout. After the base binding runs, it fills mText and
 * mInvitedLink. It then hooks the invite-by-link, search-by-email and search-by-Facebook views to
 * the holder's single onClick, which tells them apart by the view passed in. The three views are
 * kept here so unbind can detach their listeners, because only one of them is stored on the
 * holder. unbind may run once, and it clears the holder's fields before the base class clears its
 * own.
 */
package com.talraria.app.feature.invite.members.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class InvitePanelTag_ViewBinding extends CellTag_ViewBinding {
  private InvitePanelTag target;

  private View viewInviteByLink;

  private View viewSearchByEmail;

  private View viewSearchByFacebook;

  public InvitePanelTag_ViewBinding(final InvitePanelTag target, View source) {
    super(target, source);

    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);

    View line;
    // A required lookup fails at bind time if the layout lacks the id, and the debounced listener
    // drops repeat taps that come in quick succession.
    line = Utils.findRequiredView(source, R.id.inviteByLink, "field 'mInvitedLink' and method 'onClick'");
    target.mInvitedLink = line;
    viewInviteByLink = line;
    line.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    line = Utils.findRequiredView(source, R.id.searchByEmail, "method 'onClick'");
    viewSearchByEmail = line;
    line.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    line = Utils.findRequiredView(source, R.id.searchByFacebook, "method 'onClick'");
    viewSearchByFacebook = line;
    line.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    InvitePanelTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mText = null;
    target.mInvitedLink = null;
    
    viewInviteByLink.setOnClickListener(null);
    viewInviteByLink = null;
    viewSearchByEmail.setOnClickListener(null);
    viewSearchByEmail = null;
    viewSearchByFacebook.setOnClickListener(null);
    viewSearchByFacebook = null;
    
    super.unbind();
  }
}
