/*
 * Service contract that turns a ParameterMessage into a ReturnMessage or fails with ASException.
 */
package com.zentanix.as400.ipc;

public interface ASCallable
{
    public ReturnMessage call(ParameterMessage params) throws ASException;
}
