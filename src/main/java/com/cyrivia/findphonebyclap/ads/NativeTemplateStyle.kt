package com.cyrivia.findphonebyclap.ads

/**
 * Styles for TemplateView; callers only build the empty one.
 */
class NativeTemplateStyle {
    class Builder {
        fun build() = NativeTemplateStyle()
    }
}
