/*
 * Event holding one shopping code, set in the constructor and read back through its getter.
 */
package com.bradeno.eventEntity;

public class RefundEvent {
    private String shoppingCode;

    public RefundEvent(String shoppingCode) {
        this.shoppingCode = shoppingCode;
    }

    public String getShoppingCode() {
        return shoppingCode;
    }
}
