/*
 * Reads the performanceTable of an XMCDA root into a dense matrix. Values are first gathered into
 * an insertion-ordered map from alternative id to a map from criterion id to value, while criteria
 * are listed in order of first valid use. The matrix is then filled from both, with NaN for absent
 * pairs. Skipped performances are appended to errorMessage and repeated pairs to warningMessage,
 * and the getters expose these after the call. Neither field is reset between calls.
 */
package Xmcda_by_Dhouha;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.jdom.Element;

public class JDOM_PerformanceTable {
	private String errorMessage = "";
	private String warningMessage = "";

	/**
	 * Rows and columns follow the order in which alternatives and criteria first appear in the
	 * table. A cell the table does not give is NaN. Returns null when the root has no
	 * performanceTable or no alternativePerformances in it.
	 */
	public PerformanceTable_Config2 explorePerformanceTable(Element racine) {
		Element performanceTable = racine.getChild("performanceTable");
		if (performanceTable == null || performanceTable.getChildren("alternativePerformances").size() == 0) {
			return null;
		}
		LinkedHashMap<String, LinkedHashMap<String, Float>> rows = new LinkedHashMap<String, LinkedHashMap<String, Float>>();
		ArrayList<String> listCriteria = new ArrayList<String>();
		Iterator i = performanceTable.getChildren("alternativePerformances").iterator();
		while (i.hasNext()) {
			Element courant = (Element) i.next();
			// getChildTextTrim gives null when the alternativeID child is absent, so every
			// performance of that element is reported and skipped below.
			String alternativeID = courant.getChildTextTrim("alternativeID");
			Iterator j = courant.getChildren("performance").iterator();
			while (j.hasNext()) {
				Element performance = (Element) j.next();
				String criterionID = performance.getChildTextTrim("criterionID");
				// A missing value or real child leaves real null.
				String real = performance.getChild("value") == null ? null : performance.getChild("value").getChildText("real");
				if (alternativeID == null || criterionID == null || real == null) {
					errorMessage = errorMessage.concat("\nError: a performance of alternative (" + alternativeID + ") was skipped" +
							" since its alternativeID, criterionID or real value is missing.");
					continue;
				}
				float value;
				try {
					value = Float.parseFloat(real);
				} catch (NumberFormatException e) {
					errorMessage = errorMessage.concat("\nError: the performance of alternative (" + alternativeID + ") on criterion (" +
							criterionID + ") was skipped since its value (" + real + ") is not a number.");
					continue;
				}
				// A row is created only on the first valid performance, so an alternative whose
				// performances are all skipped has no row at all.
				if (!rows.containsKey(alternativeID)) {
					rows.put(alternativeID, new LinkedHashMap<String, Float>());
				}
				if (!listCriteria.contains(criterionID)) {
					listCriteria.add(criterionID);
				}
				// If a1 gives c1 as 1 and then as 7, 1 is kept and the warning is added.
				if (rows.get(alternativeID).containsKey(criterionID)) {
					warningMessage = warningMessage.concat("\nWarning: duplicate performance of alternative (" + alternativeID + ") on criterion (" +
							criterionID + ") in the entry file containing the performanceTable tag. Only the first provided value is considered.");
				}
				else {
					rows.get(alternativeID).put(criterionID, value);
				}
			}
		}
		// If no performance is valid, both lists are empty and a non-null table with a 0 by 0
		// matrix is returned.
		ArrayList<String> listAlternatives = new ArrayList<String>(rows.keySet());
		float[][] matrix = new float[listAlternatives.size()][listCriteria.size()];
		for (int a=0; a<listAlternatives.size(); a++) {
			for (int c=0; c<listCriteria.size(); c++) {
				Float value = rows.get(listAlternatives.get(a)).get(listCriteria.get(c));
				// With a1 giving only c1 and a2 giving only c2, the criteria are [c1, c2] and the
				// row for a2 is [NaN, value].
				matrix[a][c] = value == null ? Float.NaN : value;
			}
		}
		// Every error is appended with a leading line break. Dropping the first one leaves one
		// error per line.
		if (!errorMessage.equals("")) {
			errorMessage = errorMessage.substring(1);
		}
		return new PerformanceTable_Config2(listAlternatives, listCriteria, matrix);
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getWarningMessage() {
		return warningMessage;
	}
}
