package caseflow;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.troubleshooting.CaseCallback;
import com.talraria.app.feature.troubleshooting.CaseFlow;
import com.talraria.app.feature.troubleshooting.request.LogRequest;

/**
 * What every troubleshooting CaseFlow shares: its report line, the case types, its share of the
 * progress, and sending its log to the server's postLog.
 */
public final class ResourceStringBinder {

    private ResourceStringBinder() {
    }

    /** Appends "label  state" with the state coloured: waiting, running, OK (green) or failed (red). */
    public static void appendStatus(CaseFlow flow, Context context, int status, SpannableStringBuilder builder, String label) {
        builder.append(label).append("  ");
        int start = builder.length();
        int color;
        switch (status) {
            case CaseFlow.Status.Doing:
                builder.append("...");
                color = Color.GRAY;
                break;
            case CaseFlow.Status.Success:
                builder.append("OK");
                color = Color.rgb(0x2E, 0x9E, 0x4F);
                break;
            case CaseFlow.Status.Fail:
                builder.append("Failed");
                color = Color.RED;
                break;
            default:
                builder.append("-");
                color = Color.GRAY;
                break;
        }
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** True for the case types that CaseCallback.Type names. */
    public static boolean acceptsType(int type) {
        return type >= CaseCallback.Type.Routing && type <= CaseCallback.Type.UploadFile;
    }

    /** 1 once the case has finished (either way), a half while it runs, 0 before. */
    public static float weightOf(CaseFlow flow, int status) {
        return status == CaseFlow.Status.Success || status == CaseFlow.Status.Fail ? 1f
                : status == CaseFlow.Status.Doing ? 0.5f : 0f;
    }

    /** Posts the case's log under tag to the server; the callback gets the result. */
    @SuppressWarnings("unchecked")
    public static void sendReport(Context context, String tag, String message, RequestApi.Callback callback) {
        new RequestApi<>(context, CaseFlow.API, new LogRequest(tag, message), LogRequest.LogResult.class, callback)
                .loadForReqCode(ReqCode.SEND_TEST_LOG);
    }
}
