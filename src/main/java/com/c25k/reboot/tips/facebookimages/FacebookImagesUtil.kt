package com.c25k.reboot.tips.facebookimages

import android.content.Context
import java.io.File

private const val TIPS_FOLDER = "tips"

/**
 * Copies the tip images bundled in assets/tips to the app's storage, where they can be shared as
 * files. An image already saved is left as it is.
 */
fun saveImages(context: Context) {
    val folder = File(context.filesDir, TIPS_FOLDER)
    folder.mkdirs()
    context.assets.list(TIPS_FOLDER)?.forEach { name ->
        val image = File(folder, name)
        if (!image.exists()) {
            context.assets.open("$TIPS_FOLDER/$name").use { input ->
                image.outputStream().use { input.copyTo(it) }
            }
        }
    }
}
