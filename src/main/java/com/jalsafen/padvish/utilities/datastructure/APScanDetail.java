package com.jalsafen.padvish.utilities.datastructure;

/**
 * result and flags start at 0; malwareName stays null until set, so getMalwareName can return
 * null.
 */
public class APScanDetail {
    // region String (public)

    public String getMalwareName() {
        return malwareName;
    }

    // endregion String

    // region void (public)

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMalwareName(String malwareName) {
        this.malwareName = malwareName;
    }

    public void setResult(int result) {
        this.result = result;
    }

    // endregion void

    // region Integers (private)

    private int result = 0;
    private int flags = 0;

    // endregion Integers

    // region Strings (private)

    private String malwareName;

    // endregion Strings

    // region Arrays (private)

    private int[] resultAndFlags = new int[]{
            0, 0
    };

    // endregion Arrays
}
