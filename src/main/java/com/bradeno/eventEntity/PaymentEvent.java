/*
 * Event holding a shopping code and a flag named isSendSelectPage, both set once in the
 * constructor and only read back after that.
 */
package com.bradeno.eventEntity;

public class PaymentEvent {
    private String shoppingCode;
    private boolean isSendSelectPage;

    public PaymentEvent(String shoppingCode, boolean isSendSelectPage) {
        this.shoppingCode = shoppingCode;
        this.isSendSelectPage = isSendSelectPage;
    }

    public String getShoppingCode() {
        return shoppingCode;
    }

    public boolean isSendSelectPage() {
        return isSendSelectPage;
    }
}
