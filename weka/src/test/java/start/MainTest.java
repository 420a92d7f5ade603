/*
 * Runs the command-line entry point on the generated twenty-row ARFF file with standard output
 * captured, and checks that it prints the options string, a rule splitting at x >= 10, and
 * cross-validation results.
 */
package start;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weka.classifiers.rules.ChiraTest;

public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void buildsReportsAndCrossValidates() throws Exception {
		String path = ChiraTest.writeArff(folder).getPath();
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Main.main(new String[] { path });
		} finally {
			// Restored in finally so later tests print normally even if main throws.
			System.setOut(stdout);
		}
		String printed = out.toString();
		assertTrue(printed, printed.contains("Options string: -V 0 -U 5 -Q 5 -A 2 -P 1 -D 5"));
		assertTrue(printed, printed.contains("(x >= 10) => class=b"));
		assertTrue(printed, printed.contains("Correctly Classified Instances"));
	}
}
