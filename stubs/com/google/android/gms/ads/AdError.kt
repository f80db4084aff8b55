// Stand-in for the Google Mobile Ads SDK errors (the stand-in's ads never fail).
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)
