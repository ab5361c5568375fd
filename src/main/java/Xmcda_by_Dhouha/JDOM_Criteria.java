package Xmcda_by_Dhouha;

import org.jdom.Element;

/**
 * Reads criterion ids the way JDOM_Alternatives does. getWarning gives the last call's warnings
 * only.
 */
public class JDOM_Criteria {
	private String warning = "";

	/**
	 * Returns null when the root has no criteria tag or no criterion with an id in it.
	 */
	public Criteria parseCriteriaXML(Element racine) {
		Criteria criter = new Criteria();
		warning = JDOM_Alternatives.readIDs(racine, "criteria", "criterion", criter);
		return criter.size() == 0 ? null : criter;
	}
	public String getWarning() {
		return warning;
	}
}
