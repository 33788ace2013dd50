package com.vellalor.knight.tools;

import com.vellalor.knight.BuildConfig;

/**
 * Values every request sends.
 */
public class Constants {
    public static String ComPany = BuildConfig.COMPANY;
}
