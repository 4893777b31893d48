package com.jalsafen.padvish.utilities.enums;

/**
 * Verdict on one visited link. The _BLACK and _TRUSTED values mark a SAFE or FRAUD link the user
 * has put in the black or trusted list. The number is what anti_phishing_transaction_table stores.
 */
public enum AntiPhishingTransactionType {
    SAFE(0),
    FRAUD(1),
    SAFE_BLACK(2),
    SAFE_TRUSTED(3),
    FRAUD_BLACK(4),
    FRAUD_TRUSTED(5);

    private final int value;

    AntiPhishingTransactionType(int value) {
        this.value = value;
    }

    public static int transactionToValue(AntiPhishingTransactionType transactionType) {
        return transactionType.value;
    }

    /**
     * A number that no type carries reads back as null.
     */
    public static AntiPhishingTransactionType fromValue(int value) {
        for (AntiPhishingTransactionType type : values()) {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
