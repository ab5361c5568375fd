package Xmcda_by_Dhouha;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * An instance holds one methodMessages document, saved with enregistre; the static methods also
 * serve the table output.
 */
public class XmcdaMessage {
	private Document document;

	public void createErrorMessage(String errors) {
		Element methodMessages = new Element("methodMessages");
		addMessage(methodMessages, "errorMessage", errors);
		document = createDocument(methodMessages);
	}

	/**
	 * The logMessage holds the warnings, or a line saying the run went well. An errorMessage is
	 * added only when there is an error.
	 */
	public void createLogMessage(String errCriter, String errAltern, String errPerfTable, String warnings, String errors) {
		Element methodMessages = new Element("methodMessages");
		addMessage(methodMessages, "logMessage", warnings.equals("") ? "The algorithm ran without any warning." : warnings);
		// The parts are joined with no separator; trim in addMessage drops only the outer
		// whitespace.
		String allErrors = errCriter + errAltern + errPerfTable + errors;
		if (!allErrors.equals("")) {
			addMessage(methodMessages, "errorMessage", allErrors);
		}
		document = createDocument(methodMessages);
	}

	private void addMessage(Element methodMessages, String tag, String text) {
		// trim removes the leading newline that messages built by concat start with.
		methodMessages.addContent(new Element(tag).addContent(new Element("text").setText(text.trim())));
	}

	/**
	 * Returns an XMCDA 2.0.0 document whose root holds content.
	 */
	public static Document createDocument(Element content) {
		// Only the root is in the xmcda namespace; the children added to it stay in no namespace.
		Element racine = new Element("XMCDA", "xmcda", "http://www.decision-deck.org/2009/XMCDA-2.0.0");
		return new Document(racine.addContent(content));
	}

	/**
	 * Writes the document to path, in UTF-8 and indented.
	 */
	public static void write(Document document, String path) {
		// A write failure is only printed, not thrown. An existing file is overwritten.
		try (OutputStream out = new FileOutputStream(path)) {
			new XMLOutputter(Format.getPrettyFormat()).output(document, out);
		} catch (IOException e) {
			System.err.println("Error: unable to write the file " + path + ". " + e.getMessage());
		}
	}
	public void enregistre(String path) {
		write(document, path);
	}
}
