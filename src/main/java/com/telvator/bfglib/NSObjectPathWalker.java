package com.telvator.bfglib;

import com.telvator.bfglib.bfgutils.bfgLog;

import java.util.Hashtable;

/**
 * Indexes into a dictionary using a slash-delimited request
 * E.g. website/link/helloworld.html
 * The above example will walk into the top-level "website" dictionary,
 * and then to the "link" sub-dictionary, and return the value for the
 * "helloworld.html" key.
 */
public class NSObjectPathWalker {
	/** The top-level dictionary the walk starts from */
	private Hashtable<String, Object> mRoot;
	
	/** Use this static call to wrap the top-level dictionary in the walker */
	public static NSObjectPathWalker initWithDictionary(Hashtable<String, Object> root) {
		NSObjectPathWalker parser = new NSObjectPathWalker();
		parser.mRoot = root;
		return parser;
	}
	
	/**
	 * Takes a slash-delimited path and returns the object from the top-level
	 * dictionary at that path.
	 * Returns null if the request is invalid.
	 */
	public Object objectFromPath(String path) {
		// Trailing empty components are dropped by split, so "a/b/" walks the same keys as "a/b".
		// A null path throws before any lookup.
		String[] components = path.split("[/]");
		String current = "";
		Object value = mRoot;
		
		int i = 0;
		while (i < components.length) {
			String component = components[i];
			// Used only in log messages; walking "website/link" reports the failing point as
			// "/website/link".
			current += "/" + component;
			
			// Every step must land on a Hashtable, so a non-dictionary value before the last
			// component ends the walk with null.
			if (!(value instanceof Hashtable<?, ?>)) {
				bfgLog.debug("NSObjectPathWalker", "NSObjectPathWalker::objectFromPath object at '" + current + "' is not a dictionary");
				value = null;
				break;
			}
			
			value = ((Hashtable<?, ?>)value).get(component);
			
			if (value == null) {
				bfgLog.debug("NSObjectPathWalker", "NSObjectPathWalker::objectFromPath could not find object at '" + current + "'");
				value = null;
				break;
			}

			i++;
		}
		
		return value;
	}

	/**
	 * Convenience function that takes a slash-delimited path, requests
	 * the value as an object and parses it as an integer.  If the value
	 * is neither a String nor a Number, it returns 0.
	 */
	public int objectFromPathAsInteger(String path) {
		Object value = objectFromPath(path);
		int returnedValue = 0;
		
		// A String such as "3.9" goes through Double and truncates to 3; a non-numeric string
		// throws NumberFormatException.
		if (value instanceof String) 
			returnedValue = Double.valueOf(value.toString()).intValue();
		else if (value instanceof Number) 
			returnedValue = ((Number)value).intValue();
		
		return returnedValue;
	}
}
