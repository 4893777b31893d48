package com.jalsafen.padvish.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;

import com.jalsafen.padvish.modules.logging.APLogger;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static helpers; being abstract, the class itself cannot be instantiated.
 */
public abstract class NetworkUtilities
{
    /**
     * لیست IP ادرس های فعلی سیستم عامل را برمیگرداند
     *
     * @param getIpv4 مشخص میکند که IPهای نوع ipv4 برگردانده شوند یا خیر
     * @param getIpv6 مشخص میکند که IPهای نوع ipv6 برگردانده شوند یا خیر
     * @return در صورت نبود آدرس لیست خالی برگردانده میشود
     */
    public static List<String> getIpAddressList(Context context, boolean getIpv4, boolean getIpv6)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // linkProperties is null when the active network has no link description, and the method
        // then falls through to the empty list.
        LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        if (linkProperties != null)
        {
            List<LinkAddress> linkAddress = linkProperties.getLinkAddresses();
            if (!linkAddress.isEmpty())
            {
                List<String> ips = new ArrayList<>();
                for (LinkAddress l : linkAddress)
                {
                    String address = l.getAddress().getHostAddress();
                    if (address == null)
                        break;
                    // An address counts as IPv4 only when it has no ':'; every IPv6 text form
                    // contains at least one.
                    boolean isIPv4 = !address.contains(":");
                    if ((getIpv4 && isIPv4))
                        ips.add(address);
                    else if ((getIpv6 && !isIPv4))
                    {
                        // scope id after '%' is dropped
                        int delim = address.indexOf('%');
                        // For example "fe80::1a2b%wlan0" becomes "FE80::1A2B"; IPv4 addresses are
                        // added as they are.
                        if (delim < 0)
                            ips.add(address.toUpperCase());
                        else
                            ips.add(address.substring(0, delim).toUpperCase());
                    }
                }
                // This list is mutable, while the empty result below is Collections.emptyList(),
                // which rejects additions.
                return ips;
            }
        }
        return Collections.emptyList();
    }

    /**
     * دریافت کردن Mac Address سیستم عامل
     *
     * @param networkInterfaceName نام واسط شبکه مورد نظر؛ در صورت null اولین واسط در نظر گرفته میشود
     * @return مک ادرس برگشتی
     */
    public static String getMACAddress(String networkInterfaceName) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {

                // With a null name the first enumerated interface decides the result; otherwise
                // names are compared case-insensitively.
                if (networkInterfaceName != null && !nif.getName().equalsIgnoreCase(networkInterfaceName)) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A matching interface without a hardware address ends the search with "" instead
                // of moving on to the next interface.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // A negative byte is printed as unsigned, so bytes 0x02 and 0xAB give
                    // "02:AB:", and the trailing colon is then cut to leave "02:AB".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            APLogger.trace("network_utilities", "Exception occur during mac address calculation.\n" + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    /**
     * مشخص میکند که دستگاه به اینترنت متصل است یا خیر
     */
    public static boolean isInternetConnected(Context context)
    {
        boolean connected = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting already counts as connected; any exception leaves
            // the result false.
            connected = info != null && info.isConnectedOrConnecting();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return connected;
    }
}
