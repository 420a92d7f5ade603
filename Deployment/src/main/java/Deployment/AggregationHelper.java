package Deployment;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The AggregationHelper class provides a Java interface to the MATLAB
 * functions <code>buildClassifier</code>, <code>classifyInstance</code>,
 * <code>getMeasure</code>, <code>getRevision</code> and <code>toString</code>.
 */
public class AggregationHelper extends MWComponentInstance<AggregationHelper>
{
    /**
     * Keep track of all instances of this class so that they can be
     * disposed by <code>AggregationHelper.disposeAllInstances()</code>.
     */
    private static final Set<Disposable> sInstances = new HashSet<>();

    /**
     * Signature of the <code>buildClassifier</code> MATLAB function.
     */
    private static final MWFunctionSignature sBuildClassifierSignature =
        new MWFunctionSignature(/* max outputs = */            1,
                                /* has varargout = */         false,
                                /* function name = */         "buildClassifier",
                                /* max inputs = */            3,
                                /* takes varargin = */        false);
    /**
     * Signature of the <code>classifyInstance</code> MATLAB function.
     */
    private static final MWFunctionSignature sClassifyInstanceSignature =
        new MWFunctionSignature(/* max outputs = */            1,
                                /* has varargout = */         false,
                                /* function name = */         "classifyInstance",
                                /* max inputs = */            1,
                                /* takes varargin = */        false);
    /**
     * Signature of the <code>getMeasure</code> MATLAB function.
     */
    private static final MWFunctionSignature sGetMeasureSignature =
        new MWFunctionSignature(/* max outputs = */            1,
                                /* has varargout = */         false,
                                /* function name = */         "getMeasure",
                                /* max inputs = */            1,
                                /* takes varargin = */        false);
    /**
     * Signature of the <code>getRevision</code> MATLAB function.
     */
    private static final MWFunctionSignature sGetRevisionSignature =
        new MWFunctionSignature(/* max outputs = */            1,
                                /* has varargout = */         false,
                                /* function name = */         "getRevision",
                                /* max inputs = */            0,
                                /* takes varargin = */        false);
    /**
     * Signature of the <code>toString</code> MATLAB function.
     */
    private static final MWFunctionSignature sToStringSignature =
        new MWFunctionSignature(/* max outputs = */            1,
                                /* has varargout = */         false,
                                /* function name = */         "toString",
                                /* max inputs = */            0,
                                /* takes varargin = */        false);

    /**
     * Constructor: Internal driver constructor
     * @param mcr MWMCR to use for this instance.
     */
    private AggregationHelper(MWMCR mcr) throws MWException
    {
        // The superclass constructor runs first, so if it throws, the instance is never added to
        // sInstances and disposeAllInstances() never sees it.
        super(mcr);
        // Add this to the list of class instances so that it will be disposed by 'AggregationHelper.disposeAllInstances()'
        synchronized(AggregationHelper.class) {
            // Every read and write of sInstances synchronizes on AggregationHelper.class, because
            // HashSet is not thread-safe.
            sInstances.add(this);
        }
    }

    /**
     * Constructor: Constructs a new instance of the <code>AggregationHelper</code> class.
     */
    public AggregationHelper() throws MWException
    {
        // Each instance made this way gets its own MWMCR from DeploymentMCRFactory, which is
        // disposed with the instance.
        this(DeploymentMCRFactory.newInstance());
    }

    /**
     * Builds the component options that extract and load the component
     * located at <b>pathToCtf</b>.
     * 
     * @param pathToCtf Path where the component is located
     */
    private static MWComponentOptions getPathToComponentOptions(String pathToCtf)
    {
        // The same path serves as both the place the component is extracted to and the directory
        // it is loaded from.
        MWComponentOptions componentOptions = new MWComponentOptions(
            new MWCtfExtractLocation(pathToCtf),
            new MWCtfDirectorySource(pathToCtf));
        // A null or wrong path is not checked here; it reaches the factory as is.
        return componentOptions;
    }

    /**
     * Constructs a new instance of the <code>AggregationHelper</code> class
     * for the component located at <b>pathToCtf</b>.
     */
    public AggregationHelper(String pathToCtf) throws MWException
    {
        // Calls the static helper because a this(...) call must be the constructor's first
        // statement, so the options cannot be built in a local variable first.
        this(DeploymentMCRFactory.newInstance(getPathToComponentOptions(pathToCtf)));
    }

    /**
     * Create an instance of the component associated with <code>componentOptions</code>.
     *
     * @param componentOptions The options used to configure the component.
     */
    public AggregationHelper(MWComponentOptions componentOptions) throws MWException
    {
        this(DeploymentMCRFactory.newInstance(componentOptions));
    }

    /**
     * Frees native resources associated with this object
     */
    @Override
    public void dispose()
    {
        try {
            // The superclass dispose runs inside try so the instance leaves sInstances even if it
            // throws. Otherwise disposeAllInstances() would dispose it a second time.
            super.dispose();
        } finally {
            // Remove this from the list of class instances so that it will not be double-disposed by 'AggregationHelper.disposeAllInstances()'
            synchronized(AggregationHelper.class) {
                // Takes the same class lock as the constructor and disposeAllInstances(), so
                // removal cannot race with a registration or a sweep.
                sInstances.remove(this);
            }
        }
    }

    /**
     * Invokes the <code>buildClassifier</code> function, passing
     * all command line arguments specified at invocation.
     * 
     * @param args Command line arguments for the function.
     */
    public static void main(String[] args)
    {
        try {
            MWMCR mcr = DeploymentMCRFactory.newInstance();
            // The command-line strings become the inputs of buildClassifier, whose signature
            // allows at most 3 inputs and 1 output.
            mcr.runMain( sBuildClassifierSignature, args);
            mcr.dispose();
        } catch (Throwable e) {
            // Every Throwable, Errors included, is printed and then swallowed, so main returns
            // normally even when the call fails.
            e.printStackTrace();
        }
    }

    /**
     * Destroys all instances of this class that have been allocated
     * and not yet disposed.
     */
    public static void disposeAllInstances()
    {
        // Holding the class lock while each dispose() runs is safe from self-deadlock, because
        // each dispose() takes the same monitor again and Java monitors are reentrant.
        synchronized(AggregationHelper.class) {
            // Iterate over a copy, since dispose() removes each instance from the set
            for (Disposable instance : new ArrayList<>(sInstances))
                instance.dispose();
            // Each dispose() has already removed its own entry; clearing afterwards leaves the set
            // empty even if an entry was not removed.
            sInstances.clear();
        }
    }

    /**
     * Provides the interface for calling the <code>buildClassifier</code>
     * MATLAB function where the lhs and rhs arguments are collections of
     * <code>Object</code>.
     *
     * @param lhs Collection with length <code> 1</code> in which to put the
     *            output arguments. Argument <code>lhs[0]</code> is of type
     *            <code>Object</code>
     * @param rhs Collection of <code>Object</code>s passed as inputs to
     *            the MATLAB function.
     * @exception MWException An error has occurred during the function call.
     */
    public void buildClassifier(List lhs, List rhs) throws MWException
    {
        // The outputs are written into lhs in place, so the caller's list must already have a slot
        // for each expected output.
        fMCR.invoke(lhs, rhs, sBuildClassifierSignature);
    }

    /**
     * Provides the interface for calling the <code>buildClassifier</code>
     * MATLAB function where the lhs and rhs arguments are passed as
     * <code>Object[]</code>.
     *
     * @param lhs Array in which to put the returned output arguments. Argument
     *            <code>lhs[0]</code> is of type <code>Object</code>
     * @param rhs Array of <code>Object</code>s passed as inputs to the MATLAB
     *            function.
     * @exception MWException An error has occurred during the function call.
     */
    public void buildClassifier(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList gives a fixed-size view backed by the arrays, so outputs written into the
        // list land directly in the caller's lhs array. The list cannot grow, so lhs must be sized
        // before the call.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sBuildClassifierSignature);
    }

    /**
     * Provides the interface for calling the <code>buildClassifier</code>
     * MATLAB function. Each call allocates a new output array of length
     * <code>nargout</code>.
     * 
     * @param nargout Number of expected output arguments
     * @param rhs     Array of inputs to the MATLAB function
     * @return Array of outputs from the function. The array element type
     *         is <code>Object</code>
     * @exception MWException An error has occurred during the function call.
     */
    public Object[] buildClassifier(int nargout, Object... rhs) throws MWException
    {
        // nargout sets the number of outputs: 0 gives an empty result, and a negative value throws
        // NegativeArraySizeException before anything is invoked. The signature allows at most 1
        // output.
        Object[] lhs = new Object[nargout];
        // The input array goes through MWMCR.getRhsCompat with the same signature instead of being
        // wrapped directly with Arrays.asList.
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sBuildClassifierSignature),
                    sBuildClassifierSignature);
        // The returned array is the one backing the output list, so it holds whatever the call
        // wrote into it.
        return lhs;
    }

    /**
     * Provides the interface for calling the <code>classifyInstance</code>
     * MATLAB function where the lhs and rhs arguments are collections of
     * <code>Object</code>.
     *
     * @param lhs Collection with length <code> 1</code> in which to put the
     *            output arguments. Argument <code>lhs[0]</code> is of type
     *            <code>Object</code>
     * @param rhs Collection of <code>Object</code>s passed as inputs to
     *            the MATLAB function.
     * @exception MWException An error has occurred during the function call.
     */
    public void classifyInstance(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sClassifyInstanceSignature);
    }

    /**
     * Provides the interface for calling the <code>classifyInstance</code>
     * MATLAB function where the lhs and rhs arguments are passed as
     * <code>Object[]</code>.
     *
     * @param lhs Array in which to put the returned output arguments. Argument
     *            <code>lhs[0]</code> is of type <code>Object</code>
     * @param rhs Array of <code>Object</code>s passed as inputs to the MATLAB
     *            function.
     * @exception MWException An error has occurred during the function call.
     */
    public void classifyInstance(Object[] lhs, Object[] rhs) throws MWException
    {
        // The classifyInstance signature allows one input and one output, so rhs normally holds a
        // single element.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sClassifyInstanceSignature);
    }

    /**
     * Provides the interface for calling the <code>classifyInstance</code>
     * MATLAB function. Each call allocates a new output array of length
     * <code>nargout</code>.
     * 
     * @param nargout Number of expected output arguments
     * @param rhs     Array of inputs to the MATLAB function
     * @return Array of outputs from the function. The array element type
     *         is <code>Object</code>
     * @exception MWException An error has occurred during the function call.
     */
    public Object[] classifyInstance(int nargout, Object... rhs) throws MWException
    {
        // classifyInstance takes at most one input, so rhs normally has zero or one element.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sClassifyInstanceSignature),
                    sClassifyInstanceSignature);
        return lhs;
    }

    /**
     * Provides the interface for calling the <code>getMeasure</code>
     * MATLAB function where the lhs and rhs arguments are collections of
     * <code>Object</code>.
     *
     * @param lhs Collection with length <code> 1</code> in which to put the
     *            output arguments. Argument <code>lhs[0]</code> is of type
     *            <code>Object</code>
     * @param rhs Collection of <code>Object</code>s passed as inputs to
     *            the MATLAB function.
     * @exception MWException An error has occurred during the function call.
     */
    public void getMeasure(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sGetMeasureSignature);
    }

    /**
     * Provides the interface for calling the <code>getMeasure</code>
     * MATLAB function where the lhs and rhs arguments are passed as
     * <code>Object[]</code>.
     *
     * @param lhs Array in which to put the returned output arguments. Argument
     *            <code>lhs[0]</code> is of type <code>Object</code>
     * @param rhs Array of <code>Object</code>s passed as inputs to the MATLAB
     *            function.
     * @exception MWException An error has occurred during the function call.
     */
    public void getMeasure(Object[] lhs, Object[] rhs) throws MWException
    {
        // The getMeasure signature allows one input and one output.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sGetMeasureSignature);
    }

    /**
     * Provides the interface for calling the <code>getMeasure</code>
     * MATLAB function. Each call allocates a new output array of length
     * <code>nargout</code>.
     * 
     * @param nargout Number of expected output arguments
     * @param rhs     Array of inputs to the MATLAB function
     * @return Array of outputs from the function. The array element type
     *         is <code>Object</code>
     * @exception MWException An error has occurred during the function call.
     */
    public Object[] getMeasure(int nargout, Object... rhs) throws MWException
    {
        // getMeasure takes at most one input. A new output array is made on every call, so results
        // never share storage between calls.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sGetMeasureSignature),
                    sGetMeasureSignature);
        return lhs;
    }

    /**
     * Provides the interface for calling the <code>getRevision</code>
     * MATLAB function where the lhs and rhs arguments are collections of
     * <code>Object</code>.
     *
     * @param lhs Collection with length <code> 1</code> in which to put the
     *            output arguments. Argument <code>lhs[0]</code> is of type
     *            <code>Object</code>
     * @param rhs Collection of <code>Object</code>s passed as inputs to
     *            the MATLAB function.
     * @exception MWException An error has occurred during the function call.
     */
    public void getRevision(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sGetRevisionSignature);
    }

    /**
     * Provides the interface for calling the <code>getRevision</code>
     * MATLAB function where the lhs and rhs arguments are passed as
     * <code>Object[]</code>.
     *
     * @param lhs Array in which to put the returned output arguments. Argument
     *            <code>lhs[0]</code> is of type <code>Object</code>
     * @param rhs Array of <code>Object</code>s passed as inputs to the MATLAB
     *            function.
     * @exception MWException An error has occurred during the function call.
     */
    public void getRevision(Object[] lhs, Object[] rhs) throws MWException
    {
        // The getRevision signature takes no inputs, so rhs is expected to be empty.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sGetRevisionSignature);
    }

    /**
     * Provides the interface for calling the <code>getRevision</code>
     * MATLAB function. Each call allocates a new output array of length
     * <code>nargout</code>.
     * 
     * @param nargout Number of expected output arguments
     * @param rhs     Array of inputs to the MATLAB function
     * @return Array of outputs from the function. The array element type
     *         is <code>Object</code>
     * @exception MWException An error has occurred during the function call.
     */
    public Object[] getRevision(int nargout, Object... rhs) throws MWException
    {
        // getRevision has no inputs, so rhs is normally left empty and only nargout matters.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sGetRevisionSignature),
                    sGetRevisionSignature);
        return lhs;
    }

    /**
     * Provides the interface for calling the <code>toString</code>
     * MATLAB function where the lhs and rhs arguments are collections of
     * <code>Object</code>.
     *
     * @param lhs Collection with length <code> 1</code> in which to put the
     *            output arguments. Argument <code>lhs[0]</code> is of type
     *            <code>Object</code>
     * @param rhs Collection of <code>Object</code>s passed as inputs to
     *            the MATLAB function.
     * @exception MWException An error has occurred during the function call.
     */
    public void toString(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sToStringSignature);
    }

    /**
     * Provides the interface for calling the <code>toString</code>
     * MATLAB function where the lhs and rhs arguments are passed as
     * <code>Object[]</code>.
     *
     * @param lhs Array in which to put the returned output arguments. Argument
     *            <code>lhs[0]</code> is of type <code>Object</code>
     * @param rhs Array of <code>Object</code>s passed as inputs to the MATLAB
     *            function.
     * @exception MWException An error has occurred during the function call.
     */
    public void toString(Object[] lhs, Object[] rhs) throws MWException
    {
        // This toString is the MATLAB function of that name. It overloads Object.toString() but
        // does not override it, because its parameters differ.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sToStringSignature);
    }

    /**
     * Provides the interface for calling the <code>toString</code>
     * MATLAB function. Each call allocates a new output array of length
     * <code>nargout</code>.
     * 
     * @param nargout Number of expected output arguments
     * @param rhs     Array of inputs to the MATLAB function
     * @return Array of outputs from the function. The array element type
     *         is <code>Object</code>
     * @exception MWException An error has occurred during the function call.
     */
    public Object[] toString(int nargout, Object... rhs) throws MWException
    {
        // The MATLAB toString takes no inputs, so rhs is expected to be empty.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(rhs, sToStringSignature),
                    sToStringSignature);
        return lhs;
    }
}
