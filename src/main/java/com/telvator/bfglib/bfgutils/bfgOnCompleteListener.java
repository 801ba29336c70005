/*
 * Completion callback: success carries a result, failure an error text together with a result.
 */
package com.telvator.bfglib.bfgutils;

public interface bfgOnCompleteListener {
    void onSuccess(Object result);

    void onFailed(String error, Object result);
}
