// Stand-in for the Material date picker whose confirm click ActionClickListener kind 4 handles;
// that click ends in the first commit's throw null.
package com.google.android.material.datepicker;

public class m_2 {
    /** The picker's step before the first commit's throw null; this app keeps no date to hand on. */
    public void L() {
    }
}
