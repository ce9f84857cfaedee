// Stand-in for the Material date picker whose confirm click ActionClickListener kind 4 handles;
// that click ends in throw null.
package com.google.android.material.datepicker;

public class MaterialDatePicker {
    /** The picker's step before the click's throw null; this app keeps no date to hand on. */
    public void L() {
    }
}
