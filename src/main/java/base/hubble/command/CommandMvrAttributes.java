/*
 * Write-only holder: the setters fill grid and zone, which Gson writes under the same key names,
 * and a field never set stays null.
 */
package base.hubble.command;

import com.google.gson.annotations.SerializedName;

/**
 * Gson payload for "mvr_toggle_attributes".
 */
public class CommandMvrAttributes {

    @SerializedName("grid")
    private String grid;

    @SerializedName("zone")
    private String zone;

    public void setGrid(String grid) {
        this.grid = grid;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
