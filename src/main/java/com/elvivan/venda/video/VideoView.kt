/*
 * Contract between the video activity and its presenter: the activity exposes its context and
 * player, and the presenter starts playback from a URL.
 */
package com.elvivan.venda.video

import android.content.Context
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.elvivan.venda.base.BaseView

interface VideoView {

    val mContext: Context

    val mVideoPlayer: StandardGSYVideoPlayer

    interface View : BaseView<Presenter>

    interface Presenter {
        fun startPlay(videoUrl: String)
    }
}
