/*
 * Tests the filtering program end to end and its parsing steps one by one. Helpers wrap content in
 * an XMCDA root, either written to a temporary file or parsed in memory, and build a
 * criteria_filter parameter with one interval for one criterion. run calls filter.main with six
 * paths and returns the methodMessages element of the messages file. The other tests call the
 * parsers, Main.run and filterCriteria directly on small inputs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Xmcda_by_Dhouha.JDOM_Alternatives;
import Xmcda_by_Dhouha.JDOM_Criteria;
import Xmcda_by_Dhouha.JDOM_PerformanceTable;
import Xmcda_by_Dhouha.Main;
import Xmcda_by_Dhouha.PerformanceTable_Config2;

public class FilterTest {
	/**
	 * A relative path, resolved against the working directory, so the tests must run from the
	 * project root.
	 */
	private static final String SAMPLE = "src/test/resources/";

	/**
	 * Each test gets a fresh folder, so the checks that filtered.xml does not exist are not
	 * affected by earlier tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * newFile fails on a name already used in the folder, so each test must give distinct names.
	 */
	private String write(String name, String content) throws Exception {
		File file = folder.newFile(name);
		Files.writeString(file.toPath(), "<XMCDA>" + content + "</XMCDA>");
		return file.getPath();
	}

	private Element root(String content) throws Exception {
		return new SAXBuilder().build(new StringReader("<XMCDA>" + content + "</XMCDA>")).getRootElement();
	}

	/**
	 * An empty interval string yields an interval with no bound, which serves as an erroneous
	 * parameter file.
	 */
	private String bound(String criterion, String interval) {
		return "<methodParameters><parameter id=\"criteria_filter\"><value id=\"" + criterion + "\"><interval>" + interval +
				"</interval></value></parameter></methodParameters>";
	}

	/** Runs filter.main on the sample files, with the ones given in place, and returns the messages root. */
	private Element run(String... paths) throws Exception {
		// Argument order: parameters, alternatives, criteria, performance table, filtered output,
		// messages.
		String[] argv = {SAMPLE + "methodParameters.xml", SAMPLE + "alternatives.xml", SAMPLE + "criteria.xml",
				SAMPLE + "performanceTable.xml", folder.getRoot() + "/filtered.xml", folder.getRoot() + "/messages.xml"};
		// A null entry, or any slot past the given ones, keeps its default. For example, run(null,
		// x) replaces only the alternatives file.
		for (int i=0; i<paths.length; i++) {
			if (paths[i] != null) {
				argv[i] = paths[i];
			}
		}
		filter.main(argv);
		// Reads argv[5], so every run is expected to write the messages file.
		return new SAXBuilder().build(new File(argv[5])).getRootElement().getChild("methodMessages");
	}

	@Test
	public void filteringKeepsTheAlternativesInsideEveryBound() throws Exception {
		Element methodMessages = run();
		assertEquals("The algorithm ran without any warning.", methodMessages.getChild("logMessage").getChildText("text"));
		assertNull(methodMessages.getChild("errorMessage"));
		Element performanceTable = new SAXBuilder().build(new File(folder.getRoot(), "filtered.xml")).getRootElement()
				.getChild("performanceTable");
		List<String> rows = new ArrayList<String>();
		for (Object o : performanceTable.getChildren("alternativePerformances")) {
			Element courant = (Element) o;
			String row = courant.getChildText("alternativeID");
			for (Object p : courant.getChildren("performance")) {
				// Each row becomes a line such as "a1 c1=2.0", joining the values in document
				// order.
				row += " " + ((Element) p).getChildText("criterionID") + "=" + ((Element) p).getChild("value").getChildText("real");
			}
			rows.add(row);
		}
		assertEquals(Arrays.asList("a1 c1=2.0 c2=5.0 c3=1.0 c4=9.0", "a5 c1=4.0 c2=0.0 c3=3.0 c4=-50.0"), rows);
	}

	@Test
	public void inputProblemsWriteOnlyTheMessagesFile() throws Exception {
		// Each case holds the expected message fragment, then paths in argv order starting at the
		// parameters slot. The cases are a nonexistent alternatives file, an alternatives file
		// whose root is not XMCDA, and a parameter with an empty interval.
		String[][] cases = {
				{"missing one (or more) entry file(s)", null, folder.getRoot() + "/none.xml"},
				{"the file containing the alternatives tag is not a valid XMCDA document", null,
						Files.writeString(folder.newFile().toPath(), "<other/>").toString()},
				{"the file containing the methodParameters tag is erroneous or empty", write("noBound.xml", bound("c1", ""))}};
		for (String[] test : cases) {
			// copyOfRange drops the message so that only the paths reach run.
			Element methodMessages = run(Arrays.copyOfRange(test, 1, test.length));
			assertTrue(methodMessages.getChild("errorMessage").getChildText("text").contains(test[0]));
			assertNull(methodMessages.getChild("logMessage"));
			assertFalse(new File(folder.getRoot(), "filtered.xml").exists());
		}
	}

	@Test
	public void everyAlternativeFilteredOutWritesNoTable() throws Exception {
		// An upper bound of 0 on c1 is expected to exclude every alternative, so only an error and
		// no table are written.
		Element methodMessages = run(write("allOut.xml", bound("c1", "<upperBound><real>0</real></upperBound>")));
		assertEquals("Error: The filtered performance table is empty.", methodMessages.getChild("errorMessage").getChildText("text"));
		assertFalse(new File(folder.getRoot(), "filtered.xml").exists());
	}

	@Test
	public void parseRejectsOtherParametersAndKeepsTheFirstFilter() throws Exception {
		// A parameter whose id is not criteria_filter is expected to make parse return false.
		assertFalse(new FilterParameters().parse(root(bound("c1", "<lowerBound><real>1</real></lowerBound>")
				.replace("criteria_filter", "other"))));
		FilterParameters parameters = new FilterParameters();
		// The duplicate c1 keeps its first lower bound, 1, not 7. c2 has no interval, so it draws
		// a warning, yet it still appears in the criteria list with an upper bound of -1.
		assertTrue(parameters.parse(root("<methodParameters><parameter id=\"criteria_filter\">" +
				"<value id=\"c1\"><interval><lowerBound><real>1</real></lowerBound></interval></value>" +
				"<value id=\"c1\"><interval><lowerBound><real>7</real></lowerBound></interval></value>" +
				"<value id=\"c2\"/></parameter></methodParameters>")));
		assertEquals(Arrays.asList("c1", "c2"), parameters.getListCriteria());
		assertEquals(1, parameters.getLowerBound()[0], 0);
		assertEquals(-1, parameters.getUpperBound()[1], 0);
		assertTrue(parameters.getWarning().contains("duplicate criterionID(c1)"));
		assertTrue(parameters.getWarning().contains("The filter for criterion (c2) was ignored."));
	}

	@Test
	public void filterCriteriaKeepsBothBoundsAndDropsNaN() {
		ArrayList<String> alternatives = new ArrayList<String>(Arrays.asList("a1", "a2", "a3", "a4", "a5"));
		// c1 is bounded to [2, 5]. a1 (2) and a2 (5) pass because the bounds are inclusive, a3
		// (1.9) and a4 (5.1) fall outside, and a5 (NaN) is dropped. c3 is not in the table, and
		// the expected result shows its bounds have no effect. The NaN of a1 on c2 does not drop
		// it.
		float[][] matrix = {{2, Float.NaN}, {5, 0}, {1.9f, 0}, {5.1f, 0}, {Float.NaN, 0}};
		PerformanceTable_Config2 result = new filter().filterCriteria(
				new PerformanceTable_Config2(alternatives, new ArrayList<String>(Arrays.asList("c1", "c2")), matrix),
				new ArrayList<String>(Arrays.asList("c3", "c1")), new float[] {9, 2}, new float[] {9, 5});
		assertEquals(Arrays.asList("a1", "a2"), result.getAlternativeIDs());
		assertTrue(Float.isNaN(result.getMatrixElement(0, 1)));
		assertEquals(5, result.getMatrixElement(1, 0), 0);
	}

	@Test
	public void runKeepsDeclaredIdsInFileOrder() throws Exception {
		Main mainFunction = new Main();
		// The declared criteria c2, c1, c9 meet the used criteria c1, c2, giving [c2, c1] with a
		// warning for c9. The alternatives a2, a1 meet a1, a3, a2, giving [a2, a1] with a warning
		// for a3. Cell (0,0), a2 on c2, is NaN, (0,1) is 4, and (1,0) is 2.
		PerformanceTable_Config2 table = mainFunction.run(new PerformanceTable_Config2(),
				write("criteria.xml", "<criteria><criterion id=\"c2\"/><criterion id=\"c1\"/><criterion id=\"c9\"/></criteria>"),
				write("alternatives.xml", "<alternatives><alternative id=\"a2\"/><alternative id=\"a1\"/></alternatives>"),
				write("table.xml", "<performanceTable>" +
						"<alternativePerformances><alternativeID>a1</alternativeID><performance><criterionID>c1</criterionID>" +
						"<value><real>1</real></value></performance><performance><criterionID>c2</criterionID>" +
						"<value><real>2</real></value></performance></alternativePerformances>" +
						"<alternativePerformances><alternativeID>a3</alternativeID><performance><criterionID>c1</criterionID>" +
						"<value><real>3</real></value></performance></alternativePerformances>" +
						"<alternativePerformances><alternativeID>a2</alternativeID><performance><criterionID>c1</criterionID>" +
						"<value><real>4</real></value></performance></alternativePerformances></performanceTable>"));
		assertEquals(Arrays.asList("a2", "a1"), table.getAlternativeIDs());
		assertEquals(Arrays.asList("c2", "c1"), table.getCriterionIDs());
		assertTrue(Float.isNaN(table.getMatrixElement(0, 0)));
		assertEquals(4, table.getMatrixElement(0, 1), 0);
		assertEquals(2, table.getMatrixElement(1, 0), 0);
		assertTrue(mainFunction.getWarningMessage().contains("(a3) of the performance table is not declared"));
		assertTrue(mainFunction.getWarningMessage().contains("(c9) of the entry file containing the criteria tag has no performance"));
	}

	@Test
	public void parsersReturnNullWithoutTheirElements() throws Exception {
		// A root with no criteria tag gives null. An alternative without an id leaves the list
		// empty, so the result is null with a warning. A performanceTable with no
		// alternativePerformances gives null.
		assertNull(new JDOM_Criteria().parseCriteriaXML(root("<alternatives/>")));
		JDOM_Alternatives jdomAlter = new JDOM_Alternatives();
		assertNull(jdomAlter.exploreAlternativesXML(root("<alternatives><alternative/></alternatives>")));
		assertTrue(jdomAlter.getWarning().contains("without id"));
		assertNull(new JDOM_PerformanceTable().explorePerformanceTable(root("<performanceTable/>")));
	}
}
