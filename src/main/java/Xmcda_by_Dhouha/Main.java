package Xmcda_by_Dhouha;

import java.io.File;
import java.util.ArrayList;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * One instance reads its files in turn into racine. Warnings and errors grow across calls and keep
 * a leading newline.
 */
public class Main {
	private Element racine;
	private String warningMessage = "";
	private String errorMessage = "";

	/**
	 * Returns "" when the file is well-formed XML whose root element is XMCDA, else the reason.
	 */
	public String checkEntryFile(String path) {
		try {
			// Parses the file on its own; racine is not set.
			if (new SAXBuilder().build(new File(path)).getRootElement().getName().equals("XMCDA")) {
				return "";
			}
			return "Error: the root element of the file " + path + " is not XMCDA.";
		} catch (Exception e) {
			return "Error: the file " + path + " is not well-formed XML. " + e.getMessage();
		}
	}

	/**
	 * Reads the file so that getRacine() gives its root element, or null when it cannot be read.
	 */
	public void PrepareParsing(String path) {
		// Cleared first so that a failed read leaves null, not the previous file's root, which run
		// relies on.
		racine = null;
		try {
			racine = new SAXBuilder().build(new File(path)).getRootElement();
		} catch (Exception e) {
			errorMessage = errorMessage.concat("\nFatal Error: unable to read the file " + path + ". " + e.getMessage());
		}
	}
	public Element getRacine() {
		return racine;
	}

	/**
	 * Returns the performances of the alternatives and criteria that are both declared in their
	 * files and used by the performance table, in the order of the declaring files, with NaN where
	 * the table gives no value. When a file cannot be read, performanceTable is returned as it is.
	 */
	public PerformanceTable_Config2 run(PerformanceTable_Config2 performanceTable, String pathCriteria, String pathAlternatives,
			String pathPerfTable) {
		// Each read replaces racine, so each file is parsed right before its parser runs.
		PrepareParsing(pathCriteria);
		Criteria criter = racine == null ? null : new JDOM_Criteria().parseCriteriaXML(racine);
		PrepareParsing(pathAlternatives);
		Alternatives alter = racine == null ? null : new JDOM_Alternatives().exploreAlternativesXML(racine);
		PrepareParsing(pathPerfTable);
		PerformanceTable_Config2 perfTable = racine == null ? null : new JDOM_PerformanceTable().explorePerformanceTable(racine);
		// A null here means an unreadable file or a missing tag; the given table is returned
		// untouched.
		if (criter == null || alter == null || perfTable == null) {
			errorMessage = errorMessage.concat("\nFatal Error: unable to run the algorithm since the criteria, alternatives or" +
					" performanceTable file cannot be read.");
			return performanceTable;
		}
		// Declared ids used by the table, in declared order. E.g. declared a2, a1 with a table of
		// a1, a3, a2 keeps a2, a1.
		ArrayList<String> listAlternatives = keepDeclared(alter, perfTable.getAlternativeIDs(), "alternatives");
		ArrayList<String> listCriteria = keepDeclared(criter, perfTable.getCriterionIDs(), "criteria");
		float[][] matrix = new float[listAlternatives.size()][listCriteria.size()];
		for (int i=0; i<listAlternatives.size(); i++) {
			for (int j=0; j<listCriteria.size(); j++) {
				// indexOf cannot return -1, since every kept id is in the table's lists.
				matrix[i][j] = perfTable.getMatrixElement(perfTable.getAlternativeIDs().indexOf(listAlternatives.get(i)),
						perfTable.getCriterionIDs().indexOf(listCriteria.get(j)));
			}
		}
		return new PerformanceTable_Config2(listAlternatives, listCriteria, matrix);
	}

	/**
	 * Returns the declared ids that the performance table uses, in declared order, and warns of
	 * every id found in only one of the two lists.
	 */
	private ArrayList<String> keepDeclared(ArrayList<String> listDeclared, ArrayList<String> listUsed, String tag) {
		ArrayList<String> listKept = new ArrayList<String>();
		for (String id : listDeclared) {
			if (listUsed.contains(id)) {
				listKept.add(id);
			}
			else {
				warningMessage = warningMessage.concat("\nWarning: the ID (" + id + ") of the entry file containing the " + tag +
						" tag has no performance in the performance table. It was ignored.");
			}
		}
		// This second pass warns of used ids that are not declared; those never reach listKept.
		for (String id : listUsed) {
			if (!listDeclared.contains(id)) {
				warningMessage = warningMessage.concat("\nWarning: the ID (" + id + ") of the performance table is not declared in the" +
						" entry file containing the " + tag + " tag. It was ignored.");
			}
		}
		return listKept;
	}
	public String getWarningMessage() {
		return warningMessage;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
}
