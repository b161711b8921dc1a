package com.jalbebex.registration;

public class Util {

    /**
     * True when the dotted version a is greater than b, part by part as numbers: "01.19.96" is
     * greater than "01.19.95". An unreadable version is greater than nothing.
     */
    public static boolean isThisVersionGreaterThan(String a, String b) {
        try {
            String[] partsA = a.split("\\.");
            String[] partsB = b.split("\\.");
            for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
                int partA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
                int partB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
                if (partA != partB) {
                    return partA > partB;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }
}
