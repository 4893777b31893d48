package com.jalsafen.padvish.utilities.fr.xgouchet.axml.customized;

/**
 * One attribute of a binary XML element: its local name and its value as text.
 */
public class Attribute {
    private final String name;
    private final String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
