package com.bridebex.aicard.utils.glide

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bridebex.aicard.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions

fun ImageView.setUrl(url: String?, @DrawableRes placeholder: Int) {
    Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this)
}

/**
 * url may be a String, Uri or resource id; without a loadable one (none yet, or "adf" in MinFragment)
 * the default head shows.
 */
fun ImageView.setUrlCircle(url: Any?) {
    Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).error(R.mipmap.default_head).into(this)
}

fun ImageView.setResourceGif(@DrawableRes id: Int) {
    Glide.with(this).asGif().load(id).into(this)
}

fun ImageView.pauseGif() {
    (drawable as? GifDrawable)?.stop()
}
