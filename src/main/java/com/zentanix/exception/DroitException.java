/*
 * A checked exception that carries a message and an optional array of string parameters.
 * getMessage appends a line break and then the wrapped exception's message, when one is set.
 */
package com.zentanix.exception;

public class DroitException extends Exception {

	static final long serialVersionUID = 1L;

	Exception originalException = null;
	
	String param[];
	
	public String[] getParam() {
		return param;
	}
	public DroitException() {}

	public DroitException(String sMessage) {
		super(sMessage);
	}

	public DroitException(String sMessage, String[] pParam) {
		super(sMessage);
		param = pParam;
	}

  public String getMessage() {
			StringBuffer buffer = new StringBuffer();
			// Without a message, the concatenation gives the text "null" followed by the line
			// break.
			buffer.append(super.getMessage()+"\n");
			if (originalException != null)
			buffer.append(originalException.getMessage());
			return buffer.toString();
	}

	public String getOriginalMessage() {
		return (super.getMessage());
	}
}
