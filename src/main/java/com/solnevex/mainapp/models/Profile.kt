/*
 * Holds a member profile that Moshi decodes from JSON with the adapter generated from the
 * JsonClass annotation, one constructor parameter per key. Every property is nullable, so a
 * missing or null key leaves that property null instead of failing the parse. Every property
 * except changePassword is var and can be reassigned after decoding.
 */
package com.solnevex.mainapp.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The key giveName feeds the property givenName, so the JSON spelling and the Kotlin name differ
 * there. englishName is the only parameter with a default: a missing englishName key yields an
 * empty string, while an explicit null yields null. multipassIdentifier is typed Any?, so it
 * receives whatever shape the JSON holds, such as a string, a number as Double, a map or a list.
 */
@JsonClass(generateAdapter = true)
data class Profile(
	@Json(name = "anniversaryDate")
	var anniversaryDate: String?,
	@Json(name = "approvedDate")
	var approvedDate: String?,
	@Json(name = "couponRewarded")
	var couponRewarded: String?,
	@Json(name = "custInfoModiDate")
	var custInfoModiDate: String?,
	@Json(name = "dob")
	var dob: String?,
	@Json(name = "email")
	var email: String?,
	@Json(name = "englishName")
	var englishName: String? = "",
	@Json(name = "familyName")
	var familyName: String?,
	@Json(name = "giveName")
	var givenName: String?,
	@Json(name = "loyaltyMax")
	var loyaltyMax: Int?,
	@Json(name = "memberType")
	var memberType: String?,
	@Json(name = "memberUpgradePts")
	var memberUpgradePts: Int?,
	@Json(name = "mobileAppDownload")
	var mobileAppDownload: String?,
	@Json(name = "mobileNo")
	var mobileNo: String?,
	@Json(name = "contactNo")
	var contactNo: String?,
	@Json(name = "multipassIdentifier")
	var multipassIdentifier: Any?,
	@Json(name = "otherId")
	var otherId: String?,
	@Json(name = "schemeEffectDate")
	var schemeEffectDate: String?,
	@Json(name = "schemeName")
	var schemeName: String?,
	@Json(name = "storedValue")
	var storedValue: Double?,
	@Json(name = "upgradeRequired")
	var upgradeRequired: Int?,
	@Json(name = "accountNumber")
	var accountNumber: String?,
	@Json(name = "asOfDate")
	var asOfDate: String?,
	@Json(name = "nationality")
	var nationality: String?,
	@Json(name = "ytdSpending")
	var ytdSpending: Double?,
	@Json(name = "country")
	var country: String?,
	@Json(name = "maritalStatus")
	var maritalStatus: String?,
	@Json(name = "district")
	var district: String?,
	@Json(name = "householdSize")
	var householdSize: String?,
	@Json(name = "childrenNo")
	var childrenNo: String?,
	@Json(name = "income")
	var income: String?,
	@Json(name = "interests")
	var interests: List<String>?,
	@Json(name = "address1")
	var address1: String?,
	@Json(name = "address2")
	var address2: String?,
	@Json(name = "address3")
	var address3: String?,
	@Json(name = "education")
	var education: String?,
	@Json(name = "occupation")
	var occupation: String?,
	@Json(name = "promotionFlag")
	var promotionFlag: String?,

	@Json(name = "contactNoCtyCode")
	var contactNoCtyCode: String?,

	@Json(name = "mobileNoCtyCode")
	var mobileNoCtyCode: String?,

	@Json(name = "title")
	var title: String?,

	@Json(name = "logging")
	var logging: String?,

	@Json(name = "changePassword")
	val changePassword: Boolean?
)
