/*
 * Immutable pair of an HTTP status code and the response text, as HttpClient.post builds it once
 * the whole body is read.
 */
package com.renletro.reader;

public class HttpResponse {
    private final Integer statusCode;
    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
