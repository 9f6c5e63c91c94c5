/*
 * Final screen after an account is deleted. Its only action, the toolbar Done button, finishes
 * this activity and those below it in the task and then signs the user out. The back key and the
 * toolbar home arrow both route through a click on that button, so every exit takes the same path.
 */
package com.talraria.app.personal.remove;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.OnClick;

import com.talraria.app.R;
import com.talraria.app.core.OffLineActivity;

public class PersonalAccountDeletedActivity extends OffLineActivity implements View.OnClickListener {

    @OnClick(R.id.actionDone)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionDone) {
            // finishAffinity runs before singOut, so the task's screens are already finishing when
            // the sign-out starts.
            finishAffinity();
            singOut();
        }
    }

    @Override
    public final void onBackPressed() {
        findViewById(R.id.actionDone).performClick();
        super.onBackPressed();
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public final void notifyNetworkStatus(int status, int detailedStatus) {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home: {
                findViewById(R.id.actionDone).performClick();
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_account_deleted);

        makeStatusTransparent(R.color.white, true);

        Toolbar toolbar = $(R.id.toolBar);

        initActionBar(this , toolbar);

        ((TextView) $(R.id.toolbarTitle)).setText(R.string._delete_your_account);

        // The button is made visible here; its click reaches onClick through the generated
        // binding.
        TextView done = $(R.id.actionDone);
        done.setText(R.string._done);
        done.setVisibility(View.VISIBLE);
    }
}
