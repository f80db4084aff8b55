/*
 * Shows a hint screen that PermissionActivity opens on top of the overlay settings screen. Its
 * title comes from a format string filled with the app name and parsed as HTML. A tap on the root
 * layout finishes it, and back is swallowed, so that tap is the only way out.
 */
package com.cyrivia.findphonebyclap.screen.permission

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.cyrivia.findphonebyclap.R

class GuidePermissionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_permission)
        initView()
        handleEvents()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitle).text =
            HtmlCompat.fromHtml(
                String.format(
                    getString(R.string.txt_find_app_and_turn_it_on),
                    getString(R.string.app_name)
                ), HtmlCompat.FROM_HTML_MODE_LEGACY
            )
    }

    private fun handleEvents() {
        findViewById<LinearLayout>(R.id.layoutRoot).setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        // Don't handle back press
    }
}
