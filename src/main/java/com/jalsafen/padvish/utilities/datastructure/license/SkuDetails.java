/*
 * An immutable value type that describes a purchasable product by title, price, code and validity
 * period. Its equality, hashing and text all come from one ordered array of its field values.
 */
package com.jalsafen.padvish.utilities.datastructure.license;

import java.util.Arrays;

public final class SkuDetails {

    private final String title;

    private final String price;

    private final String code;

    private final long validityPeriodLength;

    public SkuDetails(String title, String price, String code, long validityPeriodLength) {
        this.title = title;
        this.price = price;
        this.code = code;
        this.validityPeriodLength = validityPeriodLength;
    }

    /**
     * The array order is a contract with toString, which pairs each entry by index with its name
     * list. The long is boxed, so equals compares it by value.
     */
    private Object[] fieldValues() {
        return new Object[]{title, price, code, validityPeriodLength};
    }

    public String code() {
        return code;
    }

    @Override
    public final boolean equals(Object o) {
        // An exact class check is enough because the class is final and can have no subclass.
        if (o != null && SkuDetails.class == o.getClass()) {
            SkuDetails that = (SkuDetails) o;
            return Arrays.equals(fieldValues(), that.fieldValues());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 31 * Arrays.hashCode(fieldValues()) + SkuDetails.class.hashCode();
    }


    public String price() {
        return price;
    }

    public String title() {
        return title;
    }

    @Override
    public final String toString() {
        Object[] _fieldValues = fieldValues();
        // For title A, price 10, code c1 and period 30, the result is SkuDetails[title=A,
        // price=10, code=c1, validityPeriodLength=30]. Adding a field means updating this name
        // list and fieldValues in the same order.
        String[] _fieldNames = "title;price;code;validityPeriodLength".isEmpty() ? new String[0] : "title;price;code;validityPeriodLength".split(";");

        StringBuilder s = new StringBuilder("SkuDetails[");
        for (int i = 0; i < _fieldNames.length; i++) {
            s.append(_fieldNames[i]).append("=").append(_fieldValues[i]);
            if (i != _fieldNames.length - 1) {
                s.append(", ");
            }
        }
        return s.append("]").toString();
    }

    public long validityPeriodLength() {
        return validityPeriodLength;
    }
}
