/*
 * Write-only holder for three tag values: each setter stores its camel-case argument in the field
 * Gson writes as tag_id, tag_mac or tag_type. With no getters, the values leave only through
 * serialization.
 */
package base.hubble.command;

import com.google.gson.annotations.SerializedName;

/**
 * Gson payload for "tag_attributes".
 */
public class CommandTagAttributes {

    @SerializedName("tag_id")
    private String tag_id;

    @SerializedName("tag_mac")
    private String tag_mac;

    @SerializedName("tag_type")
    private String tag_type;

    public void setTagId(String tagId) {
        this.tag_id = tagId;
    }

    public void setTagMac(String tagMac) {
        this.tag_mac = tagMac;
    }

    public void setTagType(String tagType) {
        this.tag_type = tagType;
    }
}
