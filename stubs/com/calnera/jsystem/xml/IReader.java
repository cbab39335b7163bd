// Stand-in for the platform's XML library (not the real product): a pull reader over an XML document. next() moves to
// the next token and returns its kind; current() returns the kind of the token the reader is on.
package com.calnera.jsystem.xml;

public interface IReader {
	int START_DOCUMENT = 0;
	int START_ELEMENT = 1;
	int END_ELEMENT = 2;
	int TEXT = 3;
	int COMMENT = 4;
	int PROCESSING_INSTRUCTION = 5;
	int OTHER = 6;
	int END_DOCUMENT = 7;

	int next() throws ReaderException;

	int current() throws ReaderException;

	/** Name of the element the reader is on (start or end). */
	String getName() throws ReaderException;

	/** Text of the text token the reader is on. */
	String getText() throws ReaderException;

	/** Attributes of the start element the reader is on. */
	int getAttributeCount() throws ReaderException;

	String getAttributeName(int index) throws ReaderException;

	String getAttributeValue(int index) throws ReaderException;
}
