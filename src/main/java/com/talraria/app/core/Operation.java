/*
 * Holds an HTTP method name, a path and a typed body as a Result; getMethod converts the stored
 * name with Enum.valueOf, which needs an exact match.
 */
package com.talraria.app.core;

import com.talraria.core.HttpRequest;
import com.talraria.core.Result;

public class Operation<T> extends Result
{
    protected T body;
    protected String method;
    protected String path;

    public Operation(String method, String path, T body)
    {
        this.method = method;
        this.path = path;
        this.body = body;
    }

    public T getBody() {
        return body;
    }

    public HttpRequest.Method getMethod()
    {
        return HttpRequest.Method.valueOf(method);
    }

    public String getPath()
    {
        return path;
    }
}
