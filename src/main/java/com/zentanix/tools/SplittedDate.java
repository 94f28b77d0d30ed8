package com.zentanix.tools;

/**
 * La date liisible en string séparée en ses composants.
 */
public class SplittedDate {
    /** siecle. **/
    private String siecle;
    /** annee. **/
    private String annee;
    /** mois. **/
    private String mois;
    /** jour. **/
    private String jour;
    /** heure. **/
    private String heure;
    /** minute. **/
    private String minute;
    /** seconde. **/
    private String seconde;

    /**
     * Getter Siecle.
     *
     * @return Returns the siecle.
     */
    public String getSiecle() {
        // Plain holder with no validation; every field is a String and stays null until set, so
        // callers must not assume zero padding or a fixed width.
        return siecle;
    }

    /**
     * Setter Siecle.
     *
     * @param pSiecle : siecle.
     */
    public void setSiecle(final String pSiecle) {
        // No link between siecle and annee is enforced; callers keep them consistent.
        siecle = pSiecle;
    }


    /**
     * Getter Annee.
     *
     * @return Returns the annee.
     */
    public String getAnnee() {
        return annee;
    }
    /**
     * Setter Annee.
     *
     * @param pAnnee : annee.
     */
    public void setAnnee(final String pAnnee) {
        annee = pAnnee;
    }


    /**
     * Getter mois.
     *
     * @return Returns the mois.
     */
    public String getMois() {
        return mois;
    }
    /**
     * Setter mois.
     *
     * @param pMois : mois.
     */
    public void setMois(final String pMois) {
        mois = pMois;
    }


    /**
     * Getter jour.
     *
     * @return Returns the jour.
     */
    public String getJour() {
        return jour;
    }
    /**
     * Setter jour.
     *
     * @param pJour : jour.
     */
    public void setJour(final String pJour) {
        jour = pJour;
    }


    /**
     * Getter Heure.
     *
     * @return Returns the heure.
     */
    public String getHeure() {
        return heure;
    }
    /**
     * Setter Heure.
     *
     * @param pHeure : heure.
     */
    public void setHeure(final String pHeure) {
        heure = pHeure;
    }


    /**
     * Getter Minute.
     *
     * @return Returns the minute.
     */
    public String getMinute() {
        return minute;
    }
    /**
     * Setter Minute.
     *
     * @param pMinute : minute.
     */
    public void setMinute(final String pMinute) {
        minute = pMinute;
    }


    /**
     * Getter seconde.
     *
     * @return Returns the seconde.
     */
    public String getSeconde() {
        return seconde;
    }
    /**
     * Setter seconde.
     *
     * @param pSeconde : seconde.
     */
    public void setSeconde(final String pSeconde) {
        seconde = pSeconde;
    }

}
