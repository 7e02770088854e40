/*
 * Builds absolute paths under the app's external storage directories, reaching the context through
 * BaseApplication.getInstance.
 */
package com.example.dudao.util;

import com.example.dudao.R;

import java.io.File;

/**
 * 应用中文件目录定位.
 */

public class ApplicationFilePath {
    public static String getExternalCacheDir(){
        return  BaseApplication.getInstance().getExternalCacheDir().getAbsolutePath();
    }

    public static String getExternalCacaheDir(){
        // Uses the external files directory, not the cache directory; getTravelMapDir appends the
        // map folder name to this path.
        File file = BaseApplication.getInstance().getExternalFilesDir(null);
        return file.getAbsolutePath();
    }

    //地图数据的缓存目录.
    public static String getTravelMapDir(){
        return ApplicationFilePath.getExternalCacaheDir()+ File.separator+BaseApplication.getInstance().getResources().getString(R.string.wlx_map_path);
    }

}
