/*
 * Apart from two empty methods, each helper passes its arguments straight to one platform
 * constructor or getter and returns the result unchanged; @JvmStatic lets Java call them as plain
 * static methods, and nothing is kept between calls.
 */
package androidx.core.graphics

import android.app.Notification
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.hardware.camera2.MultiResolutionImageReader
import android.media.ImageReader
import android.os.flagging.AconfigStorageReadException

// Thin wrappers around newer platform constructors and getters.
object PlatformApiWrappers {
    @JvmStatic
    fun newShortcutInfoBuilder(
        context: Context,
        shortcutId: String,
    ) = ShortcutInfo.Builder(context, shortcutId)

    /**
     * Differs from the next helper only by forwarding usage as a fourth constructor argument.
     */
    @JvmStatic
    fun newMultiResolutionImageReaderWithUsage(
        imageReaders: Collection<ImageReader>,
        format: Int,
        maxImages: Int,
        usage: Long,
    ) = MultiResolutionImageReader(imageReaders, format, maxImages, usage)

    @JvmStatic
    fun newMultiResolutionImageReader(
        imageReaders: Collection<ImageReader>,
        format: Int,
        maxImages: Int,
    ) = MultiResolutionImageReader(imageReaders, format, maxImages)

    /**
     * Builds a fresh style on every call.
     */
    @JvmStatic
    fun newProgressStyle() = Notification.ProgressStyle()

    @JvmStatic
    fun newJobWorkItem(intent: Intent) = JobWorkItem(intent)

    @JvmStatic
    fun doNothingFirst() {
    }

    /**
     * Returns the exception's errorCode property as is.
     */
    @JvmStatic
    fun errorCodeOf(aconfigStorageReadException: AconfigStorageReadException) =
        aconfigStorageReadException.errorCode

    /**
     * Empty body, so a call returns at once with no effect.
     */
    @JvmStatic
    fun doNothingSecond() {
    }
}
