/*
 * Extension helpers for casting and for reading Serializable or Parcelable values from a Bundle,
 * Intent extras or Fragment arguments. On API 33 and up they call the typed getters with the
 * reified class. Below that they use the deprecated untyped getter plus a safe cast, so a null
 * holder, missing key or mismatched type yields null.
 */
package com.bridebex.aicard.ext

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Because T is reified, the cast is checked here and throws ClassCastException when the receiver
 * is not a T.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> Any.saveAs(): T = this as T
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> Any.isEqualType(): Boolean = this is T
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T : Serializable> Bundle?.safeGetSerializable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        this?.getSerializable(key, T::class.java)
    else @Suppress("DEPRECATION") this?.getSerializable(key) as? T
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T : Serializable> Intent.safeGetSerializableExtra(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        this.extras?.getSerializable(key, T::class.java)
    else @Suppress("DEPRECATION") this.extras?.getSerializable(key) as? T
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T : Serializable> Fragment.safeGetSerializable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        this.arguments?.getSerializable(key, T::class.java)
    else @Suppress("DEPRECATION") this.arguments?.getSerializable(key) as? T
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T : Parcelable> Fragment.safeGetParcelable(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) this.arguments?.getParcelable(key, T::class.java)
    else @Suppress("DEPRECATION") this.arguments?.getParcelable(key) as? T
/**
 * T is not reified, so the cast is erased here, and a mismatch only fails where the caller first
 * uses the result as a T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.saveAsUnChecked(): T = this as T
