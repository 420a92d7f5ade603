/*
 * Stand-in for the MATLAB Runtime's Java API, which cannot be had here. It runs
 * the Deployment component's five functions in Java; see MWMCR.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * Where a component is extracted to and loaded from; the stand-in runs no
 * archive, so they are not kept.
 */
public class MWComponentOptions
{
    public MWComponentOptions(MWCtfExtractLocation extractLocation, MWCtfDirectorySource directorySource)
    {
    }
}
