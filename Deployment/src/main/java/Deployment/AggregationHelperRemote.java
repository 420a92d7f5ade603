package Deployment;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The AggregationHelperRemote interface provides remote access to the MATLAB
 * functions <code>buildClassifier</code>, <code>classifyInstance</code>,
 * <code>getMeasure</code>, <code>getRevision</code> and <code>toString</code>.
 */
public interface  AggregationHelperRemote extends Poolable
{
    /**
     * Disposes of this <code>AggregationHelperRemote</code>.
     */
    public void dispose() throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>buildClassifier</code> MATLAB
     * function.
     * 
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the MATLAB function.
     *
     * @return Array of outputs from the MATLAB function.
     */
    public Object[] buildClassifier(int nargout, Object... rhs) throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>classifyInstance</code> MATLAB
     * function.
     * 
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the MATLAB function.
     *
     * @return Array of outputs from the MATLAB function.
     */
    public Object[] classifyInstance(int nargout, Object... rhs) throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>getMeasure</code> MATLAB
     * function.
     * 
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the MATLAB function.
     *
     * @return Array of outputs from the MATLAB function.
     */
    public Object[] getMeasure(int nargout, Object... rhs) throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>getRevision</code> MATLAB
     * function.
     * 
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the MATLAB function.
     *
     * @return Array of outputs from the MATLAB function.
     */
    public Object[] getRevision(int nargout, Object... rhs) throws RemoteException;

    /**
     * Provides the standard interface for calling the <code>toString</code> MATLAB
     * function.
     * 
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the MATLAB function.
     *
     * @return Array of outputs from the MATLAB function.
     */
    public Object[] toString(int nargout, Object... rhs) throws RemoteException;
}
