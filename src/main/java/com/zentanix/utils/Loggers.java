package com.zentanix.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * <pre>
 * 
 * Class utilitaire pour les logs fichiers des composants d'un système
 * Possède 20 niveaux de log pour réprésenter toutes les complexités possibles
 * </pre>
 */
@Deprecated
public class Loggers {

	private static final int NIV_MAX = 20; // determine le niveau de log maximum
	/**
	 * SimpleDateFormat is not thread-safe, and this single instance is shared by every logger: it
	 * is used under its own lock.
	 */
	private static final SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

	private PrintWriter flux = null;

	// Nom de l'application mise en haut de tous les logs
	private String appliName = null;
	private String fileName;
	private int niveauLog = 0;
	// table des loggers par nom d'application
	private static Hashtable logFiles = new Hashtable();

	/**
	 * Constructeur sans paramètre
	 */
	public Loggers() {
		// Sert simplement à partir de init
	}

	/**
	 * Contructeur avec paramètre pour ne pas utiliser d'élement par défaut
	 * 
	 * @param pFilePath
	 * @param pNivLog
	 * @param pAppliName
	 */
	public Loggers(String pFilePath, int pNivLog, String pAppliName) {

		// Ajout de l'application au Logger
		appliName = pAppliName;
		// On these early returns flux stays null, so any later trace call throws
		// NullPointerException.
		if (ValidateHandler.isNull(pAppliName)) {
			printMessage("La creation du Logger a echoue, le nom de l'application n'est pas renseigne");
			return;
		}
		// Le chemin du fichier est obligatoire
		if (ValidateHandler.isNull(pFilePath)) {
			printMessage("La creation du Logger a echoue, le chemin du fichier est vide");
			return;
		}
		fileName = pFilePath;
		File lTraceFile = new File(fileName);

		if (!lTraceFile.exists()) {
			// Creation des repertoires s'ils n'existent pas (le dossier courant pour un nom seul)
			lTraceFile.getAbsoluteFile().getParentFile().mkdirs();
		} else {
			// Renommage du fichier log existant,
			// avec la date du fichier d'origine
			Date lDate = new Date(lTraceFile.lastModified());
			SimpleDateFormat lSDF = new SimpleDateFormat("yyyy-MM-dd");
			String lBackupName = fileName + "." + lSDF.format(lDate);

			File lBackupFile = new File(lBackupName);
			// Si le backup existe, il faut identifier un nouveau nom de backup
			int count = 1;
			// Backup names are tried as name.date, then name1.date, name2.date, and so on until
			// one is free. renameTo's result is not checked.
			while (lBackupFile.exists()) {
				lBackupName = fileName + count + "." + lSDF.format(lDate);
				lBackupFile = new File(lBackupName);
				count++;
			}
			// Le fichier courant est renommé en backup
			lTraceFile.renameTo(lBackupFile);
		}
		// Ajout du nouveau PrintWriter
		try {
			// Auto-flush is on; the file is truncated, since the previous log was moved aside.
			flux = new PrintWriter(new FileOutputStream(fileName), true);
		} catch (FileNotFoundException e) {
			printException(e);
		}

		if (pNivLog >= 0 && pNivLog <= NIV_MAX) {
			this.niveauLog = pNivLog;
		} else {
			this.niveauLog = 0;
			printMessage("Niveau de log " + pNivLog + " incorrect : min = 0 et max = " + NIV_MAX + "; Niveau affecte d'office : " + this.niveauLog);
		}

		printMessage("Fichier Logger de " + this.appliName + " initialise avec le niveau " + this.niveauLog);
	}

	// Getters & Setters

	public String getAppliName() {
		return this.appliName;
	}

	/**
	 * Unlike the constructor, no 0..NIV_MAX range check is applied here.
	 */
	public void setNiveauLog(int pNivLog) {
		this.niveauLog = pNivLog;
	}

	public long getFileSize() {
		long lTaille = 0;
		// A logger built by init writes to a stream, not to a file.
		if (this.fileName == null) {
			return lTaille;
		}
		File lTraceFile = new File(this.fileName);

		if (lTraceFile.exists()) {
			lTaille = lTraceFile.length();
		}
		return lTaille;
	}

	public String getFileSizeAsText() {
		return getFormattedSize(getFileSize());
	}

	// Fin getters & setters

	/**
	 * Methode pour tracer les messages
	 * 
	 * @param pMessage
	 * @param pNivLogMessage
	 */
	public void trace(String pMessage, int pNivLogMessage) {
		// On compare les niveaux

		if (pNivLogMessage < 0 || pNivLogMessage > this.niveauLog) {
			// On ne log pas
			return;
		}

		// Formattage du message en fonction des niveaux 7, 8 et 15
		switch (pNivLogMessage) {
		case 7:
			pMessage = "---------- " + pMessage;
			break;
		case 8:
			// Level 8 writes an extra separator line before the message, so two timestamped lines
			// appear.
			printLineInLog("**************************************************");
			pMessage = "***** " + pMessage + " ***** ";
			break;
		case 15:
			pMessage = "***** DEBUG -> " + pMessage + " ***** ";
			break;

		default:
			break;
		}
		printLineInLog(pMessage); // ajout de la ligne dans le log
	}

	/**
	 * Trace une exception dans le log
	 * 
	 * @param pThrowable
	 */
	public void traceException(Throwable pThrowable) {
		// On force la premiere ligne d'exception dans la trace
		printLineInLog("ERREUR");
		pThrowable.printStackTrace(this.flux);
		this.flux.flush();
	}

	/**
	 * Fermeture du logger
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (this.flux != null) {
			this.flux.close();
		}
		this.flux = null;
	}

	/**
	 * Retourne la taille sous forme formatée (octets => Ko => Mo)
	 * 
	 * @param pTaille
	 * @return the formatted size
	 */
	private String getFormattedSize(long pTaille) {
		// Example: 1536 bytes -> "1,5 Ko" in a French locale; 3 MiB -> "3 Mo".
		if (pTaille < 1024) {
			return pTaille + " octets";
		}

		double lTailleko = pTaille / 1024.0;
		DecimalFormat nf = new DecimalFormat();
		nf.setMaximumFractionDigits(1);

		if (lTailleko < 1024) {
			return nf.format(lTailleko) + " Ko";
		}

		double lTailleMo = lTailleko / 1024;
		nf.setMaximumFractionDigits(2);
		return nf.format(lTailleMo) + " Mo";
	}

	/**
	 * Ajoute une ligne dans la trace
	 * 
	 * @param pMessage
	 */
	private void printLineInLog(String pMessage) {
		if (pMessage == null) {
			pMessage = "";
		}
		// Throws NullPointerException if flux was never opened.
		String lDate;
		synchronized (SDF) {
			lDate = SDF.format(new Date());
		}
		this.flux.println(lDate + " - " + this.appliName + " : " + pMessage);
		this.flux.flush();
	}

	/**
	 * Fonction qui affiche un message en dehors du fichier de trace
	 * 
	 * @param pMessage
	 */
	private void printMessage(String pMessage) {
		System.out.println(pMessage);
	}

	/**
	 * Affiche les exceptions
	 * 
	 * @param pThrowable
	 */
	private void printException(Throwable pThrowable) {
		pThrowable.printStackTrace();
	}

	/**
	 * Methode statique pour pouvoir utiliser le logger dans n'importe que classe de l'application,
	 * il ne faut rajouter seulement l'import vers la classe Loggers
	 * 
	 * @param pFilePath
	 * @param pNivLog
	 * @param pAppliName
	 */
	public static void createLogger(String pFilePath, int pNivLog, String pAppliName) {
		// Si le logger existe deja, pas la peine de le creer
		if (isLoggerExisting(pAppliName)) {
			System.out.println("Si le logger existe deja, pas la peine de le creer ");
			return;
		}

		Loggers lLogger = new Loggers(pFilePath, pNivLog, pAppliName);
		// A logger whose file could not be opened is not registered: getLogger then serves the
		// standard output.
		if (lLogger.flux != null) {
			logFiles.put(pAppliName, lLogger);
		}
	}

	/**
	 * Retourne le logger correspondant e l'application, System.out par defaut
	 * 
	 * @param pAppliName
	 * @return logger
	 */
	public static Loggers getLogger(String pAppliName) {
		// Hashtable rejects a null key, so a null name throws NullPointerException.
		Loggers lLogger = (Loggers) logFiles.get(pAppliName);
		// Si le Logger n'existe pas, il est initialise sur la sortie standard.
		if (lLogger == null) {
			// The fallback writes to System.out at level 0, without auto-flush.
			init(pAppliName, System.out, 0);
			lLogger = (Loggers) logFiles.get(pAppliName);
		}
		return lLogger;
	}

	/**
	 * 
	 * <pre>
	 * Deprecated : use @see Loggers.createLogger(String pFilePath, int pNivLog, String pAppliName)
	 * </pre>
	 * @param id
	 * @param out
	 * @param level
	 */
	public static void init(String id, OutputStream out, int level) {
		System.out.println("Logger init - id : " + id + " - flux : " + out);
		Loggers logger = new Loggers();
		logger.appliName = id;
		logger.setNiveauLog(level);
		// The PrintWriter has no auto-flush; printLineInLog flushes after each line.
		logger.flux = new PrintWriter(out);
		// Replaces any logger already registered under id.
		logFiles.put(id, logger);
	}

	/**
	 * Regarde si l'application est existante dans la table des logFiles
	 * 
	 * @param pAppliName
	 * @return true/false
	 */
	private static boolean isLoggerExisting(String pAppliName) {
		Object lLogger = logFiles.get(pAppliName);
		if (lLogger == null) {
			return false;
		}
		return true;
	}
}
