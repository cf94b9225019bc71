/*
 * Launch screen that shows activity_main and opens HandSignInActivity when its text view is
 * tapped.
 */
package com.elvivan.venda

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

class MainActivity : AppCompatActivity() {

    /**
     * Looked up lazily on first use, so it must not be read before setContentView.
     */
    private val mTextView : TextView by lazy { findViewById<TextView>(R.id.textView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mTextView.setOnClickListener{
            startActivity(Intent(this,HandSignInActivity::class.java))
        }
    }
}
