package Xmcda_by_Dhouha;

import java.util.ArrayList;

/**
 * A performance table: row i is an alternative, column j a criterion, and NaN stands for a
 * missing performance.
 */
public class PerformanceTable_Config2 {
	private ArrayList<String> alternativeIDs;
	private ArrayList<String> criterionIDs;
	private float[][] matrix;

	public PerformanceTable_Config2() {
		this(new ArrayList<String>(), new ArrayList<String>(), new float[0][0]);
	}

	/**
	 * The lists and matrix are kept as given, not copied. getMatrixElement expects one row per
	 * alternative and one column per criterion.
	 */
	public PerformanceTable_Config2(ArrayList<String> alternativeIDs, ArrayList<String> criterionIDs, float[][] matrix) {
		this.alternativeIDs = alternativeIDs;
		this.criterionIDs = criterionIDs;
		this.matrix = matrix;
	}
	public ArrayList<String> getAlternativeIDs() {
		return alternativeIDs;
	}
	public ArrayList<String> getCriterionIDs() {
		return criterionIDs;
	}
	/**
	 * An index out of range throws ArrayIndexOutOfBoundsException.
	 */
	public float getMatrixElement(int i, int j) {
		return matrix[i][j];
	}
}
