/*
 * Plays one video: onCreate reads the "videoUrl" extra, creates the rotation helper and wires the
 * fullscreen and back buttons. It then hands the URL to a VideoPresenter, which configures and
 * starts the player. The activity fills both VideoView roles, so the presenter reaches the player
 * through mVideoPlayer.
 */
package com.elvivan.venda.video

import android.content.Context
import android.os.Bundle
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseActivity
import com.elvivan.venda.base.BaseOperation

class VideoPlayerActivity : BaseActivity(), VideoView, VideoView.View {

    /**
     * Found on first use, which in onCreate comes after setContentView, so the view exists by
     * then.
     */
    override val mVideoPlayer by lazy { findViewById(R.id.videoPlayer) as StandardGSYVideoPlayer }

    override val mContext: Context by lazy { this }

    /**
     * Receives this activity twice: as the VideoView holding the player and as the view contract.
     */
    private val mPresenter by lazy { VideoPresenter(this, this) }

    var orientationUtils: OrientationUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        val videoUrl = intent.getStringExtra("videoUrl")
        //设置全屏按键功能
        initOrientationUtils(mVideoPlayer, false)

        mVideoPlayer.fullscreenButton.setOnClickListener(android.view.View.OnClickListener { orientationUtils!!.resolveByClick() })
        mPresenter.startPlay(videoUrl)
        mVideoPlayer.backButton.setOnClickListener(android.view.View.OnClickListener { finish()  })
    }


    /**
     * full picks the starting state: true marks landscape (1), false portrait (0); onCreate passes
     * false.
     */
    private fun initOrientationUtils(videoPlayer: StandardGSYVideoPlayer, full: Boolean) { //旋转工具
        orientationUtils = OrientationUtils(this, videoPlayer)
        //初始横竖屏状态
        orientationUtils!!.setIsLand(if (full) 1 else 0)
    }

    override fun onDestroy() {
        // Releases the player and the orientation helper's sensor listener before super.onDestroy,
        // so playback stops together with the activity and nothing keeps a reference to it.
        mVideoPlayer.currentPlayer.release()
        orientationUtils?.releaseListener()
        super.onDestroy()
    }

    override fun onSuccess(operation: BaseOperation, `object`: Any) {
    }

    override fun onFail(operation: BaseOperation, message: String) {
    }
}
