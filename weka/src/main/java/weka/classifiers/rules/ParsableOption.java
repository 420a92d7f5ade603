package weka.classifiers.rules;

import weka.core.Option;
import weka.core.Utils;

/**
 * Parsable option.
 */
public class ParsableOption extends Option {
	public ParsableOption(String description, String name, int numArguments, String synopsis) {
		super(description, name, numArguments, synopsis);
	}

	/**
	 * Integer value parser.
	 * 
	 * @param cmd
	 *            - command-line arguments
	 * @param def
	 *            - default value
	 */
	int parseInt(String[] cmd, int def) throws Exception {
		// Utils.getOption returns an empty string when the option is absent, and it removes the
		// option it finds from cmd.
		String s = Utils.getOption(name(), cmd);
		if (s.length() > 0) {
			// Text that is not a number throws NumberFormatException rather than falling back to
			// def.
			return Integer.parseInt(s);
		} else
			return def;
	}

	/**
	 * String value parser.
	 * 
	 * @param cmd
	 *            - command-line arguments
	 * @param def
	 *            - default value
	 */
	String parseString(String[] cmd, String def) throws Exception {
		String s = Utils.getOption(name(), cmd);
		if (s.length() > 0) {
			return s;
		} else
			return def;
	}

	/**
	 * Boolean value parser.
	 * 
	 * @param cmd
	 *            - command-line arguments
	 */
	boolean getFlag(String[] cmd) throws Exception {
		// This is true only when "-" plus the name is present in cmd.
		return Utils.getFlag(name(), cmd);
	}
}
