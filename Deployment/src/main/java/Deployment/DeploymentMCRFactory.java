package Deployment;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The DeploymentMCRFactory class creates the MWMCR instances that run the
 * functions of the Deployment component.
 */
public class DeploymentMCRFactory
{
    /**
     * Creates an MWMCR for the component with the default options.
     */
    public static MWMCR newInstance() throws MWException
    {
        return new MWMCR();
    }

    /**
     * Creates an MWMCR for the component configured by
     * <code>componentOptions</code>.
     *
     * @param componentOptions The options used to configure the component.
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // The runtime in stubs/ runs the component from no archive, so the options
        // that locate one have nothing to configure.
        return new MWMCR();
    }
}
