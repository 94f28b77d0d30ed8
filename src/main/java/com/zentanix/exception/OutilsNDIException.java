/*
 * A checked exception that holds no message or extra state.
 */
package com.zentanix.exception;

public class OutilsNDIException extends Exception
{
	private static final long serialVersionUID = -1042009819929551514L;

public OutilsNDIException()
  {
    // Call the superclass constructor
  }

}
