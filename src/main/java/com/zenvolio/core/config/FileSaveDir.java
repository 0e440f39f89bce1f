package com.zenvolio.core.config;

import com.zenvolio.core.BaseApplication;

import java.io.File;

/** Where the app saves files. */
public class FileSaveDir {

    /** Saved images: a folder of the app's external files, ending with the separator. */
    public static String SAVE_IMAGE = BaseApplication.getContext().getExternalFilesDir("images") + File.separator;
}
