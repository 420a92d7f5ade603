/*
 * Stand-in for the MATLAB Runtime's Java API, which cannot be had here. It runs
 * the Deployment component's five functions in Java; see MWMCR.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * A component archive path; the stand-in runs no archive, so it is not kept.
 */
public class MWCtfExtractLocation
{
    public MWCtfExtractLocation(String path)
    {
    }
}
