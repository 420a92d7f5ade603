/*
 * Stand-in for the MATLAB Runtime's Java API, which cannot be had here. It runs
 * the Deployment component's five functions in Java; see MWMCR.
 */
package com.mathworks.toolbox.javabuilder;

/**
 * An object holding resources that <code>dispose()</code> frees.
 */
public interface Disposable
{
    void dispose();
}
