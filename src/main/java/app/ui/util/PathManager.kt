package app.ui.util

import java.io.File

/**
 * Folders under the app's own files folder. getRootPath() ends with a separator, so callers append
 * relative names to it.
 */
object PathManager {
    @JvmStatic
    fun getRootPath(): String = UrlUtil.getRootPath() + File.separator

    /**
     * Makes the folder (and its parents) below the root if it is missing.
     */
    @JvmStatic
    fun createDir(name: String): File {
        val dir = File(getRootPath(), name)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
