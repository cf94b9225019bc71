/*
 * Shows the player's back and fullscreen buttons, then sets up the given URL with an empty title
 * and starts playback.
 */
package com.elvivan.venda.video

import android.view.View

class VideoPresenter(val mView: VideoView, val view: VideoView.View) : VideoView.Presenter {

    override fun startPlay(videoUrl: String) {
        mView.mVideoPlayer.backButton.visibility = View.VISIBLE
        //外部辅助的旋转，帮助全屏
        mView.mVideoPlayer.fullscreenButton.visibility = View.VISIBLE

        mView.mVideoPlayer.setUp(videoUrl, true, "")
        mView.mVideoPlayer.startPlayLogic()
    }
}
