/*
 * Reads per-criterion filtering bounds from a JDOM element holding a methodParameters tag and
 * keeps them for the caller. parse walks the value children of the first parameter element. It
 * records each new criterion id in listCriter and stores that criterion's lower and upper bounds
 * at the same index in the two arrays, with -1 marking an absent bound. Problems are gathered as
 * text in warning rather than thrown. parse returns false when the structure is wrong or no
 * criterion carries any bound. The getters return the same list and arrays that parse filled, so
 * they are meant to be read after parse.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class FilterParameters {
	private String warning = "";
	private ArrayList<String> listCriter = new ArrayList<String>();
	/**
	 * Indexed by a criterion's position in listCriter, so at most 1000 distinct criteria can be
	 * stored; slots never written stay 0.
	 */
	private float[] upperBound = new float[1000];
	private float[] lowerBound = new float[1000];
	
	public boolean parse (Element racine) {
		boolean statusOK = true;
		if (racine.getChild("methodParameters") != null) {
			Element methodParameters = racine.getChild("methodParameters");
			if (methodParameters.getChild("parameter") != null) {
				Element parameter = methodParameters.getChild("parameter");
				// Only the first parameter child is examined, and it must have the id
				// criteria_filter and at least one value child; otherwise nothing is read and
				// control falls through to the checks after this block.
				if (parameter.getChildren("value") == null || parameter.getChildren("value").size() == 0 ||
						!"criteria_filter".equals(parameter.getAttributeValue("id"))) {
					statusOK = false;
				}
				else {
					List listValues = parameter.getChildren("value");
					Iterator i = listValues.iterator();
					while (i.hasNext()) {
						Element courant = (Element) i.next();
						// Values without an id attribute are skipped without any warning.
						if (courant.getAttribute("id")!=null) {
							if (!listCriter.contains(courant.getAttributeValue("id"))) {
								listCriter.add(courant.getAttributeValue("id"));
								if (courant.getChild("interval")!=null) {
									if (courant.getChild("interval").getChild("lowerBound")!=null) {
										if (courant.getChild("interval").getChild("lowerBound").getChild("real")!=null) {
											// A real whose text is not a number makes
											// Float.parseFloat throw NumberFormatException, which
											// propagates out of parse.
											lowerBound[listCriter.indexOf(courant.getAttributeValue("id"))] = 
												Float.parseFloat(courant.getChild("interval").getChild("lowerBound").getChild("real").getValue());
										}	
										else {
											lowerBound[listCriter.indexOf(courant.getAttributeValue("id"))] = -1;
										}
									}
									else {
										lowerBound[listCriter.indexOf(courant.getAttributeValue("id"))] = -1;
									}									
									if (courant.getChild("interval").getChild("upperBound")!=null) {
										if (courant.getChild("interval").getChild("upperBound").getChild("real")!=null) {
											upperBound[listCriter.indexOf(courant.getAttributeValue("id"))] = 
												Float.parseFloat(courant.getChild("interval").getChild("upperBound").getChild("real").getValue());
										}	
										else {
											upperBound[listCriter.indexOf(courant.getAttributeValue("id"))] = -1;
										}
									}
									else {
										upperBound[listCriter.indexOf(courant.getAttributeValue("id"))] = -1;
									}
								}
								else {
									upperBound[listCriter.indexOf(courant.getAttributeValue("id"))] = -1;
									lowerBound[listCriter.indexOf(courant.getAttributeValue("id"))] = -1;
									warning = warning.concat("\nWarning: The filter for criterion " +
											"(" + courant.getAttributeValue("id") + ")" + " was ignored. Check your entry file containing the method parameters tag.");
								}
							}
							else {
								warning = warning.concat("\nWarning: duplicate criterionID("+
										courant.getAttributeValue("id")+") in the entry file containing the method parameters tag. Only the first provided filter is considered.");					
							}
						}	
						
					}
				}
			}
			else {
				statusOK = false;
			}
		}
		else {
			statusOK = false;
		}
		if (listCriter.size() == 0) {
			warning = warning.concat("\nWarning: an error occured while trying to get the transformation for each criterion. " +
					"Check the entry file containing the method parameters tag. It seems to be empty or erroneous.");
			statusOK = false;
		}
		int nbrUnfiltered =0;
		for (int i=0; i<listCriter.size(); i++) {
			if (upperBound[i]==-1 && lowerBound[i]==-1) {
				nbrUnfiltered++;
			}
		}
		// When listCriter is empty the loop above counts nothing and 0 equals 0, so this error is
		// added on top of the empty-list warning.
		if (nbrUnfiltered == listCriter.size()) {
			statusOK = false;
			warning = warning.concat("\nError: after parsing the file containing the method parameters tag, the programm cannot be run" +
					" since there is no filtering. The file seems to be empty or erroneous.");
		}
		return statusOK;
	}
	public String getWarning() {
		return warning;
	}
    public  ArrayList<String> getListCriteria() {
    	return listCriter;
    }
    public  float[] getUpperBound() {
    	return upperBound;
    }
    public float[] getLowerBound() {
    	return lowerBound;
    }
	
}
