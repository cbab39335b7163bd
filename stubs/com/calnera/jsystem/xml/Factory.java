// Stand-in for the platform's XML library (not the real product): makes XML readers. The stand-in has one
// implementation, on the JDK's streaming XML parser, whatever implementation name is asked for.
package com.calnera.jsystem.xml;

import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.xml.sax.InputSource;

public class Factory {

	protected Factory() {
	}

	/** The factory of that implementation class name. */
	public static Factory createInstance(String implementationName) {
		return new Factory();
	}

	/** A reader of the source; options go to the JDK parser as its properties when it knows them. */
	public IReader createReader(InputSource source, Map<?, ?> options) throws ReaderException {
		XMLInputFactory f = XMLInputFactory.newFactory();
		f.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		f.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		if (options != null) {
			for (Map.Entry<?, ?> e : options.entrySet()) {
				if (e.getKey() instanceof String && f.isPropertySupported((String) e.getKey())) {
					f.setProperty((String) e.getKey(), e.getValue());
				}
			}
		}
		try {
			XMLStreamReader r;
			if (source.getCharacterStream() != null) {
				r = f.createXMLStreamReader(source.getCharacterStream());
			} else if (source.getByteStream() != null) {
				r = source.getEncoding() != null ? f.createXMLStreamReader(source.getByteStream(), source.getEncoding())
						: f.createXMLStreamReader(source.getByteStream());
			} else if (source.getSystemId() != null) {
				r = f.createXMLStreamReader(source.getSystemId(), new java.net.URL(source.getSystemId()).openStream());
			} else {
				throw new ReaderException("The XML source has no content", null);
			}
			return new StreamReader(r);
		} catch (XMLStreamException | java.io.IOException e) {
			throw new ReaderException(e.getMessage(), e);
		}
	}

	/** IReader on a JDK stream reader. */
	private static final class StreamReader implements IReader {
		private final XMLStreamReader in;
		private int current = START_DOCUMENT;

		StreamReader(XMLStreamReader in) {
			this.in = in;
		}

		@Override
		public int next() throws ReaderException {
			if (current == END_DOCUMENT) {
				return current;
			}
			try {
				current = kind(in.next());
				if (current == END_DOCUMENT) {
					in.close();
				}
				return current;
			} catch (XMLStreamException e) {
				throw new ReaderException(e.getMessage(), e);
			}
		}

		private static int kind(int event) {
			switch (event) {
			case XMLStreamConstants.START_ELEMENT:
				return START_ELEMENT;
			case XMLStreamConstants.END_ELEMENT:
				return END_ELEMENT;
			case XMLStreamConstants.CHARACTERS:
			case XMLStreamConstants.CDATA:
			case XMLStreamConstants.SPACE:
				return TEXT;
			case XMLStreamConstants.COMMENT:
				return COMMENT;
			case XMLStreamConstants.PROCESSING_INSTRUCTION:
				return PROCESSING_INSTRUCTION;
			case XMLStreamConstants.END_DOCUMENT:
				return END_DOCUMENT;
			default:
				return OTHER;
			}
		}

		@Override
		public int current() {
			return current;
		}

		@Override
		public String getName() throws ReaderException {
			if (current != START_ELEMENT && current != END_ELEMENT) {
				throw new ReaderException("Not on an element", null);
			}
			return in.getLocalName();
		}

		@Override
		public String getText() throws ReaderException {
			if (current != TEXT && current != COMMENT) {
				throw new ReaderException("Not on a text", null);
			}
			return in.getText();
		}

		@Override
		public int getAttributeCount() throws ReaderException {
			return current == START_ELEMENT ? in.getAttributeCount() : 0;
		}

		@Override
		public String getAttributeName(int index) throws ReaderException {
			checkStart();
			return in.getAttributeLocalName(index);
		}

		@Override
		public String getAttributeValue(int index) throws ReaderException {
			checkStart();
			return in.getAttributeValue(index);
		}

		private void checkStart() throws ReaderException {
			if (current != START_ELEMENT) {
				throw new ReaderException("Not on a start element", null);
			}
		}
	}
}
