package weka.classifiers.rules;

import Deployment.AggregationHelper;

import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWJavaObjectRef;
import com.mathworks.toolbox.javabuilder.MWNumericArray;

import weka.core.Instance;
import weka.core.Instances;

/**
 * Container for all MATLAB components which require special configuration (e.g. runtime) in order to work correctly.
 */
public class MatlabAdapter {

	/** A native MATLAB object */
	private AggregationHelper helper;

	/**
	 * If the MATLAB runtime cannot start, the error is only printed and helper stays null. After
	 * that, toString and getRevision return their fallback texts.
	 */
	MatlabAdapter() {
		try {
			helper = new AggregationHelper();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a short report on current model.
	 */
	public String toString() {
		String report = "Empty report";
		try {
			// The first argument is the number of outputs requested, and [0] is that single
			// output.
			report = helper.toString(1, new Object[] {})[0].toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return report;
	}

	/**
	 * Returns revision string for currently used MATLAB algorithm.
	 */
	public String getRevision() {
		String rev = "Unknown revision";
		try {
			rev = helper.getRevision(1, new Object[] {})[0].toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rev;
	}

	/**
	 * Builds classifier model in MATLAB.
	 * 
	 * @param dataset
	 *            - instance data
	 * @param report
	 *            - ruleset string representation
	 * @param params
	 *            - list of numerical parameters
	 */
	public void buildClassifier(Instances dataset, String report, double[] params) throws Exception {
		try {
			// Zero outputs are requested because the model is kept on the MATLAB side. The dataset
			// goes across as a reference to the Java object.
			helper.buildClassifier(0, new Object[] { new MWJavaObjectRef(dataset), report, params });
		} catch (MWException ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Returns classification result using current model.
	 */
	public double classifyInstance(Instance instance) throws Exception {
		Object res[] = null;
		try {
			res = helper.classifyInstance(1, new Object[] { new MWJavaObjectRef(instance) });
		} catch (MWException ex) {
			ex.printStackTrace();
			throw ex;
		}

		return ((MWNumericArray) res[0]).getDouble();
	}

	/**
	 * Returns one of available measures for the current model.
	 * 
	 * @param index
	 *            - measure index
	 */
	public double getMeasure(int index) {
		// -1 is returned when the call fails, and Chira.getMeasure treats any negative value as an
		// unsupported measure.
		double value = -1.0;
		try {
			Object[] res = helper.getMeasure(1, new Object[] { index });
			value = ((MWNumericArray) res[0]).getDouble();
		} catch (MWException ex) {
			ex.printStackTrace();
		}
		return value;
	}
}
