/*
 * Holds whether a company has accepted its latest terms, along with the agreement name, the
 * company name and the file name of the latest terms. Each private field has one getter and one
 * setter with no checks, so null or empty values pass through unchanged.
 */
package com.sellaren.ips.internal.lib.dto;

public class AcceptedTermsAndConditionsDTO {
    private String agreementName;
    private String companyName;
    private boolean hasAcceptedLatestToc;
    private String latestTermsAndConditionsFilename;

    public String getAgreementName() {
        return this.agreementName;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getLatestTermsAndConditionsFilename() {
        return this.latestTermsAndConditionsFilename;
    }

    /**
     * The is-prefixed getter makes bean introspection report the property as hasAcceptedLatestToc.
     */
    public boolean isHasAcceptedLatestToc() {
        return this.hasAcceptedLatestToc;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setHasAcceptedLatestToc(boolean hasAcceptedLatestToc) {
        this.hasAcceptedLatestToc = hasAcceptedLatestToc;
    }

    public void setLatestTermsAndConditionsFilename(String latestTermsAndConditionsFilename) {
        this.latestTermsAndConditionsFilename = latestTermsAndConditionsFilename;
    }
}
