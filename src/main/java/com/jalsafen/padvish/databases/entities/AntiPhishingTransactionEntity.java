/*
 * Records one anti-phishing event: its type, the domain, web address and network IP involved, when
 * it happened, and the browser name and package seen. Everything but the key is fixed at
 * construction, and afterwards only the transaction type can change. The key alone decides
 * equality and hash.
 */
package com.jalsafen.padvish.databases.entities;

import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;

import java.util.Date;
import java.util.Objects;

public class AntiPhishingTransactionEntity {
    /**
     * The constructor does not set it, so it reads 0 until setKey runs.
     */
    private int key;
    private AntiPhishingTransactionType transactionType;
    private String domainName;
    private String webAddress;
    private String networkIP;
    private Date occurrenceTime;
    private String browserName;
    private String browserPackageName;

    //constructor
    public AntiPhishingTransactionEntity(AntiPhishingTransactionType transactionType, String domainName, String webAddress, String networkIP, Date occurrenceTime, String browserName, String browserPackageName) {
        this.transactionType = transactionType;
        this.domainName = domainName;
        this.webAddress = webAddress;
        this.networkIP = networkIP;
        this.occurrenceTime = occurrenceTime;
        this.browserName = browserName;
        this.browserPackageName = browserPackageName;
    }
    //constructor

    //equals and hashCode
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof AntiPhishingTransactionEntity))
            return false;

        if (obj == this)
            return true;

        AntiPhishingTransactionEntity other = (AntiPhishingTransactionEntity) obj;
        // Only keys are compared, so records with different domains or times but the same key,
        // including two unkeyed ones at 0, count as equal.
        return (getKey() == other.getKey());
    }

    @Override
    public int hashCode() {
        // Goes through getKey rather than the field, which gives the same value; key 7 hashes to
        // 31 + 7 = 38.
        return Objects.hash(getKey());
    }
    //equals and hashCode

    //getter and setter
    public String getBrowserName() {
        return browserName;
    }

    public String getBrowserPackageName() {
        return browserPackageName;
    }

    public String getDomainName() {
        return domainName;
    }

    public int getKey() {
        return key;
    }

    public String getNetworkIP() {
        return networkIP;
    }

    public Date getOccurrenceTime() {
        return occurrenceTime;
    }

    public AntiPhishingTransactionType getTransactionType() {
        return transactionType;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setTransactionType(AntiPhishingTransactionType transactionType) {
        this.transactionType = transactionType;
    }
    //getter and setter
}
