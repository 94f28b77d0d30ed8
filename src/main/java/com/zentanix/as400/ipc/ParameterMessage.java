/*
 * Request record whose first 30 chars hold a 10-char return data queue name and a 20-char service
 * name, with the payload from position 30 on.
 */
package com.zentanix.as400.ipc;

public class ParameterMessage extends Message
{

    public static final int DATASTART = 30;

    public ParameterMessage(String message)
    {
        super(message);
    }

    @Override
    public void checkBounds(int start, int length)
    {
        if ((start < DATASTART))
            throw new IllegalArgumentException();

        super.checkBounds(start, length);
    }

    public String getReturnDataQueueName()
    {
        return getStringTrim(0, 10, false);
    }

    public void setReturnDataQueueName(String name)
    {
        // The header is written unchecked because the overridden checkBounds rejects any start
        // below DATASTART; null stores blanks and a longer name is cut to the field width.
        if (name == null)
            name = "";
        setString(0, 10, name, false);
    }

    public String getServiceName()
    {
        return getStringTrim(10, 20, false);
    }

    public void setServicesName(String name)
    {
        if (name == null)
            name = "";
        setString(10, 20, name, false);
    }

}
