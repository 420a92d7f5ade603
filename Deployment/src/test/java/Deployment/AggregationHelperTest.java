/*
 * Checks the AggregationHelper component on a two-row dataset: every calling form of
 * classifyInstance, helpers made by path or by options, disposal of all instances, and main
 * reporting a failure on standard error instead of throwing.
 */
package Deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWJavaObjectRef;
import com.mathworks.toolbox.javabuilder.MWNumericArray;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import weka.core.Instances;

public class AggregationHelperTest
{
    /**
     * The first rule gives b for x of at least 3; the second has no descriptors, so it covers
     * everything else and gives a.
     */
    private static final String RULES = "(x >= 3) => class=b (1.0/0.0)\n => class=a (1.0/0.0)\n";

    private static double value(Object output)
    {
        return ((MWNumericArray) output).getDouble();
    }

    @Test
    public void buildsClassifiesAndDisposes() throws Exception
    {
        Instances data = new Instances(new StringReader("@relation t\n@attribute x numeric\n@attribute class {a,b}\n@data\n1,a\n5,b\n"));
        data.setClassIndex(1);
        MWJavaObjectRef low = new MWJavaObjectRef(data.instance(0));
        MWJavaObjectRef high = new MWJavaObjectRef(data.instance(1));

        AggregationHelper helper = new AggregationHelper();
        helper.buildClassifier(0, new MWJavaObjectRef(data), RULES, new double[8]);
        // x = 5 meets x >= 3, so the first rule answers b, class index 1.
        assertEquals(1.0, value(helper.classifyInstance(1, high)[0]), 0.0);
        Object[] lhs = new Object[1];
        helper.classifyInstance(lhs, new Object[] { low });
        // x = 1 fails the first rule and falls through to the default rule, a, index 0.
        assertEquals(0.0, value(lhs[0]), 0.0);
        // Output is written with set(0, ...) only into a non-empty list, so the fixed-size list
        // must hold one slot.
        List<Object> out = Arrays.asList(new Object[1]);
        helper.classifyInstance(out, Arrays.<Object>asList(high));
        assertEquals(1.0, value(out.get(0)), 0.0);
        helper.dispose();

        AggregationHelper byPath = new AggregationHelper("component");
        AggregationHelper byOptions = new AggregationHelper(
            new MWComponentOptions(new MWCtfExtractLocation("component"), new MWCtfDirectorySource("component")));
        byPath.buildClassifier(0, new MWJavaObjectRef(data), RULES, new double[8]);
        byOptions.buildClassifier(0, new MWJavaObjectRef(data), RULES, new double[8]);
        AggregationHelper.disposeAllInstances();
        // After disposeAllInstances neither helper holds rules, so toString reports that no model
        // is built.
        assertTrue(byPath.toString(1)[0].toString().contains("No model built"));
        assertTrue(byOptions.toString(1)[0].toString().contains("No model built"));
    }

    @Test
    public void mainPrintsFailureWithoutThrowing()
    {
        PrintStream stderr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            // A bare string stands where buildClassifier expects a data reference, so the call
            // fails; main must print that rather than throw.
            AggregationHelper.main(new String[] { "data.arff" });
        } finally {
            System.setErr(stderr);
        }
        assertTrue(err.toString().contains("buildClassifier failed"));
    }
}
