/*
 * Shows the splash layout, then after a fixed delay closes itself and opens MainMenuActivity;
 * onCreate schedules one runnable on a Handler and onDestroy cancels it.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity

class SplashActivity: AppCompatActivity() {

    companion object{
        /**
         * Milliseconds as postDelayed expects, so 3000 gives a three-second splash.
         */
        val SPLASH_DELAY : Long = 3000
    }

    var handler = Handler()

    var splashRunable = object :Runnable{
        override fun run() {
            // Finishing first keeps the splash off the back stack, so Back from the main menu does
            // not return here.
            finish()
            startActivity(Intent(this@SplashActivity,MainMenuActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        handler.postDelayed(splashRunable, SPLASH_DELAY)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable stops MainMenuActivity from launching when the splash is
        // closed before the delay ends.
        handler.removeCallbacks(splashRunable)
    }

}
