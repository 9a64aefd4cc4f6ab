/*
 * Groups four integer identifiers for one user, drama and season.
 */
package com.calbevio.com.pk.TestModel

data class FetchVideosRequest(
    val user_id : Int,
    val drama_id: Int,
    val season_id: Int,
    val season_number: Int
)
