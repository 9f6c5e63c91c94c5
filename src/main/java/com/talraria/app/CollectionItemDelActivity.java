/*
 * Shows a confirmation panel for deleting the collection items passed in as JSON, and on confirm
 * sends one delete request that carries all of their object ids. onCreate decodes the list and
 * picks singular or plural wording. onClick either starts the request or cancels. The request's
 * callback sets RESULT_OK only when the response is a DeleteCollectionsRequest that reports isOK,
 * then closes with the shared-element transition. The swipe refresh layout cannot be pulled and
 * serves only as a busy indicator.
 */
package com.talraria.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.cloud.DeleteCollectionsRequest;
import com.talraria.core.Result;
import com.google.gson.reflect.TypeToken;

import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.core.RequestApi;
import com.talraria.app.core.CommonActivity;
import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public class CollectionItemDelActivity extends CommonActivity implements View.OnClickListener, RequestApi.Callback<Result> {
    /**
     * Items to delete, decoded in onCreate. This is null when Gson gets a null extra.
     */
    public List<CollectionRequest> collectionItems;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.confirm:
                boolean isTaskExecuted = false;
                List<CollectionRequest> requests = collectionItems;
                SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
                // A null list is treated as empty, so canTake guards the loop below against a null
                // or empty list.
                List<CollectionRequest> list = requests == null ? Collections.<CollectionRequest>emptyList() : requests;
                boolean canTake = !list.isEmpty();
                if(canTake){
                    List<String> ids = new ArrayList<>();
                    for(int i = 0 ; i<requests.size(); i++){
                        ids.add(requests.get(i).getObjectId());
                    }
                    String url = CollectionRequest.API_DELETE_COLLECTIONS;
                    // The response is parsed as DeleteCollectionsRequest and arrives at
                    // onRequestApiResult tagged COLLECTION_ITEM_DELETE.
                    RequestApi request = new RequestApi<>(this, url, DeleteCollectionsRequest.class, this);
                    request.setBody(new DeleteCollectionsRequest(member(), ids));
                    ReqCode tag = ReqCode.COLLECTION_ITEM_DELETE;
                    request.loadForReqCode(tag);
                    isTaskExecuted = true;
                }
                // The spinner shows only when a request went out. With an empty list it is turned
                // off and the panel stays open.
                swipeRefresh.setRefreshing(isTaskExecuted);
                break;
            default:
                // Any view other than confirm acts as cancel.
                setResult(Activity.RESULT_CANCELED);
                supportFinishAfterTransition();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_item_delete);
        ViewCompat.setTransitionName(findViewById(R.id.panel),"collectionitemdelactivity_share_element");

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Disabled so the user cannot pull it. setRefreshing still shows the indicator.
        swipeRefresh.setEnabled(false);

        Intent intent = getIntent();
        String extraData = intent.getStringExtra("collectionitemdelactivity_DEL_DATA");
        collectionItems = AppParams.instance.gson().fromJson(extraData, new TypeToken<List<CollectionRequest>>(){}.getType());

        // More than one item picks the plural strings. For example, 2 items are plural, while 1
        // item, an empty list or null are singular.
        boolean doDelThreeItem = collectionItems != null && collectionItems.size() > 1 ;
        int showTitle = doDelThreeItem ? R.string.collection_item_delete_places : R.string.collection_item_delete_place;
        int showText = doDelThreeItem ? R.string.collection_item_delete_items_text : R.string.collection_item_delete_item_text;
        ((TextView) $(R.id.title)).setText(showTitle);
        ((TextView) $(R.id.description)).setText(showText);
    }

    @Override
    public void onRequestApiResult(Context context, ReqCode apiType, Result data) {
        switch (apiType) {
            case COLLECTION_ITEM_DELETE:
                swipeRefresh.setRefreshing(true);
                // Both checks must pass. A null response fails instanceof and yields
                // RESULT_CANCELED.
                boolean isDeleteRequest =  data instanceof DeleteCollectionsRequest && data.isOK() ? true: false;
                int result = isDeleteRequest ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                Intent intent = new Intent();
                setResult(result, intent);
                supportFinishAfterTransition();
                break;
        }
    }
}
