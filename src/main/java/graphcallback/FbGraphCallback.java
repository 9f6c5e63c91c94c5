package graphcallback;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.talraria.app.util.login.LoginFromFB;

import org.json.JSONObject;

/**
 * Hands a Graph API reply to the object that asked for it; kind says which request it answers
 * (3: the "me" node of a Facebook login).
 */
public final class FbGraphCallback implements GraphRequest.Callback {

    private final Object host;
    private final int kind;

    public FbGraphCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // A failed request hands on no object.
        JSONObject object = response == null || response.getError() != null ? null : response.getJSONObject();
        switch (kind) {
            case 3:
                ((LoginFromFB) host).onGraphMe(object);
                break;
            default:
                throw new IllegalStateException("Unknown graph request kind " + kind);
        }
    }
}
