/*
 * Holds a major.minor.build version that can be parsed from a dotted string and ordered against
 * another version by comparing their padded digit strings; toString returns that same string.
 */
package com.jalbebex.devcomm.models;

public class FirmwareVersion implements Comparable<FirmwareVersion> {

    int major, minor, build;

    public FirmwareVersion(int major, int minor, int build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
    }

    /**
     * Compares two versions by their zero-padded "%02d%02d%02d" representations.
     */
    @Override
    public int compareTo(FirmwareVersion another) {

        // Each part is padded to two digits, so 1.2.3 becomes "010203" and 1.10.0 becomes
        // "011000", and the two then compare character by character.
        String myVersion = String.format("%02d%02d%02d", major, minor, build);
        String anotherVersion = String.format("%02d%02d%02d", another.major, another.minor, another.build);

        return myVersion.compareTo(anotherVersion);
    }

    public FirmwareVersion fromString (String version_string) {

        // Parts after the third are ignored; fewer than three parts, or a part that is not a
        // number, makes parsing throw.
        final String[] vals = version_string.split("\\.");

        final int major = Integer.parseInt(vals[0]);
        final int minor = Integer.parseInt(vals[1]);
        final int build = Integer.parseInt(vals[2]);

        return new FirmwareVersion(major, minor, build);
    }

    @Override
    public String toString() {
        return String.format("%02d%02d%02d", major, minor, build);
    }
}
