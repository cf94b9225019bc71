/*
 * Each request passing through the OkHttp chain is rebuilt with a replaced agent header, logged,
 * and handed on. A private helper turns a request body back into decoded text.
 */
package com.elvivan.venda.http;

import com.elvivan.commonlibs.util.util.LogUtil;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 自定义拦截器，替换 User-Agent 并打印请求日志。
 **/
public class CustomInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Removing the header before adding it leaves exactly one User-Agent value, since
        // addHeader alone would append a second.
        Request androidRequest = request.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "Android")
                .build();
        // Logs the request as it arrived, so only the method and URL appear, not the rewritten
        // header.
        LogUtil.e("----intercepter---"+request.method()+" "+request.url());
        // The rebuilt request is the one sent, and the response comes back unchanged.
        return chain.proceed(androidRequest);
    }

    /**
     * 获取请求参数
     */
    private String getParam(RequestBody requestBody){
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            // Writes the body into an in-memory buffer and decodes it as UTF-8 URL-encoded text,
            // so "a%3D1" becomes "a=1".
            return URLDecoder.decode(buffer.readUtf8(),"utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any failure while writing the body gives an empty string instead of an exception.
        return "";
    }
}
