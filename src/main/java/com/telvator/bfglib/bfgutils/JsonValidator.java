/*
 * Implemented by parsed models; jsonIsValid returns false when their values cannot be used.
 */
package com.telvator.bfglib.bfgutils;

/**
 * A model parsed from JSON that can tell whether the parsed values are usable.
 */
public interface JsonValidator {
    boolean jsonIsValid();
}
