package com.jalsafen.padvish.APLicenseManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class APLicenseManagerConnectionTest {
    private static final String MASK = "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX";
    private final APLicenseManagerConnection connection = new APLicenseManagerConnection();

    @Test
    public void serialMustHaveTheMasksForm() {
        assertTrue(connection.ValidateSerialNumber(MASK, "AB12C-34DEF-5GH67-IJ89K-LMN01"));
        assertFalse(connection.ValidateSerialNumber(MASK, "AB12C-34DEF-5GH67-IJ89K-LMN0"));
        assertFalse(connection.ValidateSerialNumber(MASK, "AB12C_34DEF-5GH67-IJ89K-LMN01"));
        assertFalse(connection.ValidateSerialNumber(MASK, "AB12C-34DEF-5GH67-IJ89K-LMN0!"));
    }
}
