/*
 * Asks for a new collection group name. Confirming an empty name shakes the panel; otherwise a
 * group with that name is posted and the spinner shown. On a non-null response, the typed name is
 * set on the returned object, which is serialized to JSON under "create_collection" with RESULT_OK
 * before the panel closes. Any other clicked view closes the panel without setting a result.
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
import com.talraria.core.Result;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.util.Util;

public class CollectionsGroupCreateActivity extends CommonActivity implements View.OnClickListener, RequestApi.Callback<Result> {
    public EditText nameInput;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, whichever view it was.
        Util.hideKeyboard(this,v);
        SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
        int viewId = v.getId();
        switch (viewId){
            case R.id.confirm:
                String name = nameInput.getText().toString();
                // Only a fully empty string is rejected. A name of spaces passes.
                boolean isEmptyString = name.isEmpty();
                if(isEmptyString){
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.error_input);
                    // CycleInterpolator(2) plays the error animation as two back-and-forth cycles,
                    // giving a shake.
                    anim.setInterpolator(new CycleInterpolator(2F));
                    findViewById(R.id.panel).startAnimation(anim);
                }else {
                    // The name is set after construction. The other constructor arguments are left
                    // null or 0.
                    CollectionsGroupRequest request = new CollectionsGroupRequest(member(), null, 0, null);
                    request.setName(name);
                    String url = "https://api.example/1/classes/CollectionsGroup";
                    RequestApi helper = new RequestApi<>(this, url, CollectionsGroupRequest.class, this);
                    helper.setBody(request);
                    // The result reaches onRequestApiResult tagged COLLECTIONS_GROUP_CREATE.
                    helper.execute(ReqCode.COLLECTIONS_GROUP_CREATE);
                    swipeRefresh.setRefreshing(true);
                }
                break;
            default:
                supportFinishAfterTransition();
                swipeRefresh.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collections_group_options_create);
        ViewCompat.setTransitionName(findViewById(R.id.panel),"options");
        this.nameInput = (EditText) findViewById(R.id.collectionGroupCreateName);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode apiType, Result data) {
        switch (apiType) {
            case COLLECTIONS_GROUP_CREATE:

                if(data != null){
                    CollectionsGroupRequest request = (CollectionsGroupRequest) data;
                    // The name is read again from the input and set on the returned object before
                    // it is serialized.
                    request.setName(nameInput.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("create_collection", AppParams.instance.gson().toJson(data));
                    setResult(Activity.RESULT_OK,intent);
                    supportFinishAfterTransition();
                }
                // The spinner stops on every result. A null response leaves the panel open for
                // another try.
                swipeRefresh.setRefreshing(false);
                break;
        }
    }
}
