/*
 * Sends an anti-theft result to a server as an HTTPS GET whose single query value is a JSON
 * payload. send checks connectivity, stores the base link and a JSON object built from the device
 * ID, pin, result and mail address in the req and link fields, then starts a thread that encodes
 * and appends the JSON and calls exec. exec opens the connection with an SSL context built from a
 * raw certificate resource and reports whether the server answered 200. send returns before any
 * response is known.
 */
package com.jalsafen.padvish.app.antitheft.APSender;

import android.content.Context;

import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.SecurityUtilities;
import com.padvish.antivirus.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class APSendEmail {
    private String req;
    private String link;

    public APSendEmail(Context context)
    {

    }

    /**
     * Returns true only for HTTP 200; a null SSL context, any exception or any other status gives
     * false, and the finally block disconnects whenever a connection was opened.
     */
    private boolean exec(String reqStr, Context context){
        HttpsURLConnection connection = null;
        try{
            URL url = new URL(reqStr);
            String s = url.toString();
            SSLContext sc;
            // The SSL context comes from the raw mail certificate resource; when it cannot be
            // built the method returns before any connection is opened.
            sc = SecurityUtilities.trustCertificates(context, R.raw.mail);
            if(sc == null){
                APLogger.trace("APSendEmail","not certify");
                return false;
            }
            // Always checks the peer against the fixed server host name
            HostnameVerifier hv = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname,SSLSession session) {
                    HostnameVerifier hv1 = HttpsURLConnection.getDefaultHostnameVerifier();
                    return  hv1.verify("portal.vendor.example",session);
                }
            };

            connection = (HttpsURLConnection) url.openConnection();
            connection.setHostnameVerifier(hv);
            connection.setRequestProperty("User-Agent", "VendorAndroid/3.22.3.1015");
            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            connection.setRequestMethod("GET");
            // The socket factory has to be set before connect so that the handshake uses the
            // context built above.
            connection.setSSLSocketFactory(sc.getSocketFactory());
            connection.connect();
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                return true;
            }else{
                return false;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            if(connection != null){
                connection.disconnect();
            }
        }
        return false;
    }

    private void sendInBackground(Context context)
    {
        try {
            // The JSON is URL-encoded as UTF-8 so that its braces, quotes and commas arrive as one
            // query value; for example {"ID": becomes %7B%22ID%22%3A.
            String reqStr = link + URLEncoder.encode(req, "utf-8");
            exec(reqStr,context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without sending when there is no internet connection; otherwise it returns
     * true as soon as the worker thread starts.
     */
    public boolean send(String mail, String res, String pin, Context context) {
        if(NetworkUtilities.isInternetConnected(context))
        {
            link = "https://portal.vendor.example/smsCommand.php?JSON=";
            String ID = SecurityUtilities.getPhoneIMEIStringBase64(context);
            req = String.format("{\"ID\":\"%s\",\"pn\":\"%s\",\"res\":\"%s\",\"mail\":\"%s\"}", ID, pin, res,mail);
            APLogger.info("aitt_req","request prepared");
            // The request runs off the calling thread; it reads req and link from the fields
            // rather than from captured locals.
            Thread t = new Thread(() -> sendInBackground(context));
            t.start();
            return true;
        }
        else
        {
            return false;
        }
    }



}
