package com.cyrivia.findphonebyclap.screen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cyrivia.findphonebyclap.utils.Utils

/**
 * Every screen after the splash: shows the saved language and, when the app comes back from
 * another app, the welcome-back screen.
 */
open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before the subclass inflates its layout.
        Utils.setLanguageForApp(this)
    }

    override fun onResume() {
        super.onResume()
        Utils.showWelcomeBackScreen(this)
    }
}
