/*
 * Renames one collection group passed in the "options" extra. It also holds updateGroup, the
 * static PUT helper that the delete screen uses too. onCreate fills the input with the current
 * name, or shows a hint when the name is null or empty, and remembers it. Confirm sends an update
 * only for a non-empty name that differs from that remembered name; otherwise it shakes the panel.
 * A Result response is serialized back under "options" with RESULT_OK and the panel closes.
 */
package com.talraria.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.request.CollectionsGroupRequest;
import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.util.Util;

public class CollectionsGroupRenameActivity extends CommonActivity implements View.OnClickListener, RequestApi.Callback<Result> {
    public CollectionsGroupRequest group;
    public SwipeRefreshLayout swipeRefresh;
    public View panel;
    public EditText nameInput;
    /**
     * Name as loaded, used to reject an unchanged rename. It may be null.
     */
    private String originalName;

    /**
     * Sends the whole group object as a PUT body to the URL ending in its object id. The reply
     * reaches callback tagged apiType, and the method returns true every time.
     */
    public static final boolean updateGroup(CommonActivity context, ReqCode apiType, CollectionsGroupRequest group, RequestApi.Callback<Result> callback ){
        String url = "https://api.example/1/classes/CollectionsGroup/"+group.getObjectId();
        RequestApi renameApi = new RequestApi<>(context, url, group, CollectionsGroupRequest.class, callback);
        renameApi.setMethod(HttpRequest.Method.PUT);
        renameApi.loadForReqCode(apiType);
        return true;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.confirm:
                Util.hideKeyboard(this,v);
                String newGroupName = nameInput.getText().toString();
                // For example, an original "Trips" with input "Trips" is rejected, and so is "". A
                // null originalName only rejects the empty string.
                boolean checkExist =newGroupName.isEmpty() || newGroupName.equals(originalName) ;
                // instanceof also rules out a null group.
                boolean canUpdate = checkExist != true && group instanceof CollectionsGroupRequest;

                if(canUpdate){
                    CollectionsGroupRequest group = this.group;
                    // The held group is renamed before the request, so it carries the new name
                    // even if the update fails.
                    group.setName(newGroupName);
                    updateGroup(this,ReqCode.COLLECTIONS_GROUP_RENAME,this.group,this);
                    swipeRefresh.setRefreshing(true);
                }else {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.error_input);
                    anim.setInterpolator(new CycleInterpolator(2F));
                    panel.startAnimation(anim);
                }
                break;
            default:
                Util.hideKeyboard(this,v);
                supportFinishAfterTransition();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections_group_options_rename);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("options");
        CollectionsGroupRequest group = AppParams.instance.gson().fromJson(stringExtra,CollectionsGroupRequest.class);

        this.group = group;
        panel = findViewById(R.id.panel);
        ViewCompat.setTransitionName(panel,"options");
        EditText collectionGroupName = (EditText)findViewById(R.id.collectionGroupName);
        String name = group.getName();
        originalName = name;
        // instanceof is false for null, so a null name gets the hint too.
        boolean isStringExist = name instanceof String && name.isEmpty() != true;
        if(isStringExist){
            collectionGroupName.setText(name);
        }else {
            int defaultGroupName = R.string.collections_group_unsorted;
            collectionGroupName.setHint(getString(defaultGroupName));
        }
        nameInput = collectionGroupName;
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode apiType, Result data) {
        switch (apiType) {
            case COLLECTIONS_GROUP_RENAME:
                // instanceof is false for null, so a failed request leaves the panel open.
                if(data instanceof Result){
                    AppParams app = AppParams.instance;
                    String mapStr = app.gson().toJson(data);
                    Intent intent = new Intent();
                    // The same "options" key that brought the group in carries the response back
                    // to the caller.
                    intent.putExtra("options",mapStr);
                    setResult(Activity.RESULT_OK,intent);
                    swipeRefresh.setRefreshing(false);
                    supportFinishAfterTransition();
                }
                break;
        }
    }
}
