package com.valrabex.cssengine.attribute;

import com.valrabex.cssengine.ICSSAttribute;

/**
 * Marks a property that a view's descendants inherit (applied to every descendant as well).
 */
public interface ICSSInheritableAttribute extends ICSSAttribute {
}
