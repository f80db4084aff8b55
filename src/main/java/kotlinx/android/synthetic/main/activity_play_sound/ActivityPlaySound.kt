/*
 * Extension properties that give PlaySoundActivity typed access to the views of
 * activity_play_sound. Each getter calls findViewById on every read, so nothing is cached and the
 * lookup runs again each time. They work only on an activity whose content view is that layout,
 * read after setContentView.
 */
package kotlinx.android.synthetic.main.activity_play_sound

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cyrivia.findphonebyclap.R
import com.cyrivia.findphonebyclap.ads.TemplateView

// The views of activity_play_sound that PlaySoundActivity uses, looked up by id (in place of the
// retired Kotlin synthetic-views plugin).

val Activity.myTemplate: TemplateView get() = findViewById(R.id.myTemplate)
val Activity.btnBack: View get() = findViewById(R.id.btnBack)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.lottieView: LottieAnimationView get() = findViewById(R.id.lottieView)
val Activity.btnDelete: View get() = findViewById(R.id.btnDelete)
val Activity.btnPlaySound: View get() = findViewById(R.id.btnPlaySound)
val Activity.imgPlay: ImageView get() = findViewById(R.id.imgPlay)
val Activity.tvPlay: TextView get() = findViewById(R.id.tvPlay)
/**
 * Typed as CompoundButton, so the view with this id must be a switch-like view, or the cast fails
 * on access.
 */
val Activity.btnSwitchSound: CompoundButton get() = findViewById(R.id.btnSwitchSound)
val Activity.lnSettingSound: View get() = findViewById(R.id.lnSettingSound)
val Activity.tvVolume: TextView get() = findViewById(R.id.tvVolume)
val Activity.sbVolume: SeekBar get() = findViewById(R.id.sbVolume)
val Activity.tvDuration: TextView get() = findViewById(R.id.tvDuration)
val Activity.tv15s: TextView get() = findViewById(R.id.tv15s)
val Activity.tv30s: TextView get() = findViewById(R.id.tv30s)
val Activity.tv1m: TextView get() = findViewById(R.id.tv1m)
val Activity.tv2m: TextView get() = findViewById(R.id.tv2m)
val Activity.btnApply: View get() = findViewById(R.id.btnApply)
val Activity.layoutLoadingAds: View get() = findViewById(R.id.layoutLoadingAds)
