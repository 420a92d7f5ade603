/*
 * Loads an ARFF file named by the first argument, or a fixed default path, trains a Chira
 * classifier with default settings, prints its revision, options and rule set, then prints a
 * 10-fold cross-validation summary.
 */
package start;

import java.io.File;
import java.util.Random;

import weka.classifiers.Evaluation;
import weka.classifiers.rules.Chira;
import weka.core.Instances;
import weka.core.converters.ArffLoader;

public class Main {
	public static void main(String[] args) {
		try {
			// Build classifier
			Chira aggregator = new Chira();

			ArffLoader loader = new ArffLoader();
			String path = args.length > 0 ? args[0] : "C:\\iris.arff";
			loader.setFile(new File(path));
			Instances dataset = loader.getDataSet();
			// The class is taken to be the last attribute; both buildClassifier and Evaluation
			// need a class index set before use.
			dataset.setClassIndex(dataset.numAttributes()-1);
			aggregator.buildClassifier(dataset);
			
			System.out.println(aggregator.getRevision());

			// Current algorithm configuration
			String[] options = aggregator.getOptions();
			String optionString = "Options string: ";
			for (int i = 0; i < options.length; i++)
				optionString = optionString + options[i] + " ";
			System.out.println(optionString);

			// Ruleset
			System.out.println(aggregator.toString());

			// Validation
			System.out.println("Rule aggragator cross-validation started.");
			Random random = new Random(1);
			Evaluation ev = new Evaluation(dataset);
			// Seed 1 fixes the fold split, so repeated runs on the same file give the same
			// summary.
			ev.crossValidateModel(aggregator, dataset, 10, random);
			System.out.print(ev.toSummaryString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
