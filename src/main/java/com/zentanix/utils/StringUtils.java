package com.zentanix.utils;

/**
 * Padding and replace helpers.
 */
@Deprecated 
public class StringUtils
{

    /***************************************************************************
     * Rajoute le nb de carac en debut de chaine
     * 
     * @param b
     *            : valeur a completer
     * @param size
     *            : taille finale
     * @param c
     *            : caractere de remplissage
     * @return retour : string
     **************************************************************************/
    public static String extendsLeft(boolean b, int size, char c)
    {
        return extendsLeft(String.valueOf(b), size, c);
    }

    /***************************************************************************
     * Rajoute le nb de carac en debut de chaine
     * 
     * @param number
     *            : valeur a completer
     * @param size
     *            : taille finale
     * @param c
     *            : caractere de remplissage
     * @return retour : string
     **************************************************************************/
    public static String extendsLeft(int number, int size, char c)
    {
        return extendsLeft(String.valueOf(number), size, c);
    }

   /***************************************************************************
     * Rajoute le nb de carac en debut de chaine
     * 
     * @param s
     *            : string
     * @param size
     *            : taille finale
     * @param c
     *            : caractere de remplissage
     * @return retour : string
     **************************************************************************/
    public static String extendsLeft(String s, int size, char c)
    {
        // Pads on the left until size is reached. It never truncates: a longer string is returned
        // unchanged. A null s gives size copies of c. For example, extendsLeft(42, 5, '0') gives
        // "00042".
        StringBuffer buf = new StringBuffer(size);
        // A null s is treated as empty rather than as the text "null".
        if (s != null)
            buf.append(s);
        while (buf.length() < size)
            buf.insert(0, c);
        return buf.toString();
    }

    /***************************************************************************
     * Rajoute le nb de carac en fin de chaine
     * 
     * @param b
     *            : valeur a completer
     * @param size
     *            : taille finale
     * @param c
     *            : caractere de remplissage
     * @return retour : string
     **************************************************************************/
    public static String extendsRight(boolean b, int size, char c)
    {
        return extendsRight(String.valueOf(b), size, c);
    }

    /***************************************************************************
     * Rajoute le nb de carac en fin de chaine
     * 
     * @param number
     *            : valeur a completer
     * @param size
     *            : taille finale
     * @param c
     *            : caractere de remplissage
     * @return retour : string
     **************************************************************************/
    public static String extendsRight(int number, int size, char c)
    {
        return extendsRight(String.valueOf(number), size, c);
    }

    /***************************************************************************
     * Rajoute le nb de carac en fin de chaine
     * 
     * @param s
     *            : string
     * @param size
     *            : taille finale
     * @param c
     *            : caractere de remplissage
     * @return retour : string
     **************************************************************************/
    public static String extendsRight(String s, int size, char c)
    {
        // Pads on the right without truncating. For example, extendsRight("ab", 4, ' ') gives "ab
        // ".
        StringBuffer buf = new StringBuffer(size);
        if (s != null)
            buf.append(s);
        while (buf.length() < size)
            buf.append(c);
        return buf.toString();
    }

    /**
     * Replaces every occurrence of a literal substring, scanning left to right with no overlap.
     * Text that was just inserted is not searched again. For example, replacing "a" with "aa" in
     * "aba" gives "aabaa". A null message or occurence throws NullPointerException.
     */
    public static String replaceOccurenceString(String message, String occurence, String newOccurence)
    {  
        // an empty occurence would never advance the loop
        if (occurence.length() == 0)
            return message;
        int index = -1;
        String _message = message;
        StringBuffer newMessage = new StringBuffer();
        while ((index = _message.indexOf(occurence)) != -1)
        {
            newMessage.append(_message.substring(0,index));
            newMessage.append(newOccurence);
            // Continues after the match. This keeps the loop going forward even when newOccurence
            // contains occurence.
            _message = _message.substring(index+occurence.length());
        }
        newMessage.append(_message);
        return newMessage.toString();
    }

}
