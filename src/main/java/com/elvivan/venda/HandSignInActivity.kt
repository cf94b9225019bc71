/*
 * Screen that only shows the activity_hand_sign_in layout, after BaseActivity's onCreate has run.
 */
package com.elvivan.venda

import android.os.Bundle

import com.elvivan.venda.base.BaseActivity

class HandSignInActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hand_sign_in)
    }
}
