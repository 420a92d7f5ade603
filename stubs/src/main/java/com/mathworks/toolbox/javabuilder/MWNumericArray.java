/*
 * Stand-in for the MATLAB Runtime's Java API, which cannot be had here. It runs
 * the Deployment component's five functions in Java; see MWMCR.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * A numeric output of a component function; the stand-in holds a scalar.
 */
public class MWNumericArray
{
    private final double fValue;

    public MWNumericArray(double value)
    {
        fValue = value;
    }

    public double getDouble()
    {
        return fValue;
    }
}
