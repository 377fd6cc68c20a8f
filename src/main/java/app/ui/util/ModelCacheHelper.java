/*
 * Builds the model_cache directory path under UrlUtil's root, creating missing folders, and
 * returns that path even if creation fails.
 */
package app.ui.util;

import java.io.File;

public class ModelCacheHelper {

    // 模型缓存目录，不存在时创建
    public static String getModelCacheDir() {
        File file = new File(UrlUtil.Companion.getRootPath() + "/model_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        Logger.logDebug(file.getPath());
        return file.getPath();
    }

}
