package com.zentanix.as400;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CharacterDataArea;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.User;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe regroupant l'ensemble des methodes pour 
 * realiser des application en JAVA sur un serveur AS400 ou à partir d'un AS400
 * 
 *
 */
public class AS400Commands {
	
    private static final Logger logger = LoggerFactory.getLogger(AS400Commands.class);
	/**
	 * Recuperation du systeme as400 : necessaire si l'application s'execute sur un poste distant
	 */
	AS400 sys = null;

	/**
	 * Methode de recuperation de l'objet AS400 de connexion
	 * @return System AS400 utilise
	 */
	public AS400 getSys() {
		// May be null if the connection attempt in the constructor failed before the AS400 object
		// was created.
		return this.sys;
	}
	
	String nomSysteme = null;
	/**
	 * Connects at construction, so every command method can use sys directly without calling
	 * getAS400 first.
	 */
	public AS400Commands(String as400)
	{
		this.nomSysteme = as400;
		getAS400();
	}
	
	/**
	 * Methode d'obtention des informations de SYSTEM AS400 de connexion
	 * @return L'objet AS400 de connexion
	 */
	public AS400 getAS400()
	{      
		try 
		{			
			// The connection is built only once. Later calls return the same object, even if the
			// first login threw after sys was assigned.
			if ( sys == null )
			{
				sys = new AS400(this.nomSysteme);
				
				// Without a GUI, a failed sign-on raises an exception instead of opening a prompt.
				sys.setGuiAvailable(false);
				// The account comes from the settings as400.user and as400.password.
				String user = System.getProperty("as400.user");
				String password = System.getProperty("as400.password");
				sys.setUserId(user);
				if ( sys.authenticate(user, password) )
					sys.setPassword(password);
				logger.trace("AS400 Connecte");
			}		
		}catch(Exception e){ 
			logger.error("getAS400() : Erreur de Login ",e);
			// Releases any services opened before the failure. sys is kept as is, so it is still
			// returned below.
			if ( sys != null )
				disconnectAS400();
		}
		
		return this.sys;
	}
	
	/**
	 * Methode permettant de cloturer toutes les connexions DB2400(ToolBOX) en cours
	 */
	public void disconnectAS400()
	{
		// Safe to call repeatedly. It does nothing when no connection object was ever created.
		if ( sys !=null )
		{
			sys.disconnectAllServices();
			logger.trace("AS400 Deconnecte");
		}
	}
	
	/**
	 * Controle qu'une valeur de parametre CL ne contient aucun delimiteur
	 * (parentheses, apostrophes, guillemets)
	 * @param value : La valeur du parametre
	 * @return La valeur inchangee
	 */
	private static String clValue(String value)
	{
		// A null value is accepted and returned. Concatenation then writes the text "null" into
		// the command.
		if ( value != null )
		{
			for (int i = 0; i < value.length(); i++) {
				// Rejects any character that would close or open a CL parameter or string. For
				// example "A)B" is refused, while "A B" passes.
				if ( "()'\"".indexOf(value.charAt(i)) >= 0 )
					throw new IllegalArgumentException("Valeur de parametre CL invalide : " + value);
			}
		}
		return value;
	}

	/**
	 * Returns false only if an exception is raised, including a NullPointerException from trim()
	 * on a null argument. If the command itself fails, the method still returns true and the
	 * failure appears only in the printed messages.
	 */
	public boolean createMbr(String library, String file,String member)
	{
		// Utilisé pour envoyer la commande system d'as400
		CommandCall cmd = new CommandCall(sys);
		try {
			// Each name is trimmed before it is checked, so padded names from fixed-length fields
			// are accepted.
			if ( !cmd.run("ADDPFM FILE("+clValue(library.trim())+"/"+clValue(file.trim())+") MBR("+clValue(member.trim())+")") ) 
			{
				// Pour avoir la liste de message AS400
				AS400Message[] messageList;
                messageList = cmd.getMessageList();
                if ( messageList.length > 0 )
        			System.out.println("ADDPFM FILE("+library.trim()+"/"+file.trim()+") MBR("+member.trim()+")");

              // Enumere les messages AS400
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (Exception e) 
		{	
			logger.error("CRTMBR en erreur",e);
			return false;
		}
        
       return true;
	}
	
	/**
	 * Same return rule as createMbr: true unless an exception is thrown.
	 */
	public boolean removeMbr(String library, String file,String member)
	{
		// Utilisé pour envoyer la commande system d'as400
		CommandCall cmd = new CommandCall(sys);
		try {
			if ( !cmd.run("RMVM FILE("+clValue(library.trim())+"/"+clValue(file.trim())+") MBR("+clValue(member.trim())+")") ) 
			{
				// Pour avoir la liste de message AS400
				AS400Message[] messageList;
                messageList = cmd.getMessageList();
              // Enumere les messages AS400
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (Exception e) 
		{	
			logger.error("RMVM en erreur",e);
			return false;
		}
        
       return true;
	}


	/**
	 * Same return rule as createMbr. This command removes all records from the member.
	 */
	public boolean clrPfm(String library, String file,String member)
	{
		// Utilisé pour envoyer la commande system d'as400
		CommandCall cmd = new CommandCall(sys);
		try {
			if ( !cmd.run("CLRPFM FILE("+clValue(library.trim())+"/"+clValue(file.trim())+") MBR("+clValue(member.trim())+")") ) 
			{
				// Pour avoir la liste de message AS400
				AS400Message[] messageList;
                messageList = cmd.getMessageList();
              // Enumere les messages AS400
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (Exception e) 
		{	
			logger.error("CLRPFM en erreur",e);
			return false;
		}
        
       return true;
	}
	
	/**
	 * Unlike the member methods, the arguments are not trimmed, so trailing blanks reach the
	 * command as is. A null argument becomes "null".
	 */
	public boolean sndCFT(String idCFT, String library, String file,String member)
	{
		// Utilisé pour envoyer la commande system d'as400
		CommandCall cmd = new CommandCall(sys);
		
		try {
			String programme = "SNDCFT IDF("+clValue(idCFT)+") FILE("+clValue(file)+") LIB("+clValue(library)+") MBR("+clValue(member)+")";
			if ( !cmd.run(programme) ) 
			{
				// Pour avoir la liste de message AS400
				AS400Message[] messageList;
                messageList = cmd.getMessageList();
                if ( messageList.length > 0 )
        			System.out.println(programme);

              // Enumere les messages AS400
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (Exception e) 
		{	
			logger.error("SNDCFT en erreur",e);
			return false;
		}
        
       return true;
	}

	public boolean crtPF(String library, String file, int lng)
	{
		// Utilisé pour envoyer la commande system d'as400
		CommandCall cmd = new CommandCall(sys);
		
		try {
			// lng is an int and is concatenated directly, so it needs no delimiter check.
			String programme = "CRTPF FILE("+clValue(library)+"/"+clValue(file)+") RCDLEN("+lng+")";
			if ( !cmd.run(programme) ) 
			{
				// Pour avoir la liste de message AS400
				AS400Message[] messageList;
                messageList = cmd.getMessageList();
                if ( messageList.length > 0 )
        			System.out.println(programme);

              // Enumere les messages AS400
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (Exception ex) 
		{	
			logger.error("CRTPF en erreur",ex);
			return false;
		}
        
       return true;
	}

	public boolean rnmOBJ(String library, String file, String newFile)
	{
		// Utilisé pour envoyer la commande system d'as400
		CommandCall cmd = new CommandCall(sys);
		
		try {
			// OBJTYPE is fixed to *FILE, so only files can be renamed by this method.
			String programme = "RNMOBJ OBJ("+clValue(library)+"/"+clValue(file)+") OBJTYPE(*FILE) NEWOBJ("+clValue(newFile)+")";
			if ( !cmd.run(programme) ) 
			{
				// Pour avoir la liste de message AS400
				AS400Message[] messageList;
                messageList = cmd.getMessageList();
                if ( messageList.length > 0 )
                	System.out.println(programme);

              // Enumere les messages AS400
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (Exception ex) 
		{	
			logger.error("RNMOBJ en erreur",ex);
			return false;
		}
        
       return true;
	}
	
	public boolean rnmMBR(String library, String file, String member,String newMember)
	{
		// Utilisé pour envoyer la commande system d'as400
		CommandCall cmd = new CommandCall(sys);
		
		try {
			String programme = "RNMM FILE("+clValue(library)+"/"+clValue(file)+") MBR("+clValue(member)+") NEWMBR("+clValue(newMember)+")";
			if ( !cmd.run(programme) ) 
			{
				// Pour avoir la liste de message AS400
				AS400Message[] messageList;
                messageList = cmd.getMessageList();
                if ( messageList.length > 0 )
                	System.out.println(programme);

              // Enumere les messages AS400
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (Exception ex) 
		{	
			logger.error("RNMM en erreur",ex);
			return false;
		}
        
       return true;
	}
	
	/**
	 * The result of run() is not checked. This method returns true unless an exception is thrown.
	 */
	public boolean rgzPfm(String library, String file, String member)
	{
		// Utilisé pour envoyer la commande system d'as400
		CommandCall cmd = new CommandCall(sys);
		
		try {
			String programme = "RGZPFM FILE("+clValue(library)+"/"+clValue(file)+") MBR("+clValue(member)+")";
			cmd.run(programme);
		} catch (Exception ex) 
		{	
			logger.error("RGZPFM en erreur",ex);
			return false;
		}
        
       return true;
	}
	
	/**
	 * option is passed as MBROPT and goes through the same delimiter check. The result of run() is
	 * not checked.
	 */
	public boolean copyFile(String library, String file,String member, String newLibrary, String newFile, String newMember,String option)
	{
		// Utilisé pour envoyer la commande system d'as400
		CommandCall cmd = new CommandCall(sys);
		
		try {
			String programme = "CPYF FROMFILE("+clValue(library)+"/"+clValue(file)+") "+
			"TOFILE("+clValue(newLibrary)+"/"+clValue(newFile)+") FROMMBR("+clValue(member)+") "
			+"TOMBR("+clValue(newMember)+") MBROPT("+clValue(option)+")";
			cmd.run(programme);
		} catch (Exception ex) 
		{	
			logger.error("CPYF en erreur",ex);
			return false;
		}
        
       return true;
	}


	/**
	 * Methode de verification de l'existence d'un utilisateur
	 * @param Compte : Nom de l'utilisateur
	 * @return TRUE si l'utilisateur existe
	 * @return FALSE si aucun compte ne correspond ou en cas d'erreur
	 */
	public boolean isUserExist(String Compte)
	{
		try
		{
			User utilisateur= new User(this.getSys(),Compte);
			// A null status is treated as "no such user". Every exception also yields false, so
			// false does not distinguish a missing user from a connection error.
			if ( utilisateur.getStatus() == null )
				return false;
			else
				return true;
		}
		catch(AS400SecurityException aSecurityException)
		{
			logger.error("Erreur a l'obtention de l'utilisateur",aSecurityException);
			return false;
		}
		catch(InterruptedException interruptedException)
		{
			logger.error("Erreur a l'obtention de l'utilisateur",interruptedException);
			return false;
		}
		catch(ObjectDoesNotExistException objectDoesNotExistException)
		{
			logger.error("Erreur a l'obtention de l'utilisateur",objectDoesNotExistException);
			return false;
		}
		catch(IOException ioException)
		{
			logger.error("Erreur a l'obtention de l'utilisateur",ioException);
			return false;
		}
		catch(ErrorCompletingRequestException errorCompletingRequestException)
		{
			logger.error("Erreur a l'obtention de l'utilisateur",errorCompletingRequestException);
			return false;
		}
		catch(Exception e)
		{
			logger.error("Erreur a l'obtention de l'utilisateur",e);
			return false;
		}
	}
	/**
	 * Methode d'obtention d'une DTAARA dans une BIB et d'en retourner un string
	 * @param bib : La Bibliotheque ou se trouve la DTAARA
	 * @param dtaara : La DTAARA a lire
	 * @return La valeur dans la DTAARA
	 */
	public String getDATAARA(String bib, String dtaara)
	{
		String data 		= null;
		// Builds the IFS path of the data area from the library and object names.
		QSYSObjectPathName path 	= new QSYSObjectPathName(bib,dtaara,"DTAARA");
		CharacterDataArea dataArea  = new CharacterDataArea(this.getSys(), path.getPath());		
		try 
		{
			 data = dataArea.read();	
		} catch (ObjectDoesNotExistException aDoesNotExistException) 
		{
			logger.error("Erreur a l'obtention de la DATAARA",aDoesNotExistException);
		} catch (AS400SecurityException aSecurityException) 
		{
			logger.error("Erreur a l'obtention de la DATAARA",aSecurityException);
		} catch (IOException ioException) 
		{
			logger.error("Erreur a l'obtention de la DATAARA",ioException);
		} catch (InterruptedException interruptedException) 
		{
			logger.error("Erreur a l'obtention de la DATAARA",interruptedException);
		} catch (ErrorCompletingRequestException errorCompletingRequestException) 
		{
			logger.error("Erreur a l'obtention de la DATAARA",errorCompletingRequestException);
		}catch (IllegalObjectTypeException errorObjectTypeException) 
		{
			logger.error("Erreur a l'obtention de la DATAARA",errorObjectTypeException);
		}
		// Returns null on any of the caught errors, the same value a caller sees when nothing was
		// read.
		return data;
	}
}
