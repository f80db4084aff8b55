/*
 * Builds the app's custom dialogs and two ready-made ones. createDialog makes a title-less dialog
 * with a transparent window background and full width; the public builders choose wrap or full
 * height. showRatingDialog keeps the picked star count in a local that its click listeners
 * capture. showUpdateVersionDialog first decides from version codes whether any dialog is needed.
 */
package com.cyrivia.findphonebyclap.extension

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.pm.PackageInfoCompat
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.utils.Constants
import com.cyrivia.findphonebyclap.utils.Utils

private fun createDialog(context: Context, @LayoutRes layout: Int, cancelable: Boolean, height: Int): Dialog {
    val dialog = Dialog(context)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(layout)
    dialog.setCancelable(cancelable)
    // Transparent, so only the layout's own background shows and not the platform dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Width always spans the screen; height is WRAP_CONTENT or MATCH_PARENT as the caller passes.
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    return dialog
}

fun onCreateDialog(context: Context, @LayoutRes layout: Int, cancelable: Boolean): Dialog {
    return createDialog(context, layout, cancelable, ViewGroup.LayoutParams.WRAP_CONTENT)
}

@JvmName("onCreateDialogExt")
fun Context.onCreateDialog(@LayoutRes layout: Int, cancelable: Boolean): Dialog =
    onCreateDialog(this, layout, cancelable)

fun onCreateDialogFull(context: Context, @LayoutRes layout: Int, cancelable: Boolean): Dialog {
    return createDialog(context, layout, cancelable, ViewGroup.LayoutParams.MATCH_PARENT)
}

/**
 * Stars 1 to 5 pick the rating; Rate marks the app rated and, for 4 or 5 stars, opens the store.
 * Rate does nothing until a star is picked.
 */
fun showRatingDialog(context: Context) {
    val dialog = onCreateDialog(context, R.layout.layout_dialog_rating_app, true)
    val stars = listOf(R.id.ivStar1, R.id.ivStar2, R.id.ivStar3, R.id.ivStar4, R.id.ivStar5)
        .map { dialog.findViewById<ImageView>(it) }
    val icons = intArrayOf(
        R.drawable.ic_rate_1, R.drawable.ic_rate_2, R.drawable.ic_rate_3,
        R.drawable.ic_rate_4, R.drawable.ic_rate_5
    )
    var rating = 0

    stars.forEachIndexed { index, star ->
        star.setOnClickListener {
            // Tapping the third star sets rating 3: stars 0 to 2 fill (i < 3), 3 and 4 empty,
            // icons[2] shows, and the bad texts apply, since only 4 or 5 count as good.
            rating = index + 1
            stars.forEachIndexed { i, s ->
                s.setImageResource(if (i < rating) R.drawable.ic_rating_enable else R.drawable.ic_rating_disable)
            }
            dialog.findViewById<ImageView>(R.id.imgIconRate).setImageResource(icons[index])
            dialog.findViewById<TextView>(R.id.txtTitleDialogRating)
                .setText(if (rating >= 4) R.string.txt_title_good else R.string.txt_title_bad)
            dialog.findViewById<TextView>(R.id.txtDesDialogRating)
                .setText(if (rating >= 4) R.string.txt_content_good else R.string.txt_content_bad)
        }
    }

    dialog.findViewById<View>(R.id.btnMaybeLater).setOnClickListener { dialog.dismiss() }
    dialog.findViewById<View>(R.id.btnRating).setOnClickListener {
        if (rating == 0) return@setOnClickListener
        // Dismissed before the store opens, so returning from the store does not find the dialog
        // still up.
        dialog.dismiss()
        Utils.setIsRating(context)
        if (rating >= 4) Utils.goToCHPlay(context)
    }
    dialog.show()
}

/**
 * Compares the app's version code with the remote-config versions: below the minimum the update
 * is required (store only, onNext never runs); below the current one the dialog offers the store
 * or "later", which runs onNext; otherwise onNext runs at once.
 */
fun Activity.showUpdateVersionDialog(onNext: () -> Unit) {
    // PackageInfoCompat reads the long version code on every API level, so the comparisons below
    // work the same everywhere.
    val versionCode = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
    val isRequired = versionCode < Constants.MINIMUM_VERSION_CODE
    // Say the minimum is 5 and the current is 8: version 9 skips the dialog, 6 gets the optional
    // one, and 4 gets the required one.
    if (!isRequired && versionCode >= Constants.CURRENT_VERSION_CODE) {
        onNext()
        return
    }

    // Not cancelable, so back and outside taps do nothing; the only way out is the store button
    // or, when optional, Later.
    val dialog = onCreateDialog(this, R.layout.dialog_update_version, false)
    // The store button leaves the dialog open, so in required mode the app stays blocked on
    // return.
    dialog.findViewById<View>(R.id.btnGotoStore).setOnClickListener { Utils.goToCHPlay(this) }
    val btnDoLater = dialog.findViewById<View>(R.id.btnDoLater)
    btnDoLater.visibility = if (isRequired) View.GONE else View.VISIBLE
    btnDoLater.setOnClickListener {
        dialog.dismiss()
        onNext()
    }
    dialog.show()
}
