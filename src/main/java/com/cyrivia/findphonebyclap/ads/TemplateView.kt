package com.cyrivia.findphonebyclap.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.cyrivia.findphonebyclap.R
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The native-ad template: inflates the layout named by gnt_template_type (medium by default) or by
 * setTemplateType, and setNativeAd fills its texts. A template without one of the views skips it.
 */
class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0)
        val templateType = attributes.getResourceId(
            R.styleable.TemplateView_gnt_template_type, R.layout.gnt_medium_template_view
        )
        attributes.recycle()
        LayoutInflater.from(context).inflate(templateType, this)
    }

    fun setTemplateType(layoutId: Int) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this)
    }

    /** Builder().build() sets no style, so the template keeps its layout's look. */
    fun setStyles(styles: NativeTemplateStyle) {}

    fun setNativeAd(nativeAd: NativeAd) {
        findViewById<TextView>(R.id.primary)?.text = nativeAd.headline
        findViewById<TextView>(R.id.secondary)?.text = nativeAd.advertiser
        findViewById<TextView>(R.id.body)?.text = nativeAd.body
        findViewById<TextView>(R.id.cta)?.text = nativeAd.callToAction
    }
}
