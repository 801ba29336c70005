/*
 * Parses CSS from a file, stream or string into Qualifier objects. The whole source is read as one
 * string, a regex finds each "selectors { body }" block, comments are stripped from the body, the
 * selector list is split on commas and the body on semicolons. Each declaration becomes an
 * attribute via CSSAttributeFactory in one CSSStyleBlock shared by all selectors of that block.
 * Qualifiers are keyed by their parsed identifier, so a selector repeated in several blocks
 * gathers all its blocks in one Qualifier, and the distinct qualifiers are returned.
 */
package com.valrabex.cssengine;

import com.valrabex.cssengine.style.CSSQualifierIdentifier;
import com.valrabex.cssengine.style.CSSQualifierParams;
import com.valrabex.cssengine.style.Qualifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CSSParser {
	private static final String blankStr = "";
	private static final String spaceCharsReplacePatternStr ="\\s";
	private static final Pattern spaceCharsReplacePattern = Pattern.compile(spaceCharsReplacePatternStr);
	private static final String attributeLineReplacePatternStr = "/\\*.*?\\*/";
	private static final Pattern attributeLineReplacePattern = Pattern.compile(attributeLineReplacePatternStr, Pattern.DOTALL);
	private static final String labelMatch = "[\\w,.#\\-\\=\"\\:\\x0b\\x20\\(\\)\\[\\]\\r\\n]+";
	/**
	 * Group 1 is the selector list and group 2 the body up to the first "}", so bodies cannot hold
	 * braces; at least one whitespace character must precede "{", so "a{...}" is not matched as a
	 * block.
	 */
	private static final String blockPatternStr = "\\s*("+labelMatch+")\\s+\\{([^\\}]*?)\\}";
	/**
	 * "\A" makes next() return the whole input as one token. An empty source has no token.
	 */
	private static final String scannerDelimiter = "\\A";
	private static final String qualifierSplitPattern = "\\s*,\\s*";
	private static final String attributePartsSplitPattern = "\\s*\\:\\s*";
	private static final String attributeLineSplitPattern = "\\s*\\;\\s*";

	/**
	 * Splits "name : value" on colons; whitespace is removed from the name, and only the text
	 * between the first and second colon becomes the value, blank when there is none. Names the
	 * factory does not recognise (null result) are dropped.
	 */
	private static void parseAttribute(String attribute, CSSStyleBlock styleBlock) {
		String[] attrParts = attribute.split(attributePartsSplitPattern);
		String attrName = spaceCharsReplacePattern.matcher(attrParts[0]).replaceAll(blankStr);
		String attrValue = blankStr;
		if (attrParts.length > 1) {
			attrValue = attrParts[1];
		}
		ICSSAttribute atr = CSSAttributeFactory.createAttribute(attrName);
		if (atr != null) {
			atr.setupValue(attrValue);
			styleBlock.addAttribute(atr);
		}
	}
	/**
	 * Attributes are parsed once into a single block that every selector of the rule shares. Each
	 * selector has its whitespace removed and is looked up by its parsed identifier; a Qualifier
	 * is created on first sight, then the block is added under the state parsed from the selector.
	 */
	private static void parseBlock(HashMap<CSSQualifierIdentifier, Qualifier> qualifiers, String[] names, String[] attributeLines) {
		CSSStyleBlock qualifierBlock = new CSSStyleBlock();
		for (String attribute: attributeLines) {
			parseAttribute(attribute, qualifierBlock);
		}
		
		for (String qualifierName: names) {
			qualifierName = spaceCharsReplacePattern.matcher(qualifierName).replaceAll(blankStr);
			CSSQualifierParams params = CSSQualifierParams.parse(qualifierName);
			Qualifier qualifier = qualifiers.get(params.identifier);
			if (qualifier == null) {
				qualifier = new Qualifier(qualifierName);
				qualifiers.put(params.identifier, qualifier);
			}
			qualifier.addAttributes(params.state, qualifierBlock);
		}
	}
	
	/**
	 * Парсит CSS файл
	 * @param CSS file
	 * @return коллекция CSS квалификаторов
	 * @throws IOException 
	 */
	public static Collection<Qualifier> parseFile(File file) throws IOException {
		return parseScanner(new Scanner(file));
	}
	
	/**
	 * A null scanner or an empty source yields an empty list. The result is the HashMap's value
	 * view, so its order is not defined.
	 */
	protected static Collection<Qualifier> parseScanner(Scanner scanner) {
		if (scanner == null) {
			return Collections.emptyList();
		}
		scanner.useDelimiter(scannerDelimiter);
		if (!scanner.hasNext()) {
			return Collections.emptyList();
		}
		String text = scanner.next();
		
		Pattern patt = Pattern.compile(blockPatternStr);
		Matcher mtr = patt.matcher(text);

		HashMap<CSSQualifierIdentifier, Qualifier> qualifiers = new HashMap<>();
		while (mtr.find()) {
			String qualiferNames = mtr.group(1);
			// Comments are removed before splitting, so a semicolon inside a comment does not
			// split a declaration.
			String attributeStr = attributeLineReplacePattern.matcher(mtr.group(2)).replaceAll(blankStr);
			// For example "a, .b:hover" gives ["a", ".b:hover"].
			String[] classes = qualiferNames.split(qualifierSplitPattern);
			String[] attributeLines = attributeStr.split(attributeLineSplitPattern);
			
			parseBlock(qualifiers, classes, attributeLines);
		}

		return qualifiers.values();
	}
	
	/**
	 * Парсит CSS файл
	 * @param CSS файл в потоке
	 * @return коллекция CSS квалификаторов
	 */
	public static Collection<Qualifier> parseStream(InputStream stream) {
		return parseScanner(new Scanner(stream));
	}
	
	/**
	 * Парсит CSS строку
	 * @param CSS строка
	 * @return коллекция CSS квалификаторов
	 */
	public static Collection<Qualifier> parseText(String text) {
		return parseScanner(new Scanner(text));
	}
}
