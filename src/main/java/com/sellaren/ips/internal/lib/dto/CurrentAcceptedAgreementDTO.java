/*
 * A plain bean that pairs an agreement's name with its URL. The getters and setters store and
 * return references without validation, so nulls pass through.
 */
package com.sellaren.ips.internal.lib.dto;

public class CurrentAcceptedAgreementDTO {
    private String agreementName;
    private String agreementUrl;

    public String getAgreementName() {
        return this.agreementName;
    }

    public String getAgreementUrl() {
        return this.agreementUrl;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }
}
