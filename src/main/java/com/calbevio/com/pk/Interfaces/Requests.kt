/*
 * Bodies for ApiInterFace's JSON calls, and one reply type. Gson writes the SerializedName keys,
 * or the property names where there is none, as with VideoViewsRequest's video_id and user_id.
 */
package com.calbevio.com.pk.Interfaces

import com.google.gson.annotations.SerializedName

data class UserIdVideoRequest(@SerializedName("user_id") val userId: Int)

data class VideoViewsRequest(val video_id: Int, val user_id: Int)

data class SeasonIdRequest(@SerializedName("season_id") val seasonId: Int)

data class PrivateSeasonIdRequest(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("season_number") val seasonNo: Int,
    @SerializedName("drama_id") val dramaId: Int,
    @SerializedName("season_id") val seasonId: Int
)

data class UpdateVideoViewsResponse(val status: String = "")
