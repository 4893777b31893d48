/*
 * Describes one scanned file for the cloud report, combining values stored in a ClientCloudEntity
 * with facts read from the file on disk at construction time. Name, path, size, hashes, version
 * and package name are copied from the entity. The hidden and read-only attributes and the three
 * timestamps come from Utilities helpers applied to the file path. Comma-separated permission and
 * intent strings become lists. When a Base64 certificate is stored, it is parsed into a single
 * signing chain entry whose fields are read from the X.509 certificate.
 */
package com.jalsafen.padvish.app.server.analyzercloud.pojo.clientcloud;

import com.jalsafen.padvish.databases.entities.ClientCloudEntity;
import com.jalsafen.padvish.utilities.Utilities;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class ClientCloudFile {
    @SerializedName("Name")
    String name;
    @SerializedName("Path")
    String path;
    @SerializedName("Size")
    long size;
    @SerializedName("Attribute")
    List<String> attribute;
    @SerializedName("CreatedTime")
    long createdTime;
    @SerializedName("ModifiedTime")
    long modifiedTime;
    @SerializedName("AccessedTime")
    long accessedTime;
    @SerializedName("Type")
    String type;
    @SerializedName("Hash")
    ClientCloudHash hash;
    @SerializedName("Version")
    ClientCloudVersion version;
    @SerializedName("Sign")
    List<SignItem> sign;
    @SerializedName("Permissions")
    List<String> permissions;
    @SerializedName("Intents")
    List<String> intents;
    @SerializedName("PackageName")
    String packageName;

    public ClientCloudFile(ClientCloudEntity clientCloudEntity) {
        name = clientCloudEntity.getFileName();
        path = clientCloudEntity.getFileAddress();
        size = clientCloudEntity.getFileSize();
        List<String> fileAttribute = new ArrayList<>();
        // The file is looked up by its stored path, so the attributes and times describe whatever
        // exists at that path when this runs, not when the entity was saved.
        File file = new File(clientCloudEntity.getFileAddress());
        if (Utilities.isHiddenFile(file)) {
            fileAttribute.add("Hidden");
        }
        if (Utilities.isReadOnlyFile(file)) {
            fileAttribute.add("ReadOnly");
        }
        attribute = fileAttribute;
        // fileTimes is read by index as created, modified and accessed, so it must return at least
        // three values.
        long[] fileTimes = Utilities.fileTimes(file);

        createdTime = fileTimes[0];
        modifiedTime = fileTimes[1];
        accessedTime = fileTimes[2];

        type = Utilities.getFileExtension(clientCloudEntity.getFileAddress());
        hash = new ClientCloudHash(clientCloudEntity.getMd5Hash(), clientCloudEntity.getSha1Hash(), clientCloudEntity.getSha256Hash());

        version = new ClientCloudVersion(clientCloudEntity.getVersionName(), clientCloudEntity.getVersionCode());

        List<SignItem> signItemList = new ArrayList<>();
        // Without a stored certificate the Sign list stays empty. Otherwise it holds exactly one
        // item, whose chain has exactly one certificate.
        if (clientCloudEntity.getSignValue() != null && !clientCloudEntity.getSignValue().isEmpty()) {
            List<Chain> chainList = new ArrayList<>();
            chainList.add(new Chain(clientCloudEntity.getSignValue()));
            signItemList.add(new SignItem((chainList)));
        }
        sign = signItemList;

        List<String> permissionList;
        // Null and empty strings both give an empty list. Arrays.asList returns a fixed-size list
        // backed by the split array, so adding to permissions later would throw
        // UnsupportedOperationException.
        if (clientCloudEntity.getPermissions() != null && !clientCloudEntity.getPermissions().isEmpty()) {
            try {
                permissionList = Arrays.asList(clientCloudEntity.getPermissions().split(","));
            } catch (Exception e) {
                permissionList = new ArrayList<>();
            }
        } else {
            permissionList = new ArrayList<>();
        }
        permissions = permissionList;

        List<String> intentList;
        if (clientCloudEntity.getIntents() != null && !clientCloudEntity.getIntents().isEmpty()) {
            try {
                // Same splitting rule as permissions: "a,b" gives [a, b], and each piece keeps any
                // surrounding spaces.
                intentList = Arrays.asList(clientCloudEntity.getIntents().split(","));
            } catch (Exception e) {
                intentList = new ArrayList<>();
            }
        } else {
            intentList = new ArrayList<>();
        }
        intents = intentList;

        packageName = clientCloudEntity.getPackageName();
    }

    /**
     * Hash strings are stored exactly as the entity gives them, and Gson omits any that are null.
     */
    public static class ClientCloudHash {
        @SerializedName("MD5")
        String MD5;
        @SerializedName("SHA1")
        String SHA1;
        @SerializedName("SHA256")
        String SHA256;

        public ClientCloudHash(String MD5, String SHA1, String SHA256) {
            this.MD5 = MD5;
            this.SHA1 = SHA1;
            this.SHA256 = SHA256;
        }
    }

    public static class ClientCloudVersion {
        @SerializedName("FileVersionName")
        String fileVersionName;
        @SerializedName("FileVersion")
        String fileVersion;

        public ClientCloudVersion(String fileVersionName, String fileVersion) {
            this.fileVersionName = fileVersionName;
            this.fileVersion = fileVersion;
        }
    }

    /**
     * Wraps the chain list so that the JSON reads Sign: [{Chain: [...]}].
     */
    public static class SignItem {
        @SerializedName("Chain")
        List<Chain> chainList;

        public SignItem(List<Chain> chainList) {
            this.chainList = chainList;
        }
    }

    public static class Chain {
        @SerializedName("CertStatus")
        String CertStatus;
        @SerializedName("Version")
        String Version;
        @SerializedName("SignerName")
        String SignerName;
        @SerializedName("IssuerName")
        String IssuerName;
        @SerializedName("IssuerUniqueID")
        String IssuerUniqueID;
        @SerializedName("SubjectName")
        String SubjectName;
        @SerializedName("SubjectUniqueID")
        String SubjectUniqueID;
        @SerializedName("SerialNumber")
        String SerialNumber;
        @SerializedName("PublicKey")
        String PublicKey;
        @SerializedName("PublicKeyType")
        String PublicKeyType;
        @SerializedName("KeyLength")
        int KeyLength;
        @SerializedName("ValidFrom")
        String ValidFrom;
        @SerializedName("ValidTo")
        String ValidTo;
        @SerializedName("ThumbPrint")
        String ThumbPrint;
        @SerializedName("SignatureHashAlgorithm")
        String SignatureHashAlgorithm;

        /**
         * Parsing failures are caught and printed, leaving every string field null and KeyLength
         * at 0. Gson then writes a Chain that contains only KeyLength.
         */
        public Chain(String signValue) {
            try {
                if (!signValue.isEmpty()) {
                    // Uses the basic Base64 decoder, which throws IllegalArgumentException on line
                    // breaks or any character outside its alphabet; that exception lands in the
                    // catch below.
                    byte[] decodedBytes = Base64.getDecoder().decode(signValue);
                    InputStream in = new ByteArrayInputStream(decodedBytes);
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(in);
                    CertStatus = "";
                    Version = String.valueOf(cert.getVersion());
                    // SignerName and SubjectName both describe the certificate subject, one read
                    // through the X500 principal and the other through the DN accessor.
                    SignerName = cert.getSubjectX500Principal().getName();
                    IssuerName = cert.getIssuerDN().getName();
                    // getIssuerUniqueID and getSubjectUniqueID return null when the certificate
                    // lacks that optional field, so the helper receives null in that case.
                    IssuerUniqueID = Utilities.booleanArrayToHex(cert.getIssuerUniqueID());
                    SubjectName = cert.getSubjectDN().getName();
                    SubjectUniqueID = Utilities.booleanArrayToHex(cert.getSubjectUniqueID());
                    SerialNumber = cert.getSerialNumber().toString();
                    PublicKey = Utilities.byteArrayToHex(cert.getPublicKey().getEncoded());
                    PublicKeyType = cert.getPublicKey().getAlgorithm();
                    KeyLength = Utilities.getKeyLength(cert);
                    // The validity dates use Date.toString, so their text follows the device's
                    // default time zone.
                    ValidFrom = cert.getNotBefore().toString();
                    ValidTo = cert.getNotAfter().toString();
                    ThumbPrint = Utilities.getThumbprint(cert, "SHA-1");
                    SignatureHashAlgorithm = cert.getSigAlgName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
