/*
 * Tests the Chira classifier on a generated ARFF file: evaluation from Weka's command line, round
 * trips and edge cases of its options, building and classifying from an external ruleset in JRip's
 * text form, and the measures it reports. Data and rules files go to a temporary folder, so each
 * test starts from fresh files.
 */
package weka.classifiers.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.mathworks.toolbox.javabuilder.MWException;

import weka.classifiers.Evaluation;
import weka.core.Instances;
import weka.core.converters.ConverterUtils.DataSource;

public class ChiraTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a small ARFF file: x from 0 to 19, class a below 10 and b from 10 on.
	 */
	public static File writeArff(TemporaryFolder folder) throws IOException {
		StringBuilder sb = new StringBuilder("@relation line\n@attribute x numeric\n@attribute class {a,b}\n@data\n");
		// Twenty rows, x = 0 to 19, with a clean split between 9 and 10.
		for (int i = 0; i < 20; i++)
			sb.append(i).append(i < 10 ? ",a\n" : ",b\n");
		File file = folder.newFile("line.arff");
		Files.write(file.toPath(), sb.toString().getBytes("UTF-8"));
		return file;
	}

	/** A ruleset in JRip's text form that differs from JRip's; it ends without a newline. */
	private File writeRules() throws IOException {
		File file = folder.newFile("rules.txt");
		// Only lines holding "=>" are read as rules, so the header lines are skipped; the first
		// rule covers x = 1 and 2, the second everything else.
		Files.write(file.toPath(), "JRIP rules:\n===========\n\n(x <= 2) and (x >= 1) => class=b (2.0/2.0)\n => class=a (18.0/8.0)".getBytes("UTF-8"));
		return file;
	}

	private Instances load() throws Exception {
		Instances data = DataSource.read(writeArff(folder).getPath());
		data.setClassIndex(data.numAttributes() - 1);
		return data;
	}

	@Test
	public void evaluatesFromWekaCommandLine() throws Exception {
		String out = Evaluation.evaluateModel(new Chira(), new String[] { "-t", writeArff(folder).getPath(), "-V", "1", "-D", "3" });
		assertTrue(out.contains("Number of rules: "));
		assertTrue(out.contains("=== Error on training data ==="));
		assertTrue(out.contains("=== Stratified cross-validation ==="));
	}

	@Test
	public void readsAndWritesOptions() throws Exception {
		String rules = writeRules().getPath();
		Chira chira = new Chira();
		chira.setOptions(new String[] { "-V", "2", "-U", "3", "-Q", "10", "-A", "20", "-P", "30", "-D", "4", "-S", "-R", "-E", rules });
		String[] expected = { "-V", "2", "-U", "3", "-Q", "10", "-A", "20", "-P", "30", "-D", "4", "-S", "-R", "-E", rules };
		assertArrayEquals(expected, chira.getOptions());
		Chira copy = new Chira();
		// Feeding getOptions back into a fresh instance must give the same array, so the two
		// methods stay inverses.
		copy.setOptions(chira.getOptions());
		assertArrayEquals(expected, copy.getOptions());

		// Absent values keep their settings, absent flags turn off, out-of-range values are ignored.
		chira.setOptions(new String[] { "-Q", "101", "-A", "-1", "-P", "200", "-D", "0" });
		// -V and -U were not given and stay 2 and 3; -Q 101, -A -1, -P 200 and -D 0 are out of
		// range and leave 10, 20, 30 and 4; -S and -R are gone; -E keeps its path.
		assertArrayEquals(new String[] { "-V", "2", "-U", "3", "-Q", "10", "-A", "20", "-P", "30", "-D", "4", "-E", rules }, chira.getOptions());

		// Unlike the others, an out-of-range -U is rejected with an exception.
		assertThrows(IllegalArgumentException.class, () -> new Chira().setOptions(new String[] { "-U", "0" }));
		Chira missing = new Chira();
		missing.setOptions(new String[] { "-E", new File(folder.getRoot(), "none.txt").getPath() });
		// A ruleset path that names no file leaves the setting empty.
		assertEquals("", missing.getExternalRuleset());
		assertEquals(9, Collections.list(missing.listOptions()).size());
	}

	@Test
	public void buildsAndClassifiesByExternalRuleset() throws Exception {
		Instances data = load();
		Chira chira = new Chira();
		chira.setOptions(new String[] { "-E", writeRules().getPath() });
		chira.buildClassifier(data);
		assertTrue(chira.toString().contains("(x <= 2) and (x >= 1) => class=b"));
		// JRip would answer a for x = 1, as the data does.
		assertEquals(1.0, chira.classifyInstance(data.instance(1)), 0.0);
		// x = 0 fails x >= 1 and falls to the default rule, a.
		assertEquals(0.0, chira.classifyInstance(data.instance(0)), 0.0);
		assertArrayEquals(new double[] { 0, 1 }, chira.distributionForInstance(data.instance(1)), 0.0);

		// A rule whose class label the data lacks fails the build instead of keeping the last model.
		File bad = folder.newFile("bad.txt");
		Files.write(bad.toPath(), "(x <= 2) => class=c (2.0/0.0)\n".getBytes("UTF-8"));
		chira.setOptions(new String[] { "-E", bad.getPath() });
		// Label c is not among {a,b}, so the label lookup fails while the rules are parsed.
		assertThrows(MWException.class, () -> chira.buildClassifier(data));
	}

	@Test
	public void reportsMeasuresOfModel() throws Exception {
		Chira chira = new Chira();
		assertEquals(Arrays.asList(Chira.CLASSIFIER_MEASURES), Collections.list(chira.enumerateMeasures()));
		chira.setOptions(new String[] { "-E", writeRules().getPath() });
		chira.buildClassifier(load());
		assertEquals(2.0, chira.getMeasure("measureNumRules"), 0.0);
		// The first rule has two descriptors and the default rule none.
		assertEquals(2.0, chira.getMeasure("measureNumDescriptors"), 0.0);
		// Each descriptor refers to one attribute, so symbols equal descriptors.
		assertEquals(2.0, chira.getMeasure("measureNumSymbols"), 0.0);
		assertThrows(IllegalArgumentException.class, () -> chira.getMeasure("measureTreeSize"));
	}
}
