// Stand-in for the com.mia.commons utility library.
package com.mia.commons.utils;

public class MiaTextUtils {
    public static String getString(int resId) { return UIUtils.context().getString(resId); }
}
