/*
 * Filters the alternatives of a performance table by per-criterion bounds read from an XMCDA
 * methodParameters file. main expects six arguments: four input paths (parameters, alternatives,
 * criteria, performance table), then an output path for the filtered table and a path for the
 * message file. It checks that the inputs exist and are valid documents and parses each one. Only
 * when every parse succeeds does it build the table through Main.run, pass it with the bounds from
 * FilterParameters to filterCriteria, and save the result. filterCriteria uses three helpers that
 * add out-of-range alternative IDs to one shared list, then copies the remaining rows into a new
 * table.
 */
import Xmcda_by_Dhouha.Alternatives;
import Xmcda_by_Dhouha.Criteria;
import Xmcda_by_Dhouha.JDOM_Alternatives;
import Xmcda_by_Dhouha.JDOM_Criteria;
import Xmcda_by_Dhouha.JDOM_PerformanceTable;
import Xmcda_by_Dhouha.Main;
import Xmcda_by_Dhouha.PerformanceTable_Config2;
import Xmcda_by_Dhouha.XmcdaMessage;

import java.io.File;
import java.util.ArrayList;

public class filter {
	
	/**
	 * Adds every alternative whose value in column indexCriter is not at least lower; the negated
	 * test also catches NaN values. An ID already present is not added again, so the list stays
	 * free of duplicates across criteria, and the same list object is returned.
	 */
	protected ArrayList<String> eliminateAlternativesLower(PerformanceTable_Config2 performanceTable, float [][] matricePerf, float lower, int nbrAltern,
			int indexCriter, ArrayList<String> listEliminatedAlternatives) {
		for (int i=0; i<nbrAltern; i++) {
			if (!(matricePerf[i][indexCriter]>=lower)) {
				if (!(listEliminatedAlternatives.contains(performanceTable.getAlternativeIDs().get(i)))) {
					listEliminatedAlternatives.add(performanceTable.getAlternativeIDs().get(i));
				}
			}
		}
		return listEliminatedAlternatives;
	}

	/**
	 * Mirror of the lower-bound helper: rows whose value is not at most upper, including NaN, are
	 * added once each.
	 */
	protected ArrayList<String> eliminateAlternativesUpper(PerformanceTable_Config2 performanceTable, float [][] matricePerf, float upper, int nbrAltern,
			int indexCriter, ArrayList<String> listEliminatedAlternatives) {
		for (int i=0; i<nbrAltern; i++) {
			if (!(matricePerf[i][indexCriter]<=upper)) {
				if (!(listEliminatedAlternatives.contains(performanceTable.getAlternativeIDs().get(i)))) {
					listEliminatedAlternatives.add(performanceTable.getAlternativeIDs().get(i));
				}
			}
		}
		return listEliminatedAlternatives;
	}
	/**
	 * Eliminates a row when its value falls outside the closed interval [lower, upper]; for lower
	 * 6 and upper 10, the values 5 and 12 are eliminated while 6, 8 and 10 stay.
	 */
	protected ArrayList<String> eliminateAlternativesLowerUpper(PerformanceTable_Config2 performanceTable, float [][] matricePerf, float lower, float upper,
			int nbrAltern, int indexCriter, ArrayList<String> listEliminatedAlternatives) {
		for (int i=0; i<nbrAltern; i++) {
			if (!(matricePerf[i][indexCriter]<=upper) || !(matricePerf[i][indexCriter]>=lower)) {
				if (!(listEliminatedAlternatives.contains(performanceTable.getAlternativeIDs().get(i)))) {
					listEliminatedAlternatives.add(performanceTable.getAlternativeIDs().get(i));
				}
			}
		}
		return listEliminatedAlternatives;
	}
	/**
	 * Returns a new table holding only the alternatives that meet every bound, in their original
	 * order and with all criteria kept. Bounds are looked up by a criterion's position in
	 * listCriterFilter, so lowerBound and upperBound must be aligned with that list, as
	 * FilterParameters fills them. IDs in the filter list that are not in the table are ignored.
	 */
	public PerformanceTable_Config2 filterCriteria (PerformanceTable_Config2 performanceTable, ArrayList<String> listCriterFilter, 
			float [] lowerBound, float[] upperBound) {
		
		int nbrAltern = performanceTable.getAlternativeIDs().size();
		int nbrCriter = performanceTable.getCriterionIDs().size();
		ArrayList<String> listEliminatedAlternatives = new ArrayList<String>();
		
		// construction de la matrice de performance
		float[][] matricePerf = new float [nbrAltern][nbrCriter];
		for (int i=0; i<nbrAltern; i++) {
			for (int j=0; j<nbrCriter; j++) {
				matricePerf[i][j] = performanceTable.getMatrixElement(i, j);
			}
		}
		for (int j=0; j<nbrCriter; j++) {
			if (listCriterFilter.contains(performanceTable.getCriterionIDs().get(j))) {
				int index = listCriterFilter.indexOf(performanceTable.getCriterionIDs().get(j));
				float upper = upperBound[index];
				float lower = lowerBound[index];
				// -1 means the bound is absent: only a lower bound, only an upper bound, or both
				// each select a helper, and when both are -1 the criterion filters nothing.
				if (upper==-1 && lower!=-1) {
					listEliminatedAlternatives = eliminateAlternativesLower(performanceTable, matricePerf, lower, nbrAltern, j, listEliminatedAlternatives);
				}
				else {
					if (upper!=-1 && lower==-1) {
						listEliminatedAlternatives = eliminateAlternativesUpper(performanceTable, matricePerf, upper, nbrAltern, j, listEliminatedAlternatives);
					}
					else {
						if (upper!=-1 && lower!=-1){
							listEliminatedAlternatives = eliminateAlternativesLowerUpper(performanceTable, matricePerf, lower, upper, nbrAltern, j, listEliminatedAlternatives);
						}
					}
				}
			}
		}
		
		// Relies on the eliminated list holding each ID once; for example, 5 alternatives with 2
		// eliminated give a 3-row result matrix.
		int nbrAlternativesResult = nbrAltern - listEliminatedAlternatives.size();
		ArrayList<String> newListAlternatives = new ArrayList<String>();
		float [][] matricePerfResult = new float [nbrAlternativesResult][nbrCriter];
		// index counts the rows written so far, so kept rows are packed without gaps while i still
		// reads the source row.
		int index = 0;
		
		for (int i=0; i<nbrAltern; i++) {
			if (!(listEliminatedAlternatives.contains(performanceTable.getAlternativeIDs().get(i)))) {
				newListAlternatives.add(performanceTable.getAlternativeIDs().get(i));
				for (int j=0; j<nbrCriter; j++) {
					matricePerfResult[index][j] = performanceTable.getMatrixElement(i, j);
				}
				index++;
			}
		}
		return new PerformanceTable_Config2(newListAlternatives, performanceTable.getCriterionIDs(), matricePerfResult);
	}
	
	
	
	
	public static void main (String [] argv) {
		
		// Set when the argument count is not exactly six or one of the four input files is
		// missing; argv[4] and argv[5] are output paths and are not checked.
		boolean stopRunning  = false;
		String tempErrorMessage = ""; // stocker les erreurs jusqu'à ce qu'on les enregistre dans le fichier des messages
		String warningMessage = ""; // stocker les messages d'avertissements jusqu'à ce qu'on les enregistre dans le fichier des messages
		
		// vérifier l'existence de tous les fichiers + le nombre de fichiers d'entré
		if (!(argv.length==6 && new File(argv[0]).exists() && new File(argv[1]).exists() && new File(argv[2]).exists()
				&& new File(argv[3]).exists())) {
			stopRunning = true;
		}
		
		if (stopRunning) {
			// au cas ou un fichier d'entré est manquant, on arrête le programme
			tempErrorMessage = "Error: unable to run the algorithm. Reason: missing one (or more) entry file(s). Please check your entry files.";
		}
		if (!stopRunning) {
			// parser et vérifier la structure XML de chaque fichier d'entré. En cas d'erreur on arrête le programme.
			Main mainFunction = new Main();
			PerformanceTable_Config2 performanceTable = new PerformanceTable_Config2();
			
			String pathParameters = argv[0];
			String errParam = mainFunction.checkEntryFile(pathParameters);
			
			String pathAlternatives = argv[1];
			String pathCriteria = argv[2];
			String pathPerfTable = argv[3];		
			
			String errAltern = mainFunction.checkEntryFile(pathAlternatives);
			String errCriter = mainFunction.checkEntryFile(pathCriteria);
			String errPerfTable = mainFunction.checkEntryFile(pathPerfTable);	
			
			// An empty string from checkEntryFile means the file passed; any other result adds a
			// fatal error and skips all parsing below.
			if (errParam!="") {
				tempErrorMessage = tempErrorMessage.concat("\nFatal Error: the file containing the methodParameters tag is not a valid XMCDA document.");
			}
			if (errAltern!="") {
				tempErrorMessage = tempErrorMessage.concat("\nFatal Error: the file containing the alternatives tag is not a valid XMCDA document.");
			}
			if (errCriter!="") {
				tempErrorMessage = tempErrorMessage.concat("\nFatal Error: the file containing the criteria tag is not a valid XMCDA document.");
			}
			if (errPerfTable!="") {
				tempErrorMessage = tempErrorMessage.concat("\nFatal Error: the file containing the performanceTable tag is not a valid XMCDA document.");
			}			
			if (errParam=="" && errAltern=="" && errCriter=="" && errPerfTable=="") {
				// lire chaque fichier d'entré
				
				// lire le fichier contenant le tag method parameter
				FilterParameters parseMethodParam = new FilterParameters();
				// Each parse reads mainFunction.getRacine() right after PrepareParsing on that
				// file's path, so these pairs must stay together and in this order.
				mainFunction.PrepareParsing(pathParameters);
				boolean statusParseMethod = parseMethodParam.parse(mainFunction.getRacine());	
				if (parseMethodParam.getWarning() != ""){
					warningMessage = warningMessage.concat(parseMethodParam.getWarning());
				}
				// A failed parameter parse is recorded but does not stop the other files from
				// being read, so all fatal errors are reported together.
				if (statusParseMethod == false) {
					if (tempErrorMessage.equals("")) {
						tempErrorMessage = "\nFatal Error: the file containing the methodParameters tag is" +
								" erroneous or empty.";
					} else {
						tempErrorMessage = tempErrorMessage.concat("\nFatal Error: the file containing " +
								"the methodParameters tag is erroneous or empty.");
					}
				}
				
				// lire le fichier criteria				
				JDOM_Criteria jdomCriter = new JDOM_Criteria();
				mainFunction.PrepareParsing(pathCriteria);
				boolean parseCriterNull = false;
				Criteria criter = jdomCriter.parseCriteriaXML(mainFunction.getRacine());
				if (jdomCriter.getWarning()!="") {
					if (warningMessage.equals("")) {
						warningMessage = "\n" + jdomCriter.getWarning();
					} else {
						warningMessage = warningMessage.concat("\n" + jdomCriter.getWarning());
					}
				}
				if (criter == null) {
					parseCriterNull = true;
					if (tempErrorMessage.equals("")) {
						tempErrorMessage = "\nFatal Error: the file containing the criteria tag is" +
								" erroneous or empty.";
					} else {
						tempErrorMessage = tempErrorMessage.concat("\nFatal Error: the file containing " +
								"the criteria tag is erroneous or empty.");
					}
				}		
				
				// lire le fichier alternatives
				mainFunction.PrepareParsing(pathAlternatives);			
				JDOM_Alternatives jdomAlter = new JDOM_Alternatives();
				boolean parseAlternativesNull = false;	
				Alternatives alter = jdomAlter.exploreAlternativesXML(mainFunction.getRacine());
				if (jdomAlter.getWarning()!="") {
					if (warningMessage.equals("")) {
						warningMessage = "\n" + jdomAlter.getWarning();
					} else {
						warningMessage = warningMessage.concat("\n" + jdomAlter.getWarning());
					}
				}
				if (alter == null) {
					parseAlternativesNull = true;
					if (tempErrorMessage.equals("")) {
						tempErrorMessage = "\nFatal Error: the file containing the alternatives tag is" +
								" erroneous or empty.";
					} else {
						tempErrorMessage = tempErrorMessage.concat("\nFatal Error: the file containing " +
								"the alternatives tag is erroneous or empty.");
					}
				}			
				
				// lire le fichier de la performance table
				mainFunction.PrepareParsing(pathPerfTable);
				JDOM_PerformanceTable jdomPerfTable = new JDOM_PerformanceTable();
				boolean parsePerfTableNull = false;
				PerformanceTable_Config2 perfTable = jdomPerfTable.explorePerformanceTable(mainFunction.getRacine());
				// The performance table parser's error text is stored as a warning here, not as a
				// fatal error; only a null result is fatal.
				if (jdomPerfTable.getErrorMessage()!="") {
					warningMessage = warningMessage.concat("\n" + jdomPerfTable.getErrorMessage());
				}
				if (jdomPerfTable.getWarningMessage()!="") {
					warningMessage = warningMessage.concat(jdomPerfTable.getWarningMessage());
				}
				if (perfTable == null) {
					parsePerfTableNull = true;
					if (tempErrorMessage.equals("")) {
						tempErrorMessage = "\nFatal Error: the file containing the performanceTable tag is" +
								" erroneous or empty.";
					} else {
						tempErrorMessage = tempErrorMessage.concat("\nFatal Error: the file containing " +
								"the performanceTable tag is erroneous or empty.");
					}					
				}				
					
				// on continue seulement si l'exécution de la méthode est possible
				if (parseCriterNull || parseAlternativesNull || parsePerfTableNull || statusParseMethod==false) {
					// If any of the four parses failed, only the error message is written to
					// argv[5] and no output table is produced.
					XmcdaMessage xmcdaMess = new XmcdaMessage();
					xmcdaMess.createErrorMessage(tempErrorMessage);
					String pathOutputMessage = argv[5];
					xmcdaMess.enregistre(pathOutputMessage);					
				}
				else {
				// The objects parsed above only decide whether to continue; the table that gets
				// filtered is the one built by run from the same three paths.
				performanceTable = mainFunction.run(performanceTable, pathCriteria, pathAlternatives, pathPerfTable);
				
				// ajouter les messages d'erreurs courants (s'il y a des erreurs) à celles enregistrées au préalable
				warningMessage = warningMessage.concat(mainFunction.getWarningMessage());
				tempErrorMessage = tempErrorMessage.concat(mainFunction.getErrorMessage());
				
				// réaliser le filtrage	
				filter criterFilter = new filter();
				// Starts as a default-constructed table so the size check below has an object to
				// test when filtering is skipped.
				PerformanceTable_Config2 filterPerfTable = new PerformanceTable_Config2();
				// Filtering needs at least one alternative and one criterion in the table built by
				// run.
				if (performanceTable.getAlternativeIDs().size()!=0 && performanceTable.getCriterionIDs().size()!=0) {	
					filterPerfTable = criterFilter.filterCriteria(performanceTable, parseMethodParam.getListCriteria(), 
						parseMethodParam.getLowerBound(), parseMethodParam.getUpperBound());
				}
				else{
					tempErrorMessage = tempErrorMessage.concat("\n We cannot run the algorithm since the criteria list or the alternatives list of" +
							" the PROJECT is empty.\n");
				}
				
				// The filtered table is saved to argv[4] only when it keeps at least one
				// alternative and one criterion; if every alternative was eliminated, no output
				// file is written and an error is logged instead.
				if (filterPerfTable.getAlternativeIDs().size()!=0 && filterPerfTable.getCriterionIDs().size()!=0) {
					OutputFilterFile outputPerfTable = new OutputFilterFile();
					outputPerfTable.createOutputFile(filterPerfTable, "Filtered performance table");
					String pathOutputFile = argv[4];
					outputPerfTable.save(pathOutputFile);
				} else {
					tempErrorMessage = tempErrorMessage.concat("Error: The filtered performance table is empty.");
				}
								
				XmcdaMessage xmcdaMess = new XmcdaMessage();	
				// The log message combines the entry-file check results, which are empty on this
				// path, with all warnings and errors gathered so far.
				xmcdaMess.createLogMessage(errCriter, errAltern, errPerfTable, warningMessage, tempErrorMessage);
				String pathOutputMessage = argv[5];
				xmcdaMess.enregistre(pathOutputMessage);				
				} // fin else pour voir si on peut exécuter l'algo
			}	
			else {
				// Reached when any input fails checkEntryFile; the fatal errors collected above
				// are written to argv[5].
				XmcdaMessage xmcdaMess = new XmcdaMessage();
				xmcdaMess.createErrorMessage(tempErrorMessage);
				String pathOutputMessage = argv[5];
				xmcdaMess.enregistre(pathOutputMessage);							
			}
			
		}	
		else if (argv.length>=6) {
			// Some input file is missing or the argument count is not six; with at least six
			// arguments, argv[5] still names the message file.
			XmcdaMessage xmcdaMess = new XmcdaMessage();
			xmcdaMess.createErrorMessage(tempErrorMessage);
			String pathOutputMessage = argv[5];
			xmcdaMess.enregistre(pathOutputMessage);						
		}
		else {
			// sans chemin pour le fichier des messages, l'erreur est écrite sur la sortie d'erreur
			System.err.println(tempErrorMessage);
		}
		
	}
	
}
