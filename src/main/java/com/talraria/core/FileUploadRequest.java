/*
 * Base for HttpRequest subclasses that send a multipart body. Both constructors pass their
 * arguments unchanged to HttpRequest, and each subclass adds its parts to the given
 * MultipartBody.Builder and returns a builder.
 */
package com.talraria.core;

import android.content.Context;

import okhttp3.MultipartBody;

abstract public class FileUploadRequest<D extends Result> extends HttpRequest<D> {

    public FileUploadRequest(Context context , String domain, Object requestForm, Class<D> clazz) {
        super(context, domain, requestForm, clazz);
    }

    public FileUploadRequest(Context context, Method method, String domain, Object requestForm, Class<D> clazz, String[] headers, String[] headerValues, OnHttpRequestParseListener<D> l) {
        super(context, method, domain, requestForm, clazz, headers, headerValues, l);
    }

    abstract public MultipartBody.Builder postMultiBody(MultipartBody.Builder builder);
}
