/*
 * AsyncTask that sends one plain-text mail in the background. The constructor stores the subject
 * and body and starts the task. doInBackground builds an authenticated SMTP session from a host
 * and port read from environment variables and credentials from the service module. Any failure is
 * printed and dropped, so the caller gets neither a result nor an error.
 */
package app.common.report;

import android.os.AsyncTask;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails an error report as soon as it is created: the subject and body go from GetSender() to
 * GetRecipiant(), logged in with GetPass(), through the SMTP server that the SMTP_HOST and
 * SMTP_PORT settings name.
 */
public class ErrorReportSender extends AsyncTask<Void, Void, Void> {
    public String subject;
    public String body;

    public ErrorReportSender(String subject, String body) {
        this.subject = subject;
        this.body = body;
        // execute() must run on the main thread, so a report can only be created there; each
        // instance runs once.
        execute();
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            final String sender = Constent_ServiceCall_Module.GetSender();
            final String password = Constent_ServiceCall_Module.GetPass();
            Properties props = new Properties();
            // System.getenv returns null for an unset variable. Properties.put throws
            // NullPointerException for a null value, and the catch below absorbs it.
            props.put("mail.smtp.host", System.getenv("SMTP_HOST"));
            props.put("mail.smtp.port", System.getenv("SMTP_PORT"));
            props.put("mail.smtp.auth", "true");
            // mail.smtp.auth set to true makes the session ask this Authenticator for the login.
            Session session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(sender, password);
                }
            });
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(sender));
            // InternetAddress.parse accepts a comma-separated list, so the recipient setting may
            // name several addresses.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(Constent_ServiceCall_Module.GetRecipiant()));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
