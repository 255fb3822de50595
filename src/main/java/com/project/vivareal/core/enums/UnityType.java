/*
 * Enumerates the 17 unit types, each with its display text, its URL segment, a commercial flag and
 * whether developments can be filtered by it. valuesForDevelopments filters the constants by that
 * last flag. toString makes the display text what adapters and string concatenation show.
 */
package com.project.vivareal.core.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Unit types of the listings API. description is the name shown to the user (and toString), url
 * the path segment of the type in listing URLs.
 */
public enum UnityType {
    /**
     * The arguments are, in order: description, url, isCommercialProperty and forDevelopments.
     */
    APARTMENT("Apartamento", "apartamento_residencial", false, true),
    HOME("Casa", "casa_residencial", false, true),
    TWO_STORY_HOUSE("Sobrado", "sobrado_residencial", false, true),
    CONDOMINIUM("Casa de condomínio", "condominio_residencial", false, true),
    PENTHOUSE("Cobertura", "cobertura_residencial", false, true),
    FLAT("Flat", "flat_residencial", false, true),
    KITNET("Kitnet", "kitnet_residencial", false, true),
    RESIDENTIAL_BUILDING("Prédio residencial", "edificio-residencial_comercial", false, false),
    RESIDENTIAL_ALLOTMENT_LAND("Lote / Terreno", "lote-terreno_residencial", false, true),
    FARM("Chácara / Fazenda", "granja_residencial", false, false),
    COMMERCIAL_PROPERTY("Ponto comercial / Loja", "ponto-comercial_comercial", true, true),
    OFFICE("Sala comercial / Consultório", "consultorio_comercial", true, true),
    BUSINESS("Imóvel comercial", "imovel-comercial_comercial", true, false),
    SHED_DEPOSIT_WAREHOUSE("Galpão / Depósito", "galpao_comercial", true, false),
    COMMERCIAL_BUILDING("Prédio comercial", "edificio-comercial_comercial", true, false),
    COMMERCIAL_ALLOTMENT_LAND("Terreno comercial", "lote-terreno_comercial", true, false),
    PARKING_SPACE("Garagem", "box-garagem_comercial", true, false);

    public final String description;
    public final String url;
    public final boolean isCommercialProperty;
    /**
     * Private and read only by valuesForDevelopments.
     */
    private final boolean forDevelopments;

    UnityType(String description, String url, boolean isCommercialProperty, boolean forDevelopments) {
        this.description = description;
        this.url = url;
        this.isCommercialProperty = isCommercialProperty;
        this.forDevelopments = forDevelopments;
    }


    /**
     * The types a development (launch) can be filtered by, in enum order.
     */
    public static UnityType[] valuesForDevelopments() {
        // Ten of the seventeen types pass: the seven from APARTMENT to KITNET, plus
        // RESIDENTIAL_ALLOTMENT_LAND, COMMERCIAL_PROPERTY and OFFICE.
        List<UnityType> result = new ArrayList<>();
        for (UnityType item : values()) {
            if (item.forDevelopments) {
                result.add(item);
            }
        }
        // A new array is built on each call, so callers may change it without affecting the enum.
        return result.toArray(new UnityType[0]);
    }

    @Override
    public String toString() {
        // name() still gives the constant's name; toString gives only the display text.
        return description;
    }
}
