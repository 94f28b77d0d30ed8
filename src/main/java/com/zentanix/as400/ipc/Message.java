/*
 * Fixed-width text record of 500 chars, filled with spaces, that callers read and write by
 * position. The public getters and setters test each range through checkBounds, which subclasses
 * override to keep a leading header out of reach. The protected variants take a checked flag so
 * that subclasses can skip that test for their own header fields. Fixed-length writes cut or pad
 * with spaces, so every field keeps its width.
 */
package com.zentanix.as400.ipc;

public class Message
{

    public static final int LENGTH = 500;

    /**
     * Always exactly LENGTH chars; any position never written holds a space.
     */
    private final char[] buffer = new char[LENGTH];


    /**
     * Initializes a message with a blank buffer of 500 chars.
     */
    public Message()
    {
        for (int i = 0; i < LENGTH; i++)
            buffer[i] = ' ';
    }

    /**
     * this constructor copies the String as is
     */
    public Message(String message)
    {
        this();
        // Copies from position 0 and leaves the rest blank; a string longer than LENGTH runs past
        // the array and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < message.length(); i++)
            buffer[i] = message.charAt(i);
    }

    /**
     * Returns the internal buffer as a String.
     */
    public String getBuffer()
    {
        return new String(buffer);
    }

    /**
     * Accepts a range only if it starts at 0 or later, has at least one char and ends inside the
     * buffer: start 495 with length 5 passes, while length 6 fails.
     */
    public void checkBounds(int start, int length)
    {
        if ((start < 0))
            throw new IllegalArgumentException();
        if (length < 1)
            throw new IllegalArgumentException();
        if ((start + length) > LENGTH)
            throw new IllegalArgumentException();
    }

    /**
     * With checked false no range test runs, so a bad index shows up as
     * ArrayIndexOutOfBoundsException and a negative length as NegativeArraySizeException.
     */
    protected char[] getArray(int start, int length, boolean checked)
    {
        if (checked)
            checkBounds(start, length);

        char[] sub = new char[length];
        for (int i = 0; i < length; i++)
            sub[i] = buffer[start + i];

        return sub;
    }

    protected String getString(int start, int length, boolean checked)
    {
        return new String(getArray(start, length, checked));
    }

    protected String getStringTrim(int start, int length, boolean checked)
    {
        String ret = getString(start, length, checked);
        // String.trim drops leading and trailing spaces, so a blank field reads back as an empty
        // string.
        return ret.trim();
    }

    public char[] getArray(int start, int length)
    {
        return getArray(start, length, true);
    }

    public String getString(int start, int length)
    {
        return getString(start, length, true);
    }

    public String getStringTrim(int start, int length)
    {
        return getStringTrim(start, length, true);
    }

    /*********************** Setter index data **********************/

    protected void setArray(int start, char[] array, boolean checked)
    {
        if (checked)
        {
            // The null test runs only in checked mode; unchecked, a null array fails on
            // array.length instead.
            if ((array == null))
                throw new IllegalArgumentException();

            checkBounds(start, array.length);
        }

        for (int i = 0; i < array.length; i++)
            buffer[start + i] = array[i];
    }

    protected void setString(int start, String content, boolean checked)
    {
        // Writes exactly as many chars as the content has; in checked mode an empty string is
        // rejected because checkBounds needs a length of at least 1.
        setArray(start, content.toCharArray(), checked);
    }

    protected void setString(int start, int length, String content,
                             boolean checked)
    {
        char[] array = new char[length];
        char[] arrayContent = content.toCharArray();

        // Cuts or pads the content to the given width: "AB" with length 4 stores AB and two
        // spaces, while "ABCDEF" with length 4 stores ABCD.
        int copylen = Math.min(length, arrayContent.length);

        // copie
        for (int i = 0; i < copylen; i++)
            array[i] = arrayContent[i];

        // padding
        for (int i = copylen; i < length; i++)
            array[i] = ' ';

        setArray(start, array, checked);
    }

    /************ Setter terminal + verification ******************/

    public void setArray(int start, char[] array)
    {
        // The range test goes through checkBounds, so in a subclass the subclass's data-start rule
        // applies.
        setArray(start, array, true);
    }

    public void setString(int start, String content)
    {
        setString(start, content, true);
    }

    public void setString(int start, int length, String content)
    {
        setString(start, length, content, true);
    }

}
