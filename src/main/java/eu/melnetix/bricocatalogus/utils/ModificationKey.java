package eu.melnetix.bricocatalogus.utils;

/**
 * A key that grants the right to modify a model; keys compare by identity.
 */
public class ModificationKey {
}
