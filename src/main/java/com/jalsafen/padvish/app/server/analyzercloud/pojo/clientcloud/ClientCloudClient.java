/*
 * Gathers a snapshot of the device and the installed app for the client section of a cloud
 * request. The constructor fills each nested block from system properties, Build, network, memory,
 * storage and license helpers at the moment it runs, so the values reflect construction time
 * rather than send time. System groups CPU, RAM, one storage partition, OS, time zone and two
 * network cards. The second nested block holds the license type, a hash of the license serial, the
 * app version, the signature database timestamp and the install date. toString serializes the
 * whole tree with Gson.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jalsafen.padvish.utilities.LicenseUtilities;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.SecurityUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.license.LicenseInformation;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.padvish.antivirus.R;

import java.util.ArrayList;
import java.util.List;

public class ClientCloudClient {
    @SerializedName("ID")
    String ID;
    @SerializedName("ComputerName")
    String ComputerName;
    @SerializedName("IP")
    String IP;
    @SerializedName("CustomerName")
    String CustomerName;
    @SerializedName("System")
    System system;
    @SerializedName("Padvish")
    Padvish Padvish;

    public ClientCloudClient(Context context) {
        // The same device identifier is also used as the OS BuildNumber below.
        ID = SecurityUtilities.getPhoneIMEI(context);
        ComputerName = Build.BRAND + " " + Build.MODEL;
        // Only the first address from the lookup is sent. An empty list yields an empty string
        // rather than null, so Gson still writes the IP key.
        List<String> wifiIPList = NetworkUtilities.getIpAddressList(context, true, false);
        if (wifiIPList.isEmpty()) {
            IP = "";
        } else {
            IP = wifiIPList.get(0);
        }
        CustomerName = "";
        system = new System(context);
        Padvish = new Padvish(context);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class System {
        @SerializedName("CPU")
        CPU cpu = new CPU();
        @SerializedName("RAM")
        RAM ram;
        @SerializedName("Partitions")
        List<Partitions> partitions;
        @SerializedName("Type")
        String Type;
        @SerializedName("OS")
        OS os;
        @SerializedName("TimeZone")
        int TimeZone;
        @SerializedName("TimeZoneName")
        String TimeZoneName;
        @SerializedName("NetworkCards")
        List<NetworksCards> networksCards;

        public System(Context context) {
            ram = new RAM(context);
            // Only one partition entry is reported, filled from Utilities.getStorageInfo.
            Partitions partitions1 = new Partitions();
            List<Partitions> PartitionsList = new ArrayList<>();
            PartitionsList.add(partitions1);
            partitions = PartitionsList;
            Type = "";
            os = new OS(context);
            // Converts the helper's value to minutes and flips its sign. For example, a return of
            // 3.5 gives 3.5 × 60 × −1 = −210, and the int cast truncates any fractional minute
            // toward zero.
            TimeZone = (int) (Utilities.getTimeZone()* 60.0 * -1.0);
            TimeZoneName = Utilities.getTimeZonName();
            List<NetworksCards> networksCardsList = new ArrayList<>();

            // The list always holds exactly two cards, wlan first and then mobile. Each card looks
            // up its own IP, but both read their MAC from the wlan0 interface.
            NetworksCards wlanNetworksCards = new NetworksCards(context, true);
            NetworksCards mobileNetworksCards = new NetworksCards(context, false);

            networksCardsList.add(wlanNetworksCards);
            networksCardsList.add(mobileNetworksCards);
            networksCards = networksCardsList;
        }

        public static class CPU {
            @SerializedName("Model")
            String Model = java.lang.System.getProperty("os.arch");
            @SerializedName("Usage")
            int Usage = Utilities.getCpuUsage();
        }

        public static class RAM {
            @SerializedName("Total")
            long Total;
            @SerializedName("Free")
            long Free;
            @SerializedName("Used")
            long Used;
            @SerializedName("UsedPercentage")
            int UsedPercentage;

            public RAM(Context context) {
                // getMemoryInfo must return at least four values, read by index as total, free,
                // used and used percentage; the last is narrowed to int.
                long[] ramValue = Utilities.getMemoryInfo(context);
                Total = ramValue[0];
                Free = ramValue[1];
                Used = ramValue[2];
                UsedPercentage = (int) ramValue[3];
            }
        }

        public static class Partitions {
            @SerializedName("Total")
            long Total;
            @SerializedName("Free")
            long Free;
            @SerializedName("Used")
            long Used;
            @SerializedName("UsedPercentage")
            int UsedPercentage;

            public Partitions() {
                // Same four-slot layout as RAM: total, free, used, then the percentage cast to
                // int.
                long[] internalStorageSizes = Utilities.getStorageInfo();
                Total = internalStorageSizes[0];
                Free = internalStorageSizes[1];
                Used = internalStorageSizes[2];
                UsedPercentage = (int) internalStorageSizes[3];
            }
        }

        public static class OS {
            @SerializedName("Type")
            String Type;
            @SerializedName("Version")
            String Version;
            @SerializedName("Name")
            String Name;
            @SerializedName("FullName")
            String FullName;
            @SerializedName("BuildNumber")
            String BuildNumber;

            public OS(Context context) {
                String version = Build.VERSION.RELEASE;
                String name = "Android " + version;
                int apiLevel = Build.VERSION.SDK_INT;

                Type = "Android";
                Version = version;
                Name = name;
                FullName = name + " api level " + apiLevel;
                // BuildNumber is filled with the same device identifier as the client ID.
                BuildNumber = SecurityUtilities.getPhoneIMEI(context);
            }
        }

        public static class NetworksCards {
            @SerializedName("MAC")
            String MAC = NetworkUtilities.getMACAddress("wlan0");
            @SerializedName("IP")
            String IP;

            public NetworksCards(Context context, boolean isWifi) {
                List<String> ipAddressList;
                // The two lookups pass the boolean flags in opposite order. The first address
                // found is kept, or an empty string when there is none.
                if (isWifi)
                    ipAddressList = NetworkUtilities.getIpAddressList(context, false, true);
                else
                    ipAddressList = NetworkUtilities.getIpAddressList(context, true, false);
                if (ipAddressList.isEmpty()) {
                    IP = "";
                } else {
                    IP = ipAddressList.get(0);
                }
            }
        }
    }

    public static class Padvish {
        @SerializedName("Group")
        Group group = new Group();
        @SerializedName("LicenseType")
        String LicenseType;
        @SerializedName("LicenseHash")
        String LicenseHash;
        @SerializedName("Version")
        String Version;
        @SerializedName("DBVersion")
        long DBVersion;
        @SerializedName("InstallDate")
        long InstallDate;

        public Padvish(Context context) {
            LicenseInformation licenseInfo = LicenseUtilities.getInstance(context).getLicenseInfoFromSharedPrefs();
            // A null license leaves both license fields empty. Otherwise the license type is
            // mapped to a short lowercase label, and unlisted types give an empty string.
            if (licenseInfo != null) {
                switch (licenseInfo.getLicenseType()) {

                    case MYKET_HOME_ORDINARY_EDITION:
                        LicenseType = "myket";
                        break;
                    case BAZAAR_HOME_ORDINARY_EDITION:
                        LicenseType = "bazaar";
                        break;
                    case JALSAFEN_HOME_ORDINARY_EDITION:
                        LicenseType = "jalsafen";
                        break;
                    case CORPORATE_ORDINARY_EDITION:
                        LicenseType = "corporate";
                        break;
                    default:
                        LicenseType = "";
                        break;
                }
                String licenseSerialNumber = licenseInfo.getLicenseSerialNumber();
                // getLicenseSerialNumber must not return null, since isEmpty is called on it. An
                // empty serial yields an empty hash rather than a hash of the empty string.
                if (!licenseSerialNumber.isEmpty()) {
                    LicenseHash = Utilities.getMD5Hash(licenseSerialNumber, false).toString();
                } else {
                    LicenseHash = "";
                }
            } else {
                LicenseType = "";
                LicenseHash = "";
            }
            Version = "3.22.3.1015";
            SharedPreferences mEncryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(context);
            // The key comes from a string resource; a missing entry gives 0.
            DBVersion = mEncryptedSharedPreferences.getLong(context.getString(R.string.signature_db_timestamp), 0L);
            InstallDate = Utilities.getAppInstallDate(context);
        }

        /**
         * Has no fields, so Gson writes Group as an empty object.
         */
        public static class Group {

        }
    }
}
