/*
 * Test screen that loads a transit route into a web view: onCreate builds a route URL for two
 * fixed "lat,lng" points through the RouteManager singleton, registers itself as the evaluation
 * callback, binds transit mode and loads the page.
 */
package com.talraria.core.direction.navi;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talraria.app.R;
import com.talraria.core.Result;
import com.talraria.core.direction.navi.eval.EvalJS;
import com.talraria.core.direction.navi.eval.JSFunction;
import com.talraria.core.direction.navi.result.StepsForWeb;

public class DebugWebViewActivity extends AppCompatActivity implements EvalJS.EvalJSCallback
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        WebView webview = findViewById(R.id.test);

        RouteManager routeManager = RouteManager.getInstance(this);

        String url = routeManager.generatedURL(RouteManager.RouteType.TRANSIT, 5, "35.681382,139.766084", "35.710432,139.809372", 0L);

        // setCallback returns the manager, so these calls chain; the callback and the route mode
        // are set before load starts the page.
        routeManager.setCallback(this).bindRouteMode(RouteManager.RouteType.TRANSIT).load(webview, url);
    }

    @Override
    public void onEvalJSResult(String url, int errorCode, String description, StepsForWeb webResult, boolean timeout)
    {
        Result.gson().toJson(webResult);
    }

    @Override
    public Object formatEvalParameters(Class<? extends JSFunction> jsFunction)
    {
        // Returns null for every JS function class it is asked about.
        return null;
    }
}
