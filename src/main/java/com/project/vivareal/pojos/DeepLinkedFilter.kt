package com.project.vivareal.pojos

/**
 * The search a deep link asks for: a location path such as "BR>Sao Paulo>NULL>Sao Paulo>Centro"
 * with its coordinates (sent as text), and the filter values of the link.
 */
class DeepLinkedFilter(
    private val location: String?,
    latitude: String?,
    longitude: String?
) {
    val latitude: Double? = latitude?.toDoubleOrNull()
    val longitude: Double? = longitude?.toDoubleOrNull()

    var propertyTypeId: String? = null
    var bussiness: String? = null
    var bathroomsFrom: Int = 0
    var garagesFrom: Int = 0
    var roomsFrom: Int = 0
    var initialPrice: String? = null
    var finalPrice: String? = null
    var areaFrom: Int = 0
    var areaUpTo: Int = 0
    var isDevelopment: Boolean = false

    fun getLocationId(): String? = location

    /**
     * The last part of the path: "BR>Sao Paulo>NULL>Sao Paulo>Centro" gives "Centro".
     */
    fun locationName(): String? = location?.split(">")?.lastOrNull { it.isNotBlank() && it != "NULL" }
}
