/*
 * Lists the 27 federative units, each with its display name and two-letter abbreviation, and looks
 * a unit up by its full name.
 */
package com.project.vivareal.core.enums;

/**
 * The Brazilian states with their two-letter abbreviations.
 */
public enum BrazilianStates {
    ACRE("Acre", "AC"),
    ALAGOAS("Alagoas", "AL"),
    AMAPA("Amapá", "AP"),
    AMAZONAS("Amazonas", "AM"),
    BAHIA("Bahia", "BA"),
    CEARA("Ceará", "CE"),
    DISTRITO_FEDERAL("Distrito Federal", "DF"),
    ESPIRITO_SANTO("Espírito Santo", "ES"),
    GOIAS("Goiás", "GO"),
    MARANHAO("Maranhão", "MA"),
    MATO_GROSSO("Mato Grosso", "MT"),
    MATO_GROSSO_DO_SUL("Mato Grosso do Sul", "MS"),
    MINAS_GERAIS("Minas Gerais", "MG"),
    PARA("Pará", "PA"),
    PARAIBA("Paraíba", "PB"),
    PARANA("Paraná", "PR"),
    PERNAMBUCO("Pernambuco", "PE"),
    PIAUI("Piauí", "PI"),
    RIO_DE_JANEIRO("Rio de Janeiro", "RJ"),
    RIO_GRANDE_DO_NORTE("Rio Grande do Norte", "RN"),
    RIO_GRANDE_DO_SUL("Rio Grande do Sul", "RS"),
    RONDONIA("Rondônia", "RO"),
    RORAIMA("Roraima", "RR"),
    SANTA_CATARINA("Santa Catarina", "SC"),
    SAO_PAULO("São Paulo", "SP"),
    SERGIPE("Sergipe", "SE"),
    TOCANTINS("Tocantins", "TO");

    /**
     * Holds the accented Portuguese name that getStateByName compares against.
     */
    public final String stateName;
    public final String abbreviation;

    BrazilianStates(String stateName, String abbreviation) {
        this.stateName = stateName;
        this.abbreviation = abbreviation;
    }


    /**
     * Matches the full name, ignoring case; null or an unknown name gives null.
     */
    public static BrazilianStates getStateByName(String name) {
        if (name != null) {
            for (BrazilianStates state : values()) {
                // Only the input is trimmed, and the comparison keeps accents: " são paulo " gives
                // SAO_PAULO, but "Sao Paulo" gives null.
                if (state.stateName.equalsIgnoreCase(name.trim())) {
                    return state;
                }
            }
        }
        // Callers must handle null. Abbreviations such as "SP" also end here, because only full
        // names are compared.
        return null;
    }
}
