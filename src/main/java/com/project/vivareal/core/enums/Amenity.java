package com.project.vivareal.core.enums;

/**
 * Amenity codes of the listings API and the names shown for them. Codes without a name of their
 * own are shown as OTHERS.
 */
public enum Amenity {
    POOL("Piscina"),
    BARBECUE_GRILL("Churrasqueira"),
    FURNISHED("Mobiliado"),
    GYM("Academia"),
    ELEVATOR("Elevador"),
    GATED_COMMUNITY("Condomínio fechado"),
    BACKYARD("Quintal"),
    BALCONY("Sacada"),
    GOURMET_BALCONY("Varanda Gourmet"),
    GARAGE("Garagem"),
    AIR_CONDITIONING("Ar condicionado"),
    GOURMET_SPACE("Espaço Gourmet"),
    KITCHEN("Cozinha"),
    SERVICE_AREA("Área de serviço"),
    GARDEN("Jardim"),
    SECURITY_24_HOURS("Segurança 24 horas"),
    PARTY_HALL("Salão de festas"),
    SPORTS_COURT("Quadra poliesportiva"),
    PLAYGROUND("Playground"),
    OTHERS("Outros");

    public final String amenity;

    Amenity(String amenity) {
        this.amenity = amenity;
    }


    /**
     * Matches the code case-insensitively; null or an unknown code gives OTHERS.
     */
    public static Amenity findByValue(String value) {
        if (value != null) {
            for (Amenity item : values()) {
                if (item.name().equalsIgnoreCase(value)) {
                    return item;
                }
            }
        }
        return OTHERS;
    }
}
