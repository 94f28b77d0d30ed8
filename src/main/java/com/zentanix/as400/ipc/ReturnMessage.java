/*
 * Reply record made of a 7-char return code followed by data from position 7, and the public
 * accessors can reach only that data.
 */
package com.zentanix.as400.ipc;

public class ReturnMessage extends Message
{

    public static final int DATASTART = 7;

    @Override
    public void checkBounds(int start, int length)
    {
        if ((start < DATASTART))
            throw new IllegalArgumentException();

        super.checkBounds(start, length);
    }

    public String getReturnCode()
    {
        // Unlike the ParameterMessage getters this does not trim, so a 3-char code reads back with
        // 4 trailing spaces.
        return getString(0, ReturnMessage.DATASTART, false);
    }


    public void setReturnCode(String code)
    {
        if (code == null)
            code = "";
        setString(0, DATASTART, code, false);
    }


}
