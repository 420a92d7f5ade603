/*
 * Stand-in for the MATLAB Runtime's Java API, which cannot be had here. It runs
 * the Deployment component's five functions in Java; see MWMCR.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * Checked exception raised when a component function fails.
 */
public class MWException extends Exception
{
    public MWException(String message)
    {
        super(message);
    }
}
