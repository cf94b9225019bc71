/*
 * Callbacks a download reports through: start, percentage progress, saved local path, or an error
 * text.
 */
package com.elvivan.venda.api.download;

/**
 * 进度监听
 */
public interface DownloadListener {
    void onStart();                         //开始
    void onProgress(int currentProgress);   //进度
    void onFinish(String localPath);        //下载完成
    void onFail(String errorInfo);          //失败
}
