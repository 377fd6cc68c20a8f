package app.core.common.util

import android.content.Context
import java.io.File

/** Empties the app's cache folders (internal and external). */
object CacheCleaner {

    /** Deletes everything inside the cache folders; true when all of it could be deleted. */
    @JvmStatic
    fun clearCache(context: Context): Boolean {
        var ok = deleteContents(context.cacheDir)
        context.externalCacheDir?.let { ok = deleteContents(it) && ok }
        return ok
    }

    private fun deleteContents(dir: File?): Boolean {
        if (dir == null || !dir.isDirectory) {
            return true
        }
        var ok = true
        dir.listFiles()?.forEach { ok = it.deleteRecursively() && ok }
        return ok
    }
}
