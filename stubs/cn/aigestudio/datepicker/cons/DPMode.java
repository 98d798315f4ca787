// Stand-in for DatePicker 2.2.0 (cn.aigestudio.datepicker) cn.aigestudio.datepicker.cons.DPMode (library not served by any registry).
package cn.aigestudio.datepicker.cons;

/** Selection mode; SINGLE hands back one tapped day. */
public enum DPMode {
    SINGLE
}
