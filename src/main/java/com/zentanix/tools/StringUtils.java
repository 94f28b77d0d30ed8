package com.zentanix.tools;

/**
 * Methodes techniques sur les string.
 */
public class StringUtils {


    /**
     * Complète à gauche d'une chaine de caractères sur 'size' character le caractère c.
     *
     * @param b  : boolean.
     * @param size  : la taille à avoir.
     * @param c  : le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsLeft(final boolean b, final int size, final char c) {
        // Pads the text "true" or "false".
        return extendsLeft(String.valueOf(b), size, c);
    }

    /**
     * Complète à gauche d'une chaine de caractères sur 'size' character le caractère c.
     *
     * @param number  : int.
     * @param size  : la taille à avoir.
     * @param c  : le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsLeft(final int number, final int size, final char c) {
        return extendsLeft(String.valueOf(number), size, c);
    }

    /**
     * Complète à gauche d'une chaine de caractères sur 'size' character le caractère c.
     *
     * @param number  : float.
     * @param size  : la taille à avoir.
     * @param c  : le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsLeft(final float number, final int size, final char c) {
        // String.valueOf may produce forms like "1.0E10", so width depends on the value.
        return extendsLeft(String.valueOf(number), size, c);
    }

    /**
     * Complète à gauche d'une chaine de caractères sur 'size' character le caractère c.
     *
     * @param number  : double.
     * @param size  : la taille à avoir.
     * @param c  : le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsLeft(final double number, final int size, final char c) {
        return extendsLeft(String.valueOf(number), size, c);
    }



    /**
     * Complète à gauche d'une chaine de caractères sur 'size' character le caractère paddingChar.
     *
     * @param pString  : la chaine de caractèeres à compléter.
     * @param size  : la taille à avoir.
     * @param paddingChar  : le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsLeft(final String pString, final int size, final char paddingChar) {
        // Never truncates: an input longer than size is returned whole. A null string is treated
        // as empty, so the result is all padding.
        StringBuffer buf = new StringBuffer(size);

        if (pString != null) {
            buf.append(pString);
        }

        while (buf.length() < size) {
            // Insert at index 0 shifts the buffer each time; the cost is quadratic in the pad
            // length, which is fine for short fields.
            buf.insert(0, paddingChar);
        }
        return buf.toString();
    }


    /**
     * Complète à droite d'une chaine de caractères sur 'size' character le caractère paddingChar.
     *
     * @param b  : valeur.
     * @param size  : la taille à avoir.
     * @param paddingChar  : le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsRight(final boolean b, final int size, final char paddingChar) {
        return extendsRight(String.valueOf(b), size, paddingChar);
    }

    /**
     * Complète à droite d'une chaine de caractères sur 'size' character le caractère paddingChar.
     *
     * @param number  : valeur.
     * @param size  : la taille à avoir.
     * @param paddingChar  : le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsRight(final int number, final int size, final char paddingChar) {
        return extendsRight(String.valueOf(number), size, paddingChar);
    }

    /**
     * Complète à droite d'une chaine de caractères sur 'size' character le caractère paddingChar.
     *
     * @param number  : valeur.
     * @param size  : la taille à avoir.
     * @param paddingChar  : le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsRight(final float number, final int size, final char paddingChar) {
        return extendsRight(String.valueOf(number), size, paddingChar);
    }

    /**
     * Complète à droite d'une chaine de caractères sur 'size' character le caractère paddingChar.
     *
     * @param number  : valeur.
     * @param size  : la taille à avoir.
     * @param paddingChar  : le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsRight(final double number, final int size, final char paddingChar) {
        return extendsRight(String.valueOf(number), size, paddingChar);
    }


    /**
     * Complète à droite d'une chaine de caractères sur 'size' character le caractère paddingchr.
     *
     * @param pString  la chaine de caractèeres à compléter.
     * @param size  la taille à avoir.
     * @param paddingchr  le caractère à rajouter.
     * @return  le String de taille 'size'.
     */
    public static String extendsRight(final String pString, final int size, final char paddingchr) {
        // Like extendsLeft: no truncation, null treated as empty, and a size of 0 or less returns
        // the input unchanged.
        StringBuffer buf = new StringBuffer(size);

        if (pString != null) {
            buf.append(pString);
        }

        while (buf.length() < size) {
            buf.append(paddingchr);
        }
        return buf.toString();
    }

    /**
     * Remplace toutes les occurences d'un String dans un String par un autre String.
     * <br />
     * Eg:
     * <pre>
     *    String initial: "un-deux-trois-quatre"
     *    occurence: "-"
     *    newOccurence: "::"
     *    return:   "un::deux::trois::quatre"
     *
     * </pre>
     *
     * @param message  le String dans lequel on veut remplacer les occurences.
     * @param occurence  l'expression cherchée.
     * @param newOccurence  r'expression de remplacement.
     * @return la chaine de caractères dans laquelle toutes les occurences ont été remplacées.
     */
    public static String replaceOccurenceString(
            final String message,
            final String occurence,
            final String newOccurence) {
        // Plain text match, not a regex. A null message or occurence throws NullPointerException.
        // an empty occurence would never advance the loop
        if (occurence.length() == 0)
            return message;
        int index = -1;
        String _message = message;
        StringBuffer newMessage = new StringBuffer();
        while ((index = _message.indexOf(occurence)) != -1) {
            newMessage.append(_message.substring(0, index));
            newMessage.append(newOccurence);
            // Scanning resumes after the replaced text, so a newOccurence that contains occurence
            // is not replaced again: "aa" with "a"→"aa" gives "aaaa".
            _message = _message.substring(index + occurence.length());
        }
        newMessage.append(_message);
        return newMessage.toString();
    }


}
