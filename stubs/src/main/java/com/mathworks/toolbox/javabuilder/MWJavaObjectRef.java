/*
 * Stand-in for the MATLAB Runtime's Java API, which cannot be had here. It runs
 * the Deployment component's five functions in Java; see MWMCR.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * Passes a Java object to a component function by reference.
 */
public class MWJavaObjectRef
{
    private final Object fObject;

    public MWJavaObjectRef(Object object)
    {
        fObject = object;
    }

    /**
     * Returns the referenced Java object.
     */
    public Object get()
    {
        return fObject;
    }
}
