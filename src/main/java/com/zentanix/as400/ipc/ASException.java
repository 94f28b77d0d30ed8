/*
 * Checked exception that carries a code, such as the JPC000x constants, and builds its message by
 * putting a fixed text before that code.
 */
package com.zentanix.as400.ipc;

public class ASException extends Exception
{

    public static final String ERROR_SERVER_INTERNAL = "JPC0001";
    public static final String ERROR_UNSUPPORTED_SERVICE = "JPC0002";
    public static final String ERROR_TIMEOUT = "JPC0003";

    private static final long serialVersionUID = 7115525066402448940L;
    private static final String MESSAGE = "Erreur a l'excution de la commande : ";

    private final String errCode;

    public ASException(String errCode)
    {
        super(MESSAGE + errCode);
        this.errCode = errCode;
    }

    public ASException(String errCode, Throwable cause)
    {
        super(MESSAGE + errCode, cause);
        this.errCode = errCode;
    }

    public String getCode()
    {
        // Returns the code exactly as it was given, without the prefix, so it is null if the
        // constructor got null.
        return (this.errCode);
    }

}
