/*
 * ButterKnife binder that copies views from the inflated layout into VerifyCodeActivity's fields.
 * It also attaches the done action's click handler and loads the email format string. unbind
 * reverses this and may run only once; the constructor must run before any of those fields are
 * used.
 */
package com.talraria.app;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerifyCodeActivity_ViewBinding implements Unbinder
{
    private VerifyCodeActivity target;

    private View actionDoneView;

    public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View view)
    {
        this.target = target;

        // findRequired lookups throw IllegalStateException naming the field when an id is missing,
        // so a layout without any of these ids fails here.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View actionDone = Utils.findRequiredView(view, R.id.actionDone, "field 'mActionDone' and method 'onClick'");

        target.mActionDone = actionDone;
        actionDoneView = actionDone;

        // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the
        // activity's onClick.
        actionDone.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p)
            {
                target.onClick(p);
            }
        });

        target.mP1 = Utils.findRequiredViewAsType(view, R.id.p1, "field 'mP1'", EditText.class);
        target.mP2 = Utils.findRequiredViewAsType(view, R.id.p2, "field 'mP2'", EditText.class);
        target.mP3 = Utils.findRequiredViewAsType(view, R.id.p3, "field 'mP3'", EditText.class);
        target.mP4 = Utils.findRequiredViewAsType(view, R.id.p4, "field 'mP4'", EditText.class);
        target.mP5 = Utils.findRequiredViewAsType(view, R.id.p5, "field 'mP5'", EditText.class);
        target.mP6 = Utils.findRequiredViewAsType(view, R.id.p6, "field 'mP6'", EditText.class);
        target.mHint = Utils.findRequiredViewAsType(view, R.id.hint, "field 'mHint'", TextView.class);
        target.mEmailDesc = Utils.findRequiredViewAsType(view, R.id.emailDesc, "field 'mEmailDesc'", TextView.class);

        target.FORMAT_EMAIL_DESC = ResourceStringBinder.getString(view, R.string._a_verification_code_has_been_sent_to_email_email_com_please_enter_verification_code_below);
    }

    @Override
    public void unbind()
    {
        VerifyCodeActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Nulling mSwipeRefreshLayout makes handleVerifyResult return early for replies that
        // arrive after unbind.
        target.mSwipeRefreshLayout = null;
        target.mActionDone = null;
        target.mP1 = null;
        target.mP2 = null;
        target.mP3 = null;
        target.mP4 = null;
        target.mP5 = null;
        target.mP6 = null;
        target.mHint = null;
        target.mEmailDesc = null;

        // Removing the listener drops the view's reference to the click handler that points at the
        // activity.
        actionDoneView.setOnClickListener(null);

        actionDoneView = null;
    }
}
