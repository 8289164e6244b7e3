/*
 * IOException that keeps an HTTP status code, the response body text and a message, with the host
 * attachable afterwards through a chaining setter.
 */
package com.telvatia.mirtv.utils;

import java.io.IOException;

public class ApiException extends IOException
{

    private int code;

    private String message;

    private String body;

    private String url;


    public ApiException(int code, String body, String message)
    {
        super(message);
        this.code = code;
        this.message = message;
        this.body = body;
    }


    public ApiException withUrl(String url) {
        this.url = url;
        return this;
    }
}
