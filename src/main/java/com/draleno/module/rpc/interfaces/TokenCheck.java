package com.draleno.module.rpc.interfaces;

/**
 * Told when the backend answers that the request's token is missing or no longer valid.
 */
public interface TokenCheck {
    void onTokenInvalid();
}
