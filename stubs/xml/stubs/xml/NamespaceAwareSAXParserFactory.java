// Stand-in for Android's platform SAX parser on the test JVM: Android's parser reports localName
// by default, the JVM's only when namespace-aware. The build chooses this factory with the system
// property javax.xml.parsers.SAXParserFactory, so XMLConfigParser and AnimateScene read localName.
package stubs.xml;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class NamespaceAwareSAXParserFactory extends SAXParserFactory {
	private final SAXParserFactory jvmFactory = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSAXParserFactory() {
		jvmFactory.setNamespaceAware(true);
	}

	/**
	 * Parsers stay namespace-aware even after setNamespaceAware(false), which the JDK's own
	 * factory would honour.
	 */
	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return jvmFactory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jvmFactory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jvmFactory.getFeature(name);
	}
}
