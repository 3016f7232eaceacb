/*
 * Sends a JSON body by HTTP POST and returns the response body as text, encoding both in UTF-8.
 */
package com.ixmerex.web.controller.system;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

public class HttpUtils
{
    /**
     * 以 application/json POST，返回响应内容
     */
    public static String connectPostUrl(String url, String json) throws Exception
    {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                .build();
        // Creates a new HttpClient on each call. The status code is not checked, so an error
        // response's body is returned like any other; network failures and interrupts surface as
        // exceptions.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
    }
}
