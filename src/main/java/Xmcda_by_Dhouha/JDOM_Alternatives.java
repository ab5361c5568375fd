package Xmcda_by_Dhouha;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Element;

/**
 * Reads alternative ids. getWarning gives the warnings of the last call only.
 */
public class JDOM_Alternatives {
	private String warning = "";

	/**
	 * Returns null when the root has no alternatives tag or no alternative with an id in it.
	 */
	public Alternatives exploreAlternativesXML(Element racine) {
		Alternatives alter = new Alternatives();
		warning = readIDs(racine, "alternatives", "alternative", alter);
		return alter.size() == 0 ? null : alter;
	}

	/**
	 * Adds to listIDs the id of each childTag element of the tag, the first of a repeated id only,
	 * and returns the warnings, one a line, or "" when there are none.
	 */
	static String readIDs(Element racine, String tag, String childTag, ArrayList<String> listIDs) {
		String warning = "";
		// With no such tag, nothing is added and no warning is given.
		if (racine.getChild(tag) == null) {
			return warning;
		}
		Iterator i = racine.getChild(tag).getChildren(childTag).iterator();
		while (i.hasNext()) {
			Element courant = (Element) i.next();
			String id = courant.getAttributeValue("id");
			if (id == null) {
				warning = warning.concat("\nWarning: one " + childTag + " without id was ignored. Check your entry file containing the " +
						tag + " tag.");
			}
			else if (listIDs.contains(id)) {
				// The check also catches ids that were already in listIDs before the call.
				warning = warning.concat("\nWarning: duplicate " + childTag + "ID(" + id + ") in the entry file containing the " +
						tag + " tag. Only the first one is considered.");
			}
			else {
				listIDs.add(id);
			}
		}
		// Each warning is built with a leading newline; dropping the first turns "\nW1\nW2" into
		// "W1\nW2".
		return warning.equals("") ? warning : warning.substring(1);
	}
	public String getWarning() {
		return warning;
	}
}
