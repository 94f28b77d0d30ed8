/*
 * Sends one HTML mail over SMTP with optional CC, BCC and file attachments. Each public
 * sendMessage overload stores its arguments in the instance fields, filling the ones it lacks with
 * null, and then calls the private sendMessage, which reads only those fields. An instance
 * therefore keeps the last message's data until the next call. Sending goes first to mailhost and,
 * on failure, to mailhost_secours when one was given, and every failure reaches the caller as an
 * exception.
 */
package com.zentanix.utils;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Classe contenant les méthodes relatives à l'envoi de mails.  
 */

@Deprecated
public class BeanMail
{
	
	//==============================================================
	//	Variables globales de la  classe
	//==============================================================
	private static final String CHARSET_SEND_MAIL = "UTF-8";
	
	/**
	 * SMTP server used first; sendMessage refuses to run while it is null.
	 */
	private String mailhost = null;
	/**
	 * Backup SMTP server, null when the three-argument constructor is used; it enables the second
	 * send attempt.
	 */
	private String mailhost_secours = null;
	/**
	 * Written as the X-Mailer header of each message.
	 */
	private String mailer = null;
	
	private String protocol = null;
	private final String record = null;
	private final String url = null;
	
	private String host = null;
	private String user = null;
	private String password = null;

	/**
	 * Per-message data, overwritten by every public sendMessage overload before sending.
	 */
	private String from = null;
	private String to = null;
	private String cc = null;
	private String bcc = null;
	private String body = null;
	private String subject = null;
	/**
	 * Path of the attachment being added, overwritten for each element of pJoints.
	 */
	private String pJoint = null;
	/**
	 * Attachment list; each element's toString() is taken as a file path.
	 */
	private Vector pJoints = null;

	//==============================================================
	// Constructeur vide de la classe
	//==============================================================
	public BeanMail(){}
	
	//==============================================================
	// 
	// Constructeur de la classe  --> Point d'entrée Web
	// A arriver
	//==============================================================
	public BeanMail(String mailhost, String mailhost_secours, String mailer, String host) {
		
		this.mailhost = mailhost;
		this.mailhost_secours = mailhost_secours;
		this.mailer = mailer;
		this.protocol = null;
		this.host = host;
		this.user = null;
		this.password = null;

	}
	//==============================================================
	// Constructeur de la classe server
	//==============================================================
	public BeanMail(String mailhost, String mailer, String host) {
		
		// Equivalent to the four-argument constructor with no backup host.
		this(mailhost,null, mailer,host);

	}
	
	//==============================================================
	// sendMessage(String from, String to, String cc, String bcc, 
	//			   String subject, String body, Vector pJoints)
	//	 
	// 	 Send message.
	//==============================================================
	public void sendMessage(String from, String to, String cc, String bcc, String subject, String body, Vector pJoints) throws Exception
	{
		// Every field is assigned, including nulls, so nothing from an earlier message on this
		// instance carries into this one.
		this.from = from;
		this.to = to;
		this.cc = cc;
		this.bcc = bcc;
		this.subject = subject;
		this.body = body;
		this.pJoints = pJoints;
		sendMessage();
	}
	
	//==============================================================
	// sendMessage(String from, String to, String cc, String bcc, 
	//			   String subject, String body)
	//	 
	// 	 Send message.
	//==============================================================
	public void sendMessage(String from, String to, String cc, String bcc, String subject, String body) throws Exception
	{
		this.sendMessage(from, to, cc, bcc, subject, body,null);
	}

	//==============================================================
	// sendMessage(String from, String to, String cc, 
	//			   String subject, String body)
	//	 
	// 	 Send message.
	//==============================================================
	public void sendMessage(String from, String to, String cc, String subject, String body) throws Exception
	{
		this.sendMessage(from, to, cc, null, subject, body,null);
	}

	//==============================================================
	// sendMessage(String from, String to, String subject, String body)
	//	 
	// 	 Send message
	//==============================================================
	public void sendMessage(String from, String to, String subject, String body) throws Exception
	{
		this.sendMessage(from, to, null, null, subject, body,null);
	}

	//==============================================================
	// sendMessage()
	//	 
	// 	A la demande de 'from' , 'to', 'cc', 'bcc', 'subject', 'body'
	//==============================================================
	private void sendMessage() throws Exception, SendFailedException 
	{            
		// Checked before anything is built, so a bean created with the empty constructor fails
		// here with no mail sent.
		if(mailhost==null)
			throw new Exception("Mailhost inconnu");
		
		// These are the JVM-wide system properties, so the SMTP settings written below stay
		// visible to the whole process after this call.
		Properties props = System.getProperties();

		props.put("mail.smtp.host", mailhost);
		props.put("mail.smtp.localhost",mailhost);
		props.put("mail.smtp.ehlo","false");
		props.put("mail.smtp.auth","false");
		// getDefaultInstance returns the process-wide default Session, which is created from the
		// properties of the first call that creates it.
		Session session = Session.getDefaultInstance(props,null);
		Message msg = new MimeMessage(session);

		// Without from, setFrom() takes the sender from the session's configuration.
		if(this.from != null)	msg.setFrom(new InternetAddress(this.from));
		else					msg.setFrom();
		// Non-strict parsing: to may hold several comma-separated addresses.
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));  
	
		//==============
		//	A la Cc
		//==============
		if(this.cc != null) msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(this.cc, false));
		if(this.bcc != null) msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(this.bcc, false));
		
		//========================
		// Multipart Message
		//========================
		Multipart multipart = new MimeMultipart();
		
		//========================
		//	Body message
		//========================
		BodyPart messageBodyPart = new MimeBodyPart();
		// The body is always sent as UTF-8 HTML, even if it is plain text.
		messageBodyPart.setContent(this.body,"text/html; charset=" + CHARSET_SEND_MAIL);
		multipart.addBodyPart(messageBodyPart);
		
		//========================
		//	Pieces jointes
		//========================
		if(this.pJoints != null){
			for(int i = 0; i < this.pJoints.size(); i++){
				// For example an element "/tmp/r.pdf" is attached with file name r.pdf, which
				// FileDataSource takes from the path.
				this.pJoint = this.pJoints.get(i).toString();
				messageBodyPart = new MimeBodyPart();
				DataSource source = new FileDataSource(this.pJoint);
				messageBodyPart.setDataHandler(new DataHandler(source));
				messageBodyPart.setFileName(source.getName());
				multipart.addBodyPart(messageBodyPart);
			}
		}
		
		//========================
		// Put parts in message
		//========================
		msg.setContent(multipart);
		
		// encodeText with a null encoding lets JavaMail choose the transfer encoding, and leaves a
		// pure ASCII subject unchanged.
		msg.setSubject(MimeUtility.encodeText(this.subject, CHARSET_SEND_MAIL, null));
		msg.setHeader("X-Mailer", mailer);
		msg.setSentDate(new Date());
		
		//========================
		// Envoi du mail
		//========================
		try
		{
			Transport.send(msg); 
		}
		catch(MessagingException e)
		{	
			// Refused by the primary host, or the host could not be reached: the latter is tried
			// again on the backup host, and without one it goes to the caller as it was.
			if(!(e instanceof SendFailedException) && this.mailhost_secours == null)
				throw e;
			// Reached for a SendFailedException, or for any MessagingException when a backup host
			// exists; the exception class is printed to standard output.
			System.out.println(e.getClass().getName());
			//	Nouvel essai sur le serveur de secours s'il existe
			if(this.mailhost_secours == null){	
				e.printStackTrace();
				// Only a SendFailedException reaches this point with no backup host.
				throw new Exception("Cas 1 : Impossible d'envoyer le mail");
			}
			// The same message is sent again after the host property is switched to the backup
			// host.
			props.put("mail.smtp.host", this.mailhost_secours);
			
			try{
				Transport.send(msg); 
			}
			catch(SendFailedException ex){
				// The first chained exception carries the server reply; for example a reply
				// starting with 552 becomes the "Cas 2" exception, and anything else becomes "Cas
				// 1". Other MessagingException types from this retry propagate unchanged.
				if(ex.getNextException() != null && ex.getNextException().getMessage().trim().startsWith("552"))	//Exceeded storage allocation
					throw new Exception("Cas 2 : Impossible d'envoyer le mail (taille du fichier trop importante)");
				else{
					ex.printStackTrace();
					throw new Exception("Cas 1 : Impossible d'envoyer le mail");
				}
			}

		}
		
		if(this.record != null) 
		{  

			Store store = null;
			
			if(this.url != null){
				URLName urln = new URLName(this.url);
				store = session.getStore(urln);
				store.connect();
			}
			else {
				if(this.protocol != null){
					store = session.getStore(this.protocol);
				}
				else{
					store = session.getStore();
				}	
				if(this.host == null && this.user == null && this.password == null)
				store.connect();
				else
				store.connect(this.host, this.user, this.password);
			}
	            
			Folder folder = store.getFolder(this.record); 
            
			if(folder == null) 
			{
				Loggers.getLogger("default").trace("BeanMail - sendMessage() : Can't get record folder.",0);
				return;
			}
			if(!folder.exists())
				folder.create(Folder.HOLDS_MESSAGES); 
        
			Message[] msgs = new Message[1]; 
			msgs[0] = msg; 
			folder.appendMessages(msgs); 
			
		}
	}
}
