/*
 * Holds a timestamped name/answer/resource record with a TTL and formats it as one line.
 */
package com.jalsafen.padvish.app.firewall;

import java.text.DateFormat;
import java.util.Date;

public class ResourceRecord {
    private static DateFormat formatter = DateFormat.getDateTimeInstance();
    public long Time;
    public String QName;
    public String AName;
    public String Resource;
    public int TTL;

    @Override
    public String toString() {
        // The last timestamp is the expiry: TTL seconds times 1000 are added to Time in
        // milliseconds.
        return formatter.format(new Date(Time).getTime()) + " Q " + QName + " A " + AName + " R " + Resource + " TTL " + TTL + " " + formatter.format(new Date(Time + TTL * 1000L).getTime());
    }
}
