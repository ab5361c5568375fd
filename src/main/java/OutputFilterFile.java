/*
 * Turns a performance table into an XMCDA document and writes it out. createOutputFile builds the
 * document and keeps it in a field, and save writes whatever that field holds, so save must come
 * after createOutputFile.
 */
import Xmcda_by_Dhouha.PerformanceTable_Config2;
import Xmcda_by_Dhouha.XmcdaMessage;

import org.jdom.Document;
import org.jdom.Element;

public class OutputFilterFile {
	private Document document;

	/**
	 * Builds an XMCDA document with the table as one performanceTable whose mcdaConcept is
	 * concept. A NaN cell is left out.
	 */
	public void createOutputFile(PerformanceTable_Config2 table, String concept) {
		Element performanceTable = new Element("performanceTable");
		performanceTable.setAttribute("mcdaConcept", concept);
		for (int i=0; i<table.getAlternativeIDs().size(); i++) {
			Element alternativePerformances = new Element("alternativePerformances");
			alternativePerformances.addContent(new Element("alternativeID").setText(table.getAlternativeIDs().get(i)));
			for (int j=0; j<table.getCriterionIDs().size(); j++) {
				// A NaN cell gets no performance element. An alternative whose cells are all NaN
				// still gets an alternativePerformances holding only its alternativeID.
				if (!Float.isNaN(table.getMatrixElement(i, j))) {
					Element performance = new Element("performance");
					performance.addContent(new Element("criterionID").setText(table.getCriterionIDs().get(j)));
					// String.valueOf on a float prints a whole number with a decimal, so 2 is
					// written as 2.0.
					performance.addContent(new Element("value").addContent(
							new Element("real").setText(String.valueOf(table.getMatrixElement(i, j)))));
					alternativePerformances.addContent(performance);
				}
			}
			performanceTable.addContent(alternativePerformances);
		}
		document = XmcdaMessage.createDocument(performanceTable);
	}
	/**
	 * Writes the document from the last createOutputFile call.
	 */
	public void save(String path) {
		XmcdaMessage.write(document, path);
	}
}
