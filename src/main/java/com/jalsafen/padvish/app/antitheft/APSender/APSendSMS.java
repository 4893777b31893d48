/*
 * Sends a text message through the default SmsManager and reports success as a boolean. On any
 * exception it writes the exception text to a log file on external storage and returns false.
 */
package com.jalsafen.padvish.app.antitheft.APSender;

import android.os.Environment;
import android.telephony.SmsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

public class APSendSMS {

    public boolean send(String phoneNumber, String message, String resultMesage) {

        try {

            SmsManager smsManager = SmsManager.getDefault();
            // Splitting lets text longer than one SMS go out as several parts. True only means no
            // exception was thrown, since no sent or delivery intents are passed.
            ArrayList<String> parts = smsManager.divideMessage(message);
            smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
            return true;

        } catch (Exception e) {

            try {

                File root = new File(Environment.getExternalStorageDirectory(), "LocationFarsi");
                File crashLogFile = new File(root, "crashLog.txt");
                // A FileOutputStream opened without append truncates the file, so it holds only
                // the latest failure.
                FileOutputStream outP = new FileOutputStream(crashLogFile);
                PrintWriter pw = new PrintWriter(outP);

                pw.write(e.toString());

                pw.flush();
                pw.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }

            return false;
        }
    }
}
