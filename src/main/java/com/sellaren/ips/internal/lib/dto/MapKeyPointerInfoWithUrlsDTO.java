/*
 * Jackson-mapped record for one map key. It holds the key's kind, its data, and several URL and
 * version-id strings, all in public fields that stay null when absent.
 */
package com.sellaren.ips.internal.lib.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MapKeyPointerInfoWithUrlsDTO {

    /**
     * Each constant reads and writes as its own name.
     */
    public enum MapKeyType {
        @JsonProperty("INSTALLATION") INSTALLATION,
        @JsonProperty("POSITIONING") POSITIONING
    }

    @JsonProperty("mapKey")
    public String mapKey;

    @JsonProperty("mapKeyType")
    public MapKeyType mapKeyType;

    @JsonProperty("data")
    public MapKeyDataDTO data;

    @JsonProperty("slnrUrl")
    public String slnrUrl;

    @JsonProperty("slnrVersionId")
    public String slnrVersionId;

    @JsonProperty("sliUrl")
    public String sliUrl;

    @JsonProperty("sliVersionId")
    public String sliVersionId;

    @JsonProperty("slrt1Url")
    public String slrt1Url;
}
