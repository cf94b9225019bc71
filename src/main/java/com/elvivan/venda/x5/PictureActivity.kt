/*
 * Shows one image: onCreate reads the "url" extra, has Glide load it into a zoomable PhotoView,
 * and closes the screen when the back area is tapped.
 */
package com.elvivan.venda.x5

import android.os.Bundle
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.elvivan.venda.R
import com.elvivan.venda.base.BaseActivity

class PictureActivity : BaseActivity() {

    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture)
        url = intent.getStringExtra("url")
        Glide.with(this)
                .load(url)
                .into(findViewById(R.id.photoView) as PhotoView)

        (findViewById(R.id.back) as LinearLayout).setOnClickListener { finish() }
    }

}
