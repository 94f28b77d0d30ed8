package com.zentanix.as400;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.zentanix.tools.DataFormater;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AS400Program {

	private static final Logger logger = LoggerFactory.getLogger(AS400Program.class);
	
	/**
	 * Constructeur par defaut
	 */
	private AS400Program()
	{
		
	}
	/**
	 * Methode permettant de realiser l'execution d'un Programme Exec AS400
	 * @param connexion
	 * @param bibProgramAS400
	 * @param nameProgramAS400 : Nom du programme AS400 à Executer
	 * @param parmList
	 * @return true si l'execution du programme a reussi
	 * @throws Exception 
	 */
	public static boolean CallProgram (AS400 connexion,String bibProgramAS400,String nameProgramAS400,ProgramParameter[] parmList) throws Exception 
	{
		// Converts the library and program name into an IFS path ending in the .PGM object type.
		String pathProgramAS400 = QSYSObjectPathName.toPath(bibProgramAS400, nameProgramAS400, "PGM");
		// Either returns true or throws. This path never returns false.
		return Call(connexion, pathProgramAS400, parmList);
	}
	
	/**
	 * Methode permettant de realiser l'execution d'un Programme Exec AS400
	 * @param connexion
	 * @param pathProgramAS400
	 * @param parmList
	 * @return true si l'execution du programme a reussi
	 * @throws Exception 
	 */
	public static boolean Call(AS400 connexion,String pathProgramAS400,ProgramParameter[] parmList) throws Exception 
	{
		boolean retour = false;
		
		// Declarartion du Programme AS400
		ProgramCall pgm = new ProgramCall(connexion, pathProgramAS400, parmList);
		// Execution du Programme
		if ( !pgm.run() ) 
		{
			// Afficher les informations AS400
			AS400Message[] message = pgm.getMessageList();
            
            // The first message is used as the summary. Apostrophes are removed from all message
            // texts before they are logged and thrown.
            logger.error("Call() - Execution du Programme " + pathProgramAS400 + " a echoue : "+DataFormater.strReplace(message[0].getText(), "'", ""));
            for (AS400Message element : message) {
            	logger.error("Call() : "+ DataFormater.strReplace(element.getText(), "'", ""));
			}
            
			// Emission Exception
			throw new Exception("Call() - Execution du Programme " + pathProgramAS400 + " a echoue : "+DataFormater.strReplace(message[0].getText(), "'", ""));

		} 
		else
		{
			AS400Message[] message = pgm.getMessageList();
			for (AS400Message element : message) {
				logger.debug("Call() : "+ DataFormater.strReplace(element.getText(), "'", ""));
			}
			// retour only becomes true here. On failure the method throws before reaching the
			// return.
			retour = true;
		}			
		return retour;		
	}
	
	/**
	 * Creer un programParameter pour l'execution d'un programme AS400 en type ALPHA
	 * @param parameter 
	 * @param length
	 * @param outParameter
	 * @return Un programParameter
	 */
	public static ProgramParameter toASTextParameter(String parameter,int length, boolean outParameter) 
	{
        logger.debug("toASTextParameter "+length+" : '"+parameter+"'");

        ProgramParameter programParameter = null;
        if (outParameter) 
        {
            // For an output parameter, the second argument reserves length bytes for the data
            // returned by the program. The text is converted with CCSID 1147 to a fixed length.
            programParameter = new ProgramParameter(new AS400Text(length, 1147).toBytes(parameter), length);
        } else 
        {
            programParameter = new ProgramParameter(new AS400Text(length, 1147).toBytes(parameter));
        }
        return programParameter;
    }
	
    public static ProgramParameter toASPackedParameter(String parameter, int length,int precision, boolean outParameter) 
    {
    	// The sign is removed before the number is scaled and padded, then added back in front.
    	// This keeps the padding zeros after the minus sign.
    	boolean negative = parameter.contains("-");
        String asNumber = DataFormater.strReplace(parameter,"-","");
        // Example with length 7, precision 2 and input "-12.5": the scaled value is "12.50",
        // removing the dot gives "1250", padding gives "0001250", and the final string is
        // "-0001250". That string is read as the integer -1250 with scale 2, which gives -12.50.
        asNumber = DataFormater.padLeft(DataFormater.strReplace(new BigDecimal(asNumber.trim()).setScale(precision,BigDecimal.ROUND_HALF_EVEN).toString(),".",""),'0',length);
        if ( negative )
        	asNumber = "-"+asNumber;
        logger.debug("toASPackedParameter "+length+"."+precision+" : ('"+parameter+"' ->) '"+asNumber+"'");
        
        ProgramParameter programParameter = null;
       
        if (outParameter) 
        {
            // The integer string is turned back into a decimal by applying scale = precision, so
            // the value equals the scaled input.
            programParameter = new ProgramParameter(new AS400PackedDecimal(length, precision).toBytes(new BigDecimal(new BigInteger(asNumber), precision)), length);
        } else 
        {
            programParameter = new ProgramParameter(new AS400PackedDecimal(length, precision).toBytes(new BigDecimal(new BigInteger(asNumber), precision)));
        }
        return programParameter;
    }
    
    /**
     * Obtenir la valeur d'un paramètre de retour AS400 alphanumérique
     * @param programParameter : Le ProgramParameter en retour
     * @param length
     * @return
     */
    public static String toTextValue(ProgramParameter programParameter, int length) 
    {
        // length must match the length used when the parameter was created. Otherwise the returned
        // bytes are cut or read past. The bytes are read with CCSID 1147, as toASTextParameter wrote them.
        return (String) new AS400Text(length, 1147).toObject(programParameter.getOutputData());
    }
    
    /**
     * Obtenir la valeur d'un paramètre de retour AS400 numérique
     * @param programParameter
     * @param length
     * @param precision
     * @return
     */
    public static String toPackedValue(ProgramParameter programParameter,int length, int precision) 
    {
        // Rescaling keeps exactly precision decimals in the string, for example "12.50" and not
        // "12.5".
        return ((BigDecimal) new AS400PackedDecimal(length, precision).toObject(programParameter.getOutputData())).setScale(precision,BigDecimal.ROUND_HALF_EVEN).toString();
    }	
}
