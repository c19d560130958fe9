/*
 * Holds nine nullable lists of ProfileOption, one under each JSON key given by its @Json name. The
 * key for the interest list is the singular interest. Each list element is an id and name object
 * read with ProfileOption's adapter.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileOptionsGroup(
    @Json(name = "title")
    val title: List<ProfileOption>?,
    @Json(name = "maritalStatus")
    val maritalStatus: List<ProfileOption>?,
    @Json(name = "country")
    val country: List<ProfileOption>?,
    @Json(name = "interest")
    val interest: List<ProfileOption>?,
    @Json(name = "nationality")
    val nationality: List<ProfileOption>?,
    @Json(name = "income")
    val income: List<ProfileOption>?,
    @Json(name = "childrenNo")
    val childrenNo: List<ProfileOption>?,
    @Json(name = "householdSize")
    val householdSize: List<ProfileOption>?,
    @Json(name = "district")
    val district: List<ProfileOption>?
)
