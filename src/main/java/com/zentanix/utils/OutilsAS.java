/*
 * Holds one connection to an IBM i system in the field sys and runs CL commands and object reads
 * over it. The constructor stores the host name and calls getAS400 at once, which builds the AS400
 * object only while sys is null, so every later method works on that same object. Each command
 * method builds a CL string from library, file and member names, runs it through CommandCall, and
 * prints the system's messages when the command ends in error. Checked exceptions are printed and
 * not rethrown, so the void methods give the caller no failure signal. isUserExist and GetDATAARA
 * read a user profile and a character data area over the same connection.
 */
package com.zentanix.utils;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.User;

import java.io.IOException;

/**
 * Classe d'outils sur AS400
 */
@Deprecated
public class OutilsAS {

	/**
	 * Shared by every method below. It is null only until getAS400 first builds the object, and it
	 * is never reset, not even by disconnectAS400.
	 */
	AS400 sys = null;

	/**
	 * Host name passed to the constructor; it is read only when getAS400 first builds the AS400
	 * object.
	 */
	String nomSysteme;

	/**
	 * Returns the field as it is and, unlike getAS400, never tries to build the connection.
	 */
	public AS400 getSys() {
		return sys;

	}


	/**
	 * Calls getAS400 immediately, so the connection is attempted when the object is built; a
	 * failure is printed, not thrown.
	 */
	public OutilsAS(String pAS400) {
		super();
		this.nomSysteme = pAS400;
		getAS400();
	}

	/**
	 * Builds the AS400 object only while sys is null, so repeated calls return the same object
	 * without signing on again.
	 */
	public AS400 getAS400(){
		try {
			if (sys == null) {
				sys = new AS400(this.nomSysteme);
				// With the GUI turned off, the toolbox has to fail rather than open a sign-on
				// prompt.
				sys.setGuiAvailable(false);
				// The account comes from the settings outilsas.user and outilsas.password.
				String user = System.getProperty("outilsas.user");
				String password = System.getProperty("outilsas.password");
				sys.setUserId(user);
				// The password is stored on the object only when authenticate returns true;
				// otherwise the object keeps just the user id, and the connected line still
				// prints.
				if (sys.authenticate(user, password))
					sys.setPassword(password);
				
				System.out.println("AS400 Connecte");
			}
		} catch (Exception e) {
			System.out.println(
					"DTAARA.getAS400 : IOException : " + e.getMessage() + " pas de code " + e.toString());
			e.printStackTrace();
			// A partly built object is disconnected but stays in sys and is returned, so later
			// calls skip the setup and reuse it.
			if (sys != null)
				disconnectAS400();
		}
		return sys;
	}

	/**
	 * Ends the host-server connections but keeps sys, so getAS400 afterwards returns this same
	 * object instead of building a new one.
	 */
	public void disconnectAS400() {
		if (sys != null) {
			sys.disconnectAllServices();
			System.out.println("AS400 Deconnecte");
		}
	}

	/**
	 * Creation de l'element bibli/fichier(membre)
	 *
	 * @param BIB
	 * @param FIC
	 * @param MBR
	 */
	public void createMbr(String BIB, String FIC, String MBR) {
		// Names are trimmed before they go into the command: BIB "LIB  ", FIC "FIC", MBR " M1"
		// gives ADDPFM FILE(LIB/FIC) MBR(M1). The broad catch also covers a NullPointerException
		// from a null name.
		CommandCall cmd = new CommandCall(sys);
		try {
			// run returns false when the command ends in error; only then are the messages read.
			if (!cmd.run("ADDPFM FILE(" + BIB.trim() + "/" + FIC.trim() + ") MBR(" + MBR.trim() + ")")) {
				AS400Message[] messageList = cmd.getMessageList();
				// The command text is printed only when at least one message follows, so it heads
				// the message list.
				if (messageList.length > 0)
					System.out.println("ADDPFM FILE(" + BIB.trim() + "/" + FIC.trim() + ") MBR(" + MBR.trim() + ")");
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}

		} catch (Exception e) {
			System.out.println("CRTMBR en erreur");
			e.printStackTrace();
		}
	}

	/**
	 * Destruction de l'element bibli/fichier(membre)
	 *
	 * @param BIB
	 * @param FIC
	 * @param MBR
	 */
	public void removeMbr(String BIB, String FIC, String MBR) {
		CommandCall cmd = new CommandCall(sys);
		try {
			// Same pattern as createMbr, but the messages are printed without the command text.
			if (!cmd.run("RMVM FILE(" + BIB.trim() + "/" + FIC.trim() + ") MBR(" + MBR.trim() + ")")) {
				AS400Message[] messageList = cmd.getMessageList();
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}

		} catch (Exception e) {
			System.out.println("RMVM en erreur");
			e.printStackTrace();
		}
	}

	/**
	 * Vidage de l'element bibli/fichier(membre)
	 *
	 * @param BIB
	 * @param FIC
	 * @param MBR
	 */
	public void clrPfm(String BIB, String FIC, String MBR) {
		// CLRPFM removes the member's records and leaves the member in place; the names are
		// trimmed as in createMbr.
		CommandCall cmd = new CommandCall(sys);
		try {
			if (!cmd.run("CLRPFM FILE(" + BIB.trim() + "/" + FIC.trim() + ") MBR(" + MBR.trim() + ")")) {
				AS400Message[] messageList = cmd.getMessageList();
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (Exception e) {
			System.out.println("CLRPFM en erreur");
			e.printStackTrace();
		}
	}

	/**
	 * Envoi CFT de l'element bibli/fichier(membre)
	 *
	 * @param idCFT
	 * @param BIB
	 * @param FIC
	 * @param MBR
	 */
	public void sndCFT(String idCFT, String BIB, String FIC, String MBR) {
		CommandCall cmd = new CommandCall(sys);
		// Unlike the three methods above, the names are inserted untrimmed, so any surrounding
		// spaces end up inside the parentheses.
		String programme = "SNDCFT IDF(" + idCFT + ") FILE(" + FIC + ") LIB(" + BIB + ") MBR(" + MBR + ")";
		try {
			if (!cmd.run(programme)) {
				AS400Message[] messageList = cmd.getMessageList();
				if (messageList.length > 0)
					System.out.println("ADDPFM FILE(" + BIB.trim() + "/" + FIC.trim() + ") MBR(" + MBR.trim() + ")");
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}

		} catch (Exception e) {
			System.out.println("SNDCFT en erreur");
			e.printStackTrace();
		}
	}

	public void CrtPF(String BIB, String FIC, int lng) {
		CommandCall cmd = new CommandCall(sys);
		// The record length is inserted as a decimal number: BIB "LIB", FIC "F", lng 80 gives
		// CRTPF FILE(LIB/F) RCDLEN(80). Only the listed checked exceptions are caught, so runtime
		// exceptions reach the caller.
		String programme = "CRTPF FILE(" + BIB + "/" + FIC + ") RCDLEN(" + lng + ")";
		try {
			if (!cmd.run(programme)) {
				AS400Message[] messageList = cmd.getMessageList();
				if (messageList.length > 0)
					System.out.println(programme);
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}

		} catch (com.ibm.as400.access.AS400SecurityException Ae) {
			System.out.println("CRTPF en erreur");
			Ae.printStackTrace();
		} catch (InterruptedException Ie) {
			System.out.println("CRTPF en erreur");
			Ie.printStackTrace();
		} catch (IOException ix) {
			System.out.println("CRTPF en erreur");
			ix.printStackTrace();
		} catch (ErrorCompletingRequestException ecx) {
			System.out.println("CRTPF en erreur");
			ecx.printStackTrace();
		} catch (java.beans.PropertyVetoException ex) {
			System.out.println("CRTPF en erreur");
			ex.printStackTrace();
		}
	}

    public void RnmOBJ(String BIB, String FIC, String newFIC) {
        CommandCall cmd = new CommandCall(sys);
        // The new name carries no library, so the object is renamed inside BIB; the object type is
        // always *FILE.
        String programme = "RNMOBJ OBJ(" + BIB + "/" + FIC + ") OBJTYPE(*FILE) NEWOBJ(" + newFIC + ")";
        try {
            if (!cmd.run(programme)) {
				AS400Message[] messageList = cmd.getMessageList();
                if (messageList.length > 0)
                    System.out.println(programme);
                for (AS400Message element : messageList) {
                    System.out.println(element.getText());
                }
            }

        } catch (com.ibm.as400.access.AS400SecurityException Ae) {
            System.out.println("RNMOBJ en erreur");
            Ae.printStackTrace();
        } catch (InterruptedException Ie) {
            System.out.println("RNMOBJ en erreur");
            Ie.printStackTrace();
        } catch (IOException ix) {
            System.out.println("RNMOBJ en erreur");
            ix.printStackTrace();
        } catch (ErrorCompletingRequestException ecx) {
            System.out.println("RNMOBJ en erreur");
            ecx.printStackTrace();
        } catch (java.beans.PropertyVetoException ex) {
            System.out.println("RNMOBJ en erreur");
            ex.printStackTrace();
        }
    }

    public void RnmMBR(String BIB, String FIC, String MBR, String newMBR) {
        CommandCall cmd = new CommandCall(sys);
        // Renames a member within the same file, for example RNMM FILE(LIB/F) MBR(OLD)
        // NEWMBR(NEW).
        String programme = "RNMM FILE("+BIB+"/"+FIC+") MBR("+MBR+") NEWMBR("+newMBR+")";
        try {
            if (!cmd.run(programme)) {
				AS400Message[] messageList = cmd.getMessageList();
                if (messageList.length > 0)
                    System.out.println(programme);
                for (AS400Message element : messageList) {
                    System.out.println(element.getText());
                }
            }

        } catch (com.ibm.as400.access.AS400SecurityException Ae) {
            System.out.println("RNMM en erreur");
            Ae.printStackTrace();
        } catch (InterruptedException Ie) {
            System.out.println("RNMM en erreur");
            Ie.printStackTrace();
        } catch (IOException ix) {
            System.out.println("RNMM en erreur");
            ix.printStackTrace();
        } catch (ErrorCompletingRequestException ecx) {
            System.out.println("RNMM en erreur");
            ecx.printStackTrace();
        } catch (java.beans.PropertyVetoException ex) {
            System.out.println("RNMM en erreur");
            ex.printStackTrace();
        }
    }

	public void RgzPFM(String BIB, String FIC, String MBR) {
		CommandCall cmd = new CommandCall(sys);
		// Runs RGZPFM on the one member, using the same message handling as CrtPF.
		String programme = "RGZPFM FILE(" + BIB + "/" + FIC + ") MBR(" + MBR + ")";
		try {
			// A command that ends in error is printed with the system's messages.
			if (!cmd.run(programme)) {
				AS400Message[] messageList = cmd.getMessageList();
				if (messageList.length > 0)
					System.out.println(programme);
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (com.ibm.as400.access.AS400SecurityException Ae) {
			System.out.println("CRTPF en erreur");
			Ae.printStackTrace();
		} catch (InterruptedException Ie) {
			System.out.println("CRTPF en erreur");
			Ie.printStackTrace();
		} catch (IOException ix) {
			System.out.println("CRTPF en erreur");
			ix.printStackTrace();
		} catch (ErrorCompletingRequestException ecx) {
			System.out.println("CRTPF en erreur");
			ecx.printStackTrace();
		} catch (java.beans.PropertyVetoException ex) {
			System.out.println("CRTPF en erreur");
			ex.printStackTrace();
		}
	}

	public void CPYF(String BIB, String FIC, String MBR, String newBIB, String newFIC, String newMBR, String OPT) {

		CommandCall cmd = new CommandCall(sys);
		// OPT is inserted as given for MBROPT. BIB "A", FIC "F", MBR "M", newBIB "B", newFIC "G",
		// newMBR "N", OPT "*ADD" gives CPYF FROMFILE(A/F) TOFILE(B/G) FROMMBR(M) TOMBR(N)
		// MBROPT(*ADD).
		String programme = "CPYF FROMFILE(" + BIB + "/" + FIC + ") TOFILE(" + newBIB + "/" + newFIC + ") FROMMBR(" + MBR
				+ ") " + "TOMBR(" + newMBR + ") MBROPT(" + OPT + ")";
		try {
			// A command that ends in error is printed with the system's messages.
			if (!cmd.run(programme)) {
				AS400Message[] messageList = cmd.getMessageList();
				if (messageList.length > 0)
					System.out.println(programme);
				for (AS400Message element : messageList) {
					System.out.println(element.getText());
				}
			}
		} catch (com.ibm.as400.access.AS400SecurityException Ae) {
			System.out.println("CRTPF en erreur");
			Ae.printStackTrace();
		} catch (InterruptedException Ie) {
			System.out.println("CRTPF en erreur");
			Ie.printStackTrace();
		} catch (IOException ix) {
			System.out.println("CRTPF en erreur");
			ix.printStackTrace();
		} catch (ErrorCompletingRequestException ecx) {
			System.out.println("CRTPF en erreur");
			ecx.printStackTrace();
		} catch (java.beans.PropertyVetoException ex) {
			System.out.println("CRTPF en erreur");
			ex.printStackTrace();
		}

	}

	public boolean isUserExist(String login) {
		// Starts true and turns false on a null status or on any exception, so a lookup that fails
		// for authority or connection reasons also answers false.
		boolean isUserExist = true;
		try {
			User utilisateur = new User(this.getSys(), login);
			// A null status is taken to mean that no such profile exists.
			if (utilisateur.getStatus() == null) {
				isUserExist = false;
			}

		} catch (com.ibm.as400.access.AS400SecurityException aSecurityException) {
			aSecurityException.printStackTrace();
			isUserExist = false;
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
			isUserExist = false;
		} catch (ObjectDoesNotExistException objectDoesNotExistException) {
			objectDoesNotExistException.printStackTrace();
			isUserExist = false;
		} catch (IOException ioException) {
			ioException.printStackTrace();
			isUserExist = false;
		} catch (ErrorCompletingRequestException errorCompletingRequestException) {
			errorCompletingRequestException.printStackTrace();
			isUserExist = false;
		} catch (java.lang.Exception e) {
			e.printStackTrace();
			isUserExist = false;
		}
		return isUserExist;
	}

	public String GetDATAARA(String pBibliotheque, String pDatara) {
		String data = null;
		// Builds the integrated file system path of the *DTAARA object from library and name; an
		// exception while building the path or the area object is outside the try and reaches the
		// caller.
		com.ibm.as400.access.QSYSObjectPathName path = new QSYSObjectPathName(pBibliotheque, pDatara, "DTAARA");
		com.ibm.as400.access.CharacterDataArea dataArea = new com.ibm.as400.access.CharacterDataArea(this.getSys(), path.getPath());
		try {
			// Reads the whole content of the area as a string; every caught failure leaves data
			// null, which is then returned.
			data = dataArea.read();
		} catch (ObjectDoesNotExistException aDoesNotExistException) {
			aDoesNotExistException.printStackTrace();
		} catch (com.ibm.as400.access.AS400SecurityException aSecurityException) {
			aSecurityException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
		} catch (ErrorCompletingRequestException errorCompletingRequestException) {
			errorCompletingRequestException.printStackTrace();
		} catch (IllegalObjectTypeException errorObjectTypeException) {
			errorObjectTypeException.printStackTrace();
		}

		return data;
	}

}
