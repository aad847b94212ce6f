/*
 * The two page orientations, portrait first in declaration order.
 */
package eu.melnetix.bricocatalogus.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE,
}
