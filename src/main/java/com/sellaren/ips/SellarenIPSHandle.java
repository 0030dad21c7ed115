package com.sellaren.ips;

/**
 * API for managing the lifecycle of the IPS SDK
 */
public interface SellarenIPSHandle extends SellarenIPS {

    /**
     * Detach this handle from SDK and stop SDK operations if that was the only handle attached
     */
    void detach();

}
