/*
 * Exposes a rule-aggregation model through Weka's Classifier interface, while training,
 * classification, the report and the measures are all delegated to one static adapter shared by
 * every Chira instance. Settings live in instance fields and change only through setters that
 * silently ignore invalid values; getOptions and setOptions convert them to and from command-line
 * arguments using the static ParsableOption table. buildClassifier first obtains a textual rule
 * set, from JRip trained on the same data or from an external file, then hands it to the adapter
 * with the data and a numeric settings array.
 */
package weka.classifiers.rules;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

import weka.classifiers.Classifier;
import weka.core.AdditionalMeasureProducer;
import weka.core.Capabilities;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.SelectedTag;
import weka.core.Tag;
import weka.core.TechnicalInformation;

/**
 * <!-- globalinfo-start --> <b>Chira</b> :<br>
 * <br>
 * This module implements CHIRA (Convex Hull Based Iterative Algorithm for Rules Aggregation).<br>
 * MATLAB pre-installation is required!<br>
 * <br>
 * <!-- globalinfo-end -->
 * 
 * <!-- options-start --> Valid options are: <br>
 * <br>
 * <pre>
 * -V &lt;value&gt;
 * Quality measure used for voting (0 indicates decision list).
 * </pre>
 * 
 * <pre>
 * -U &lt;value&gt;
 * Quality measure used during aggregation.
 * </pre>
 * 
 * <pre>
 * -Q &lt;value&gt;
 * Maximum percentage quality drop while aggregating two particular rules.
 * </pre>
 * 
 * <pre>
 * -A &lt;value&gt;
 * Maximum percentage classification accuracy drop in a whole aggregation procedure.
 * </pre>
 * 
 * <pre>
 * -P &lt;value&gt;
 * Maximum percentage classification accuracy drop in a pruning phase.
 * </pre>
 * 
 * <pre>
 * -D &lt;value&gt;
 * Maximum number of dimensions.
 * </pre>
 * 
 * <pre>
 * -S
 * Flag indicating if rules sorting is enabled.
 * </pre>
 * 
 * <pre>
 * -R
 * Flag indicating if rules rotations are enabled.
 * </pre>
 * 
 * <pre>
 * -E &lt;value&gt;
 * File with external ruleset (empty string = JRip rules).
 * </pre>
 * 
 * <!-- options-end -->
 */

public class Chira extends Classifier implements AdditionalMeasureProducer {

	/**
	 * Returns classification result using current model.
	 */
	public double classifyInstance(Instance instance) throws Exception {
		// No per-instance model is held here; the prediction comes entirely from the shared
		// adapter, which prints and rethrows its call errors.
		return matlabAdapter.classifyInstance(instance);
	}

	/** Measures names enumeration */
	public final static String[] CLASSIFIER_MEASURES = { "measureNumRules", "measureNumDescriptors", "measureNumSymbols" };

	/** Matlab adapter object */
	protected final static MatlabAdapter matlabAdapter = new MatlabAdapter();

	/** Options enumeration */
	protected static final HashMap<String, ParsableOption> options = new HashMap<String, ParsableOption>();

	static {
		// Each entry is keyed by its option letter, and the third argument is how many values
		// follow the flag: 1 for valued options, 0 for the S and R switches. The tip-text methods
		// and setOptions look entries up by these keys, so a changed key would make those lookups
		// return null.
		options.put("V", new ParsableOption("Quality measure used for voting (0 indicates decision list).", "V", 1, "-V <value>"));
		options.put("U", new ParsableOption("Quality measure used during aggregation.", "U", 1, "-U <value>"));
		options.put("Q", new ParsableOption("Maximum percentage quality drop while aggregating two particular rules.", "Q", 1, "-Q <value>"));
		options.put("A", new ParsableOption("Maximum percentage classification accuracy drop in a whole aggregation procedure.", "A", 1, "-A <value>"));
		options.put("P", new ParsableOption("Maximum percentage classification accuracy drop in a pruning phase.", "P", 1, "-P <value>"));
		options.put("D", new ParsableOption("Maximum number of dimensions.", "D", 1, "-D <value>"));
		options.put("S", new ParsableOption("Flag indicating if rules sorting is enabled.", "S", 0, "-S"));
		options.put("R", new ParsableOption("Flag indicating if rules rotations are enabled.", "R", 0, "-R"));
		options.put("E", new ParsableOption("File with external ruleset (empty string = JRip rules).", "E", 1, "-E <value>"));
	}

	/** List: quality measures */
	public final static Tag[] TAGS_VOTING = { new Tag(0, "0: no voting"), new Tag(1, "1: precision"), new Tag(2, "2: accuracy"), new Tag(3, "3: RSS"),
			new Tag(4, "4: Laplace estimate"), new Tag(5, "5: geometric mean"), new Tag(6, "6: m-estimate (m = 2)"), new Tag(7, "7: m-estimate (m = auto)"),
			new Tag(8, "8: g-measure (g = 2)"), new Tag(9, "9: g-measure (g = auto)") };

	/** List: quality measures (without "no voting") */
	public final static Tag[] TAGS_QUALITY = Arrays.copyOfRange(TAGS_VOTING, 1, TAGS_VOTING.length);

	/** @see #setVotingMeasure(SelectedTag) */
	protected int votingMeasureId = 0;

	/** @see #setQualityMeasure(SelectedTag) */
	protected int qualityMeasureId = 5;

	/** @see #setMergingQualityDrop(int) */
	protected int mergingQualityDrop = 5;

	/** @see #setMergingAccuracyDrop(int) */
	protected int mergingAccuracyDrop = 2;

	/** @see #setPruningDrop(int) */
	protected int pruningDrop = 1;

	/** @see #setMaxDim(int) */
	protected int maxDim = 5;

	/** @see #setSortingOn(boolean) */
	protected boolean sortingOn = false;

	/** @see #setRotationsOn(boolean) */
	protected boolean rotationsOn = false;

	/** @see #setExternalRuleset(String) */
	private String externalRuleset = "";

	/**
	 * Tip texts reuse the option descriptions, so the GUI help and the command-line help show the
	 * same wording.
	 */
	public String votingMeasureTipText() {
		return options.get("V").description();
	}

	/**
	 * ID 0 in this list means a decision list rather than voting.
	 */
	public SelectedTag getVotingMeasure() {
		return new SelectedTag(votingMeasureId, TAGS_VOTING);
	}

	public void setVotingMeasure(SelectedTag value) {
		// Only the tag's ID is kept; it is not checked against TAGS_VOTING here.
		votingMeasureId = value.getSelectedTag().getID();
	}

	public String qualityMeasureTipText() {
		return options.get("U").description();
	}

	public SelectedTag getQualityMeasure() {
		// TAGS_QUALITY is TAGS_VOTING without its first tag, so its IDs run from 1 to 9; the
		// default 5 is the geometric mean.
		return new SelectedTag(qualityMeasureId, TAGS_QUALITY);
	}

	public void setQualityMeasure(SelectedTag value) {
		qualityMeasureId = value.getSelectedTag().getID();
	}

	public String mergingQualityDropTipText() {
		return options.get("Q").description();
	}

	public int getMergingQualityDrop() {
		return mergingQualityDrop;
	}

	public void setMergingQualityDrop(int value) {
		// Percentages outside 0 to 100 are ignored without error, e.g. 150 leaves the previous
		// value 5 in place.
		if (value >= 0 && value <= 100)
			mergingQualityDrop = value;
	}

	public String mergingAccuracyDropTipText() {
		return options.get("A").description();
	}

	public int getMergingAccuracyDrop() {
		return mergingAccuracyDrop;
	}

	public void setMergingAccuracyDrop(int value) {
		// Same 0 to 100 rule as the quality drop.
		if (value >= 0 && value <= 100)
			mergingAccuracyDrop = value;
	}

	public String pruningDropTipText() {
		return options.get("P").description();
	}

	public int getPruningDrop() {
		return pruningDrop;
	}

	public void setPruningDrop(int value) {
		// Same 0 to 100 rule as the quality drop.
		if (value >= 0 && value <= 100)
			pruningDrop = value;
	}

	public String maxDimTipText() {
		return options.get("D").description();
	}

	public int getMaxDim() {
		return maxDim;
	}

	public void setMaxDim(int value) {
		// Values below 1 are ignored and the previous value stays.
		if (value >= 1)
			maxDim = value;
	}

	public String sortingOnTipText() {
		return options.get("S").description();
	}

	public boolean getSortingOn() {
		return sortingOn;
	}

	public void setSortingOn(boolean value) {
		sortingOn = value;
	}

	public String rotationsOnTipText() {
		return options.get("R").description();
	}

	public boolean getRotationsOn() {
		return rotationsOn;
	}

	public void setRotationsOn(boolean value) {
		rotationsOn = value;
	}

	public String externalRulesetTipText() {
		return options.get("E").description();
	}

	public String getExternalRuleset() {
		return externalRuleset;
	}

	/**
	 * Accepts an empty string, which makes buildClassifier use JRip rules, or a path that exists
	 * at call time; any other value is dropped and the previous one kept.
	 */
	public void setExternalRuleset(String value) {
		// Empty ruleset or file which does exists
		if (value.length() == 0 || new File(value).exists())
			externalRuleset = value;
	}

	public String globalInfo() {
		// The reference section is the string form of getTechnicalInformation.
		return "CHIRA \u2013 Convex Hull Based Iterative Algorithm for Rules Aggregation. It sequentially merges traditional decision rules " + "in order to introduce oblique descriptors which may lead to the more accurate data model. Dimensionality of descriptors "
				+ "as well as many other elements can be controlled by parameters. By default input decision rules are generated by the "
				+ "JRip algorithm, however user can specify path to a file with his own rules provided that thy are described in a " + "JRip-compatible format.\n\n" + "REQUIREMENTS:\n" + "MATLAB runtime\n\n" + "REFERENCE\n" + getTechnicalInformation();
	}

	public TechnicalInformation getTechnicalInformation() {
		TechnicalInformation result = new TechnicalInformation(TechnicalInformation.Type.INPROCEEDINGS);
		result.setValue(TechnicalInformation.Field.AUTHOR, "Alex Sample, Robin Example");
		result.setValue(TechnicalInformation.Field.TITLE, "An algorithm for decision rules aggregation");
		result.setValue(TechnicalInformation.Field.BOOKTITLE, "International Conference on Knowledge Discovery and Information Retrival");
		result.setValue(TechnicalInformation.Field.YEAR, "2010");
		result.setValue(TechnicalInformation.Field.PAGES, "216-226");
		result.setValue(TechnicalInformation.Field.PUBLISHER, "SciTePress");

		return result;
	}

	/**
	 * Nothing is set up per instance; the adapter is created once when the class loads, and its
	 * constructor prints and swallows creation errors.
	 */
	public Chira() throws Exception {
	}

	public String toString() {
		// Report text comes from the shared adapter, which falls back to a fixed message when its
		// call fails.
		return matlabAdapter.toString();
	}

	public String getRevision() {
		return matlabAdapter.getRevision();
	}

	public void buildClassifier(Instances dataset) throws Exception {
		System.out.print("Building CHIRA classifier...");

		// Numerical parameters passed to MATLAB
		double params[] = new double[] { votingMeasureId, mergingQualityDrop, mergingAccuracyDrop, pruningDrop, maxDim, sortingOn ? 1 : 0, rotationsOn ? 1 : 0, qualityMeasureId };

		String report;

		// Built JRip rulest or read rules from external file
		if (externalRuleset.length() > 0) {
			System.out.print("with external rules...");
			// try-with-resources closes the reader even when reading fails; read errors propagate
			// out of buildClassifier.
			try (FileReader file = new FileReader(externalRuleset)) {
				StringBuilder text = new StringBuilder();
				// Reads in chunks of up to one million characters and appends only the n
				// characters actually read, so longer files are still read whole; the loop stops
				// when read returns -1 at end of file.
				char buf[] = new char[1000000];
				for (int n; (n = file.read(buf)) > 0;)
					text.append(buf, 0, n);
				report = text.toString();
			}
		} else {
			System.out.print("with JRip rules...");
			// JRip is trained on the full given dataset and only its printed text is passed on,
			// the same textual form globalInfo asks external rule files to follow.
			JRip ripper = new JRip();
			ripper.buildClassifier(dataset);
			report = ripper.toString();
		}
		// params holds the settings in the fixed order voting, Q, A, P, D, sorting, rotations,
		// quality, with booleans as 1 or 0; the defaults give {0, 5, 2, 1, 5, 0, 0, 5}. Reordering
		// the array changes which setting lands in each position.
		matlabAdapter.buildClassifier(dataset, report, params);
		System.out.println("ok!");
	}

	public Capabilities getCapabilities() {
		Capabilities result = super.getCapabilities();
		// Starting from disableAll means only the five capabilities below are declared: binary,
		// nominal and numeric attributes, and a binary or nominal class.
		result.disableAll();

		result.enable(Capabilities.Capability.BINARY_ATTRIBUTES);
		result.enable(Capabilities.Capability.NOMINAL_ATTRIBUTES);
		result.enable(Capabilities.Capability.NUMERIC_ATTRIBUTES);
		result.enable(Capabilities.Capability.BINARY_CLASS);
		result.enable(Capabilities.Capability.NOMINAL_CLASS);

		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Enumeration listOptions() {
		// Order follows the HashMap's iteration, so options are listed in no fixed order.
		return Collections.enumeration(options.values());
	}

	/**
	 * S and R appear only when true, and E only when a ruleset path is set, so the JRip default
	 * produces no -E entry.
	 */
	public String[] getOptions() {
		ArrayList<String> cmd = new ArrayList<String>();
		cmd.add("-V");
		cmd.add(getVotingMeasure() + "");
		cmd.add("-U");
		cmd.add(getQualityMeasure() + "");
		cmd.add("-Q");
		cmd.add(getMergingQualityDrop() + "");
		cmd.add("-A");
		cmd.add(getMergingAccuracyDrop() + "");
		cmd.add("-P");
		cmd.add(getPruningDrop() + "");
		cmd.add("-D");
		cmd.add(getMaxDim() + "");
		if (getSortingOn())
			cmd.add("-S");
		if (getRotationsOn())
			cmd.add("-R");
		if (getExternalRuleset().length() > 0) {
			cmd.add("-E");
			cmd.add(getExternalRuleset());
		}

		return cmd.toArray(new String[cmd.size()]);
	}

	public void setOptions(String[] cmd) throws Exception {
		// Each valued option falls back to the current field value when absent, so a partial
		// argument array changes only what it names, while S and R become false when absent.
		// Values still pass through the setters, so an out-of-range number is ignored, a
		// non-integer makes Integer.parseInt throw, and -E cannot clear a path because an empty
		// value falls back to the current one.
		setVotingMeasure(new SelectedTag(options.get("V").parseInt(cmd, votingMeasureId), TAGS_VOTING));
		setQualityMeasure(new SelectedTag(options.get("U").parseInt(cmd, qualityMeasureId), TAGS_QUALITY));
		setMergingQualityDrop(options.get("Q").parseInt(cmd, mergingQualityDrop));
		setMergingAccuracyDrop(options.get("A").parseInt(cmd, mergingAccuracyDrop));
		setPruningDrop(options.get("P").parseInt(cmd, pruningDrop));
		setMaxDim(options.get("D").parseInt(cmd, maxDim));
		setSortingOn(options.get("S").getFlag(cmd));
		setRotationsOn(options.get("R").getFlag(cmd));
		setExternalRuleset(options.get("E").parseString(cmd, externalRuleset));
	}

	/**
	 * Names are listed in CLASSIFIER_MEASURES order, which is also the index order getMeasure
	 * passes to the adapter.
	 */
	public Enumeration enumerateMeasures() {
		FastVector measures = new FastVector();
		for (int i = 0; i < CLASSIFIER_MEASURES.length; i++)
			measures.addElement(CLASSIFIER_MEASURES[i]);
		return measures.elements();
	}

	/**
	 * Maps a name to its index, e.g. measureNumDescriptors to 1, and asks the adapter for that
	 * index. The adapter returns -1.0 when its call fails, so an unknown name and a failed call
	 * both end in the IllegalArgumentException below.
	 */
	public double getMeasure(String name) {
		double value = -1.0;
		for (int i = 0; i < CLASSIFIER_MEASURES.length; i++)
			if (CLASSIFIER_MEASURES[i].equals(name))
				value = matlabAdapter.getMeasure(i);

		if (value < 0.0)
			throw new IllegalArgumentException("Measure " + name + " no supported.");

		return value;
	}

}
