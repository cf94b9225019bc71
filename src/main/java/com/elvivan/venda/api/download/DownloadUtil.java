package com.elvivan.venda.api.download;

import android.support.annotation.NonNull;

import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.util.SpConstantKt;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadUtil {
    private static String baseUrl = "";
    private static int sBufferSize = 8 * 1024;//缓冲区
    // Shared by every download; its threads end after a minute without work.
    private static final Executor sCallbackExecutor = Executors.newCachedThreadPool();


    /**
     * type "1" uses the stored server address and "2" a fixed host. Any other type keeps whatever
     * baseUrl an earlier call left in this static field.
     */
    public static void download(final String url, final String path, String type, final DownloadListener downloadListener) {
        if (type.equals("1")) {
            baseUrl = SpConstantKt.getIp();
        } else if (type.equals("2")) {
            baseUrl = "http://app.example".replace("index.php", "");
        }
        // The callback executor is a background pool, so disk writes and every listener callback
        // run off the main thread.
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") //设置网络请求的Url地址
                .callbackExecutor(sCallbackExecutor)
                .build();

        DownloadService downloadService = mRetrofit.create(DownloadService.class);
        downloadService.download(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        writeResponseToDisk(path, response, downloadListener);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Only transport failures come here. Responses with error status codes
                        // still go to onResponse.
                        downloadListener.onFail("网络错误～");
                    }
                });

    }

    private static void writeResponseToDisk(String path, Response<ResponseBody> response, DownloadListener downloadListener) {
        // An error status (such as 404) has no body to write.
        if (!response.isSuccessful()) {
            downloadListener.onFail("网络错误～");
            return;
        }
        File file = new File(path);
        writeFileFromIS(file, response.body().byteStream(), response.body().contentLength(), downloadListener);
    }

    /**
     * The listener gets onStart first, then onProgress for each chunk when the length is known,
     * then exactly one of onFinish or onFail.
     */
    private static void writeFileFromIS(File file, InputStream is, final long totalLength, DownloadListener downloadListener) {
        downloadListener.onStart();
        if (!file.exists()) {
            LogUtil.e("---文件不存在---");
            if (!file.getParentFile().exists()) {
                // mkdir creates only the immediate parent directory, not missing ancestors.
                file.getParentFile().mkdir();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                downloadListener.onFail("createNewFile IOException");
                // The copy below would fail on the same file and report a second time.
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return;
            }
        } else {
            LogUtil.e("---文件存在---");
        }
        OutputStream os = null;
        //当前下载文件的大小，用来跟totalLength进行计算，算出当前的下载进度
        long curLength = 0;
        try {
            // FileOutputStream truncates an existing file, so a repeat download overwrites it
            // instead of appending.
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[sBufferSize];
            int len;
            while ((len = is.read(data, 0, sBufferSize)) != -1) {
                os.write(data, 0, len);
                //累加已经下载了的文件长度
                curLength += len;
                // Multiplying by 100 before dividing keeps integer precision. For example, 4096
                // bytes of 16384 gives 409600 / 16384 = 25. An unknown (-1) or zero length gives
                // no percentage.
                if (totalLength > 0) {
                    downloadListener.onProgress((int) (100 * curLength / totalLength));
                }
            }
            // The last buffered bytes are on disk before the listener opens the file.
            os.flush();
            downloadListener.onFinish(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            // A part-written file would pass as downloaded on the next open, so it goes.
            file.delete();
            downloadListener.onFail("IOException");
        } finally {
            // Both streams are closed whether the copy finished or failed.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
