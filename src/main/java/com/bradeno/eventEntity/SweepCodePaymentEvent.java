/*
 * Event holding one code string, set at construction and read back through getCode.
 */
package com.bradeno.eventEntity;

public class SweepCodePaymentEvent {
    private String code;

    public SweepCodePaymentEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
