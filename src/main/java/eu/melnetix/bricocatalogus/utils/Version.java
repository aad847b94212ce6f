/*
 * Parses and orders dotted version numbers part by part as integers, treating missing trailing
 * parts as 0, so 1.2 compares equal to 1.2.0. toString prints only the parts held, so equal
 * versions can print differently.
 */
package eu.melnetix.bricocatalogus.utils;

/**
 * A dotted version number such as 1.2.3; missing parts count as 0.
 */
public class Version implements Comparable<Version> {

    private final int[] _parts;

    public Version(int... parts) {
        _parts = parts.clone();
    }

    public static Version fromString(String version) {
        // Every dot-separated piece must parse as an int, so "1.x" or "1..2" throws
        // NumberFormatException.
        String[] strings = version.trim().split("\\.");
        int[] parts = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            parts[i] = Integer.parseInt(strings[i]);
        }
        return new Version(parts);
    }

    @Override
    public int compareTo(Version other) {
        int length = Math.max(_parts.length, other._parts.length);
        for (int i = 0; i < length; i++) {
            // The comparison is numeric, not textual: 1.10 against 1.9 compares 10 with 9 and
            // returns a positive value.
            int difference = Integer.compare(part(i), other.part(i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private int part(int index) {
        return index < _parts.length ? _parts[index] : 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < _parts.length; i++) {
            builder.append(i == 0 ? "" : ".").append(_parts[i]);
        }
        return builder.toString();
    }
}
