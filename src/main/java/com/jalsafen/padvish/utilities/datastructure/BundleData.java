/*
 * Holds one signature database row. Static sets shared by all instances record every app name,
 * package name and hash value that the setters have assigned. Each tracked setter removes the
 * instance's old value from its set before adding the new one. Equality and hashing use only the
 * package name, so two rows with the same package count as one in a set.
 */
package com.jalsafen.padvish.utilities.datastructure;

import com.jalsafen.padvish.utilities.enums.EntityProfileType;

import java.util.HashSet;
import java.util.Set;

public class BundleData{
    private String appName;
    private String packageName;
    private String version;
    private String md5;
    private String sha1;
    private String sha256;
    private EntityProfileType type;
    private String alias;
    private String description;
    private String severity;
    private String etc;
    /**
     * Static and not cleared anywhere in this class, so values from every instance built stay
     * here.
     */
    private static Set<String> appNamesInBundle = new HashSet<>();
    private static Set<String> packageNamesInBundle = new HashSet<>();
    private static Set<String> md5sInBundle = new HashSet<>();
    private static Set<String> sha1sInBundle = new HashSet<>();
    private static Set<String> sha256sInBundle = new HashSet<>();

    public static Set<String> getAppNamesInBundle() {
        return appNamesInBundle;
    }

    public BundleData(String appName, String packageName, String version, String md5
            , String sha1, String sha256, EntityProfileType type, String alias
            , String description, String severity, String etc){
        // Checked before any setter runs, so a rejected row leaves the static sets untouched;
        // throw null raises a NullPointerException.
        if (!(type.equals(EntityProfileType.APP) || type.equals(EntityProfileType.FILE))){
            //ToDo throw supported exception
            throw null;
        }
        // ToDo check input string for correct input
        setAppName(appName);
        setPackageName(packageName);
        setVersion(version);
        setMd5(md5);
        setSha1(sha1);
        setSha256(sha256);
        setType(type);
        setAlias(alias);
        setDescription(description);
        setSeverity(severity);
        setEtc(etc);
    }

    public boolean equals(Object bundleData){
        if (!(bundleData instanceof BundleData)) return false;
        // Compares package names only, so rows that differ in hashes or version are equal when
        // their packages match; hashCode below agrees with this.
        return packageName.equals(((BundleData)bundleData).getPackageName());
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSha1() {
        return sha1;
    }

    public String getSha256() {
        return sha256;
    }

    public int hashCode(){
        return packageName.hashCode();
    }

    public void setAlias(String alias) {
        // Null becomes the empty string here and in every other string setter, so the string
        // getters never return null.
        this.alias = (alias != null) ? alias : "";
    }

    public void setAppName(String appName) {
        // On the first call the field is still null, so the removal does nothing; on later calls
        // the previous name leaves the shared set.
        appNamesInBundle.remove(this.appName);
        this.appName = (appName != null) ? appName : "";
        appNamesInBundle.add(this.appName);
    }

    public void setDescription(String description) {
        this.description = (description != null) ? description : "";
    }

    public void setEtc(String etc) {
        this.etc = (etc != null) ? etc : "";
    }

    public void setMd5(String md5) {
        md5sInBundle.remove(this.md5);
        this.md5 = (md5 != null) ? md5 : "";
        md5sInBundle.add(this.md5);
    }

    public void setPackageName(String packageName) {
        packageNamesInBundle.remove(this.packageName);
        this.packageName = (packageName != null) ? packageName : "";
        packageNamesInBundle.add(this.packageName);
    }

    public void setSeverity(String severity) {
        this.severity = (severity != null) ? severity : "";
    }

    public void setSha1(String sha1) {
        sha1sInBundle.remove(this.sha1);
        this.sha1 = (sha1 != null) ? sha1 : "";
        sha1sInBundle.add(this.sha1);
    }

    public void setSha256(String sha256) {
        sha256sInBundle.remove(this.sha256);
        this.sha256 = (sha256 != null) ? sha256 : "";
        sha256sInBundle.add(this.sha256);
    }

    public void setType(EntityProfileType type) {
        // Re-checks the type for calls made after construction. Anything other than APP or FILE
        // leaves the field unchanged and throws a NullPointerException.
        if (type.equals(EntityProfileType.APP) || type.equals(EntityProfileType.FILE)){
            this.type = type;
        }else{
            //ToDo throw supported exception
            throw null;
        }
    }

    public void setVersion(String version) {
        this.version = (version != null) ? version : "";
    }
}
