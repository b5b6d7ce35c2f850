package com.renletro.af;

import android.os.Environment;

/** Paths the printer service keeps its files under. */
public class StateCodes {
    /** Root of the SDK's files on external storage, ending with '/'. */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/possdk/";
    /** Data folder below the root. */
    public static final String DATA_PATH = ROOT_PATH + "data/";
    /** Fonts copied from the assets. */
    public static final String FONT_PATH = DATA_PATH + "fonts/";
}
