/*
 * Property type identifiers; only constant names are declared, with no values or behaviour
 * attached.
 */
package com.project.vivareal.core.enums;

public enum PropertyTypeId {
    APART,
    APARTMENT,
    HOME,
    SOBRADO,
    CONDO,
    LOTE,
    COBERTURA,
    KITNET,
    AGRI,
    BODEGA,
    BUSINESS,
    CONSULTORIO,
    DUPLEX,
    EDICOM,
    EDIRES,
    FINCA,
    FLAT,
    LOCAL,
    OFFICE
}
