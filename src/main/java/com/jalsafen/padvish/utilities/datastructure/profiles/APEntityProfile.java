/*
 * Serializable base for a detected item, holding its hashes, malware flag, type, severity and
 * description. Each subclass decides how erase removes the item and reports the outcome as a
 * ThreeWayAnswer.
 */
package com.jalsafen.padvish.utilities.datastructure.profiles;

import android.content.Context;

import com.jalsafen.padvish.utilities.enums.EntityProfileType;
import com.jalsafen.padvish.utilities.enums.ThreeWayAnswer;

import java.io.Serializable;

public abstract class APEntityProfile implements Serializable {

    /**
     * The fields are public as well as settable, so callers can bypass the setters. The hash
     * builders are stored by reference, so later appends made by the caller show up here.
     */
    public StringBuilder md5;

    public StringBuilder sha1;

    public StringBuilder sha256;

    /**
     * This field is boxed, but the constructor always sets it from a primitive, so it is non-null
     * unless something assigns the field directly.
     */
    public Boolean malware;

    public EntityProfileType type;

    public String severity;

    public String desc;

    public APEntityProfile(StringBuilder md5, StringBuilder sha1, StringBuilder sha256, boolean malware, EntityProfileType type, String severity, String desc) {
        setMd5(md5);
        setSha1(sha1);
        setSha256(sha256);
        setType(type);
        setSeverity(severity);
        setDesc(desc);
        setMalware(malware);
    }

    public abstract ThreeWayAnswer erase(Context context);

    public String getDesc() {
        return desc;
    }

    public StringBuilder getMd5() {
        return md5;
    }

    public StringBuilder getSha1() {
        return sha1;
    }

    public StringBuilder getSha256() {
        return sha256;
    }

    public EntityProfileType getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMalware(boolean malware) {
        this.malware = malware;
    }

    public void setMd5(StringBuilder md5) {
        this.md5 = md5;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setSha1(StringBuilder sha1) {
        this.sha1 = sha1;
    }

    public void setSha256(StringBuilder sha256) {
        this.sha256 = sha256;
    }

    public void setType(EntityProfileType type) {
        this.type = type;
    }
}
