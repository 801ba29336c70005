/*
 * Thin wrapper that passes its arguments straight to Android's URLUtil.guessFileName.
 */
package com.telvator.bfglib.bfgutils;

import android.webkit.URLUtil;

public class UrlUtils {
    /**
     * The file name a download of url would get, from the URL's last path segment, the
     * Content-Disposition header or the MIME type.
     */
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }
}
