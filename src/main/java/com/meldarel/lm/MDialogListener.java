/*
 * Listener type with two no-argument callbacks, onYes and onNO, for implementers to supply.
 */
package com.meldarel.lm;

public interface MDialogListener {
    void onYes();
    void onNO();
}
