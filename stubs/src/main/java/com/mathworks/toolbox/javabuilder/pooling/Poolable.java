/*
 * Stand-in for the MATLAB Runtime's Java API, which cannot be had here. It runs
 * the Deployment component's five functions in Java; see MWMCR.
 */
package com.mathworks.toolbox.javabuilder.pooling;

/**
 * Marks a component interface that may be served from a pool.
 */
public interface Poolable
{
}
