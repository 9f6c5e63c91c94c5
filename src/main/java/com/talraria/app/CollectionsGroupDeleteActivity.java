/*
 * Confirms deletion of one collection group passed as JSON in the "options" extra. Deletion marks
 * the group: confirm sets its deleted flag and sends the whole group through
 * CollectionsGroupRenameActivity.updateGroup as a PUT tagged COLLECTIONS_GROUP_DELETE. A non-null
 * response sets RESULT_OK and closes the panel. Groups carrying that flag are the ones that
 * filterDeleted in the move screen leaves out.
 */
package com.talraria.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.request.CollectionsGroupRequest;
import com.talraria.core.Result;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.CommonActivity;

public class CollectionsGroupDeleteActivity extends CommonActivity implements View.OnClickListener, RequestApi.Callback<Result> {
    /**
     * Group decoded from the "options" extra. It is null when the extra is missing.
     */
    public CollectionsGroupRequest group;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.confirm:
                CollectionsGroupRequest group = this.group;
                if(group != null){
                    // The flag is set before the call so that the PUT body carries it.
                    group.setDeleted(true);
                    CollectionsGroupRenameActivity.updateGroup(this,ReqCode.COLLECTIONS_GROUP_DELETE,this.group,this);
                    swipeRefresh.setRefreshing(true);
                }
                break;
            default:
                supportFinishAfterTransition();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections_group_options_del);

        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("options");
        this.group = AppParams.instance.gson().fromJson(stringExtra,CollectionsGroupRequest.class);

        ViewCompat.setTransitionName(findViewById(R.id.panel),"options");
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode apiType, Result data) {
        switch (apiType) {
            case COLLECTIONS_GROUP_DELETE:
                // Only a non-null response closes the panel with RESULT_OK.
                if(data != null){
                    setResult(Activity.RESULT_OK);
                    supportFinishAfterTransition();
                    swipeRefresh.setRefreshing(false);
                }
                break;
        }
    }
}
