package com.jalsafen.padvish.app.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.jalsafen.padvish.app.firewall.Rule;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.FirewallUtilities;
import com.padvish.antivirus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The firewall: a local VPN that takes in the traffic of the apps blocked on the current network
 * (Wi-Fi or other) and never passes it on. Apps not blocked stay outside the VPN.
 */
public class ServiceSinkhole extends VpnService {
    private static final String EXTRA_COMMAND = "Command";
    private static final String EXTRA_REASON = "Reason";

    private enum Command {start, reload, stop}

    private ParcelFileDescriptor vpn;

    public static void start(String reason, Context context) {
        send(Command.start, reason, context);
    }

    public static void reload(String reason, Context context, boolean interactive) {
        send(Command.reload, reason, context);
    }

    public static void stop(String reason, Context context, boolean vpnOnly) {
        send(Command.stop, reason, context);
    }

    private static void send(Command command, String reason, Context context) {
        Intent intent = new Intent(context, ServiceSinkhole.class);
        intent.putExtra(EXTRA_COMMAND, command.name());
        intent.putExtra(EXTRA_REASON, reason);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Command command = intent == null ? Command.start : Command.valueOf(intent.getStringExtra(EXTRA_COMMAND));
        APLogger.info("ServiceSinkhole", command + " reason=" + (intent == null ? null : intent.getStringExtra(EXTRA_REASON)));
        stopVpn();
        if (command == Command.stop) {
            stopSelf();
            return START_NOT_STICKY;
        }
        List<String> blocked = getBlockedPackages();
        if (!blocked.isEmpty()) {
            startVpn(blocked);
        }
        return START_STICKY;
    }

    /**
     * Packages to block now: by their Wi-Fi rule on Wi-Fi, else by their other-networks rule (or
     * roaming rule while roaming); a screen-on exception lets an app through while the screen is
     * on.
     */
    public List<String> getBlockedPackages() {
        boolean wifi = FirewallUtilities.isWifiActive(this);
        boolean interactive = FirewallUtilities.isInteractive(this);
        boolean roaming = !wifi && FirewallUtilities.isRoaming(this);
        List<String> blocked = new ArrayList<>();
        for (Rule rule : Rule.getRules(true, this)) {
            boolean block = wifi
                    ? rule.wifi_blocked && !(rule.screen_wifi && interactive)
                    : (rule.other_blocked && !(rule.screen_other && interactive)) || (rule.roaming && roaming);
            if (rule.apply && block) {
                blocked.add(rule.packageName);
            }
        }
        return blocked;
    }

    private void startVpn(List<String> blocked) {
        Builder builder = new Builder()
                .setSession(getString(R.string.app_name))
                .addAddress("10.1.10.1", 32)
                .addAddress("fd00:1:fd00:1:fd00:1:fd00:1", 128)
                .addRoute("0.0.0.0", 0)
                .addRoute("::", 0);
        boolean added = false;
        for (String packageName : blocked) {
            try {
                builder.addAllowedApplication(packageName);
                added = true;
            } catch (PackageManager.NameNotFoundException e) {
                APLogger.error("ServiceSinkhole", "not installed: " + packageName);
            }
        }
        if (added) {
            vpn = builder.establish();
        }
    }

    private void stopVpn() {
        if (vpn != null) {
            try {
                vpn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            vpn = null;
        }
    }

    @Override
    public void onRevoke() {
        stopVpn();
        super.onRevoke();
    }

    @Override
    public void onDestroy() {
        stopVpn();
        super.onDestroy();
    }
}
