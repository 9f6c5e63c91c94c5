/*
 * Report about a POI photo: setters fill photo key, reason and email on one instance, which the
 * one-argument constructor then wraps as the data of another; url() builds the endpoint path.
 */
package com.talraria.core.bank.request;

import com.talraria.core.Result;
import com.talraria.core.bank.PoiBank;

public class ReportPhotoRequest extends PoiBank.BaseRequest {

    ReportPhotoRequest data;

    String photo_key;
    String reason_id;
    String reason_other;
    String member_email;

    public ReportPhotoRequest() {}

    /**
     * Example: url("42") returns "poi/report/42/photo"; a null id gives "poi/report/null/photo".
     */
    public static String url(String poiId) {
        return String.format("poi/report/%1$s/photo", poiId);
    }

    public ReportPhotoRequest setMemberEmail(String member_email) {
        this.member_email = member_email;
        return this;
    }

    public ReportPhotoRequest setPhotoKey(String photo_key) {
        this.photo_key = photo_key;
        return this;
    }

    public ReportPhotoRequest setReasonId(String reason_id) {
        this.reason_id = reason_id;
        return this;
    }

    public ReportPhotoRequest setReasonOther(String reason_other) {
        this.reason_other = reason_other;
        return this;
    }

    /**
     * Reply type with no fields of its own; only what Result parses is available.
     */
    public static class ReportPhotoResult extends Result {

    }

    public ReportPhotoRequest(ReportPhotoRequest data) {
        this.data = data;
    }

}
