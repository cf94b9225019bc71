/*
 * Retrofit call for a streamed GET of a full URL, returning the raw response body.
 */
package com.elvivan.venda.api.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET //@Streaming 文件下载时不需要，直接将数据加载到内存，而是以数据流的形式写入到IO流。
    Call<ResponseBody> download(@Url String url);
}
