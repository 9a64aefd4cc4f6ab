/*
 * Declares the server's endpoints for Retrofit; RetrofitClient builds the implementation and
 * callers enqueue the returned Calls. Methods marked FormUrlEncoded send their parameters as form
 * fields. The others send one request object that the Gson converter writes as JSON. Every reply
 * is parsed into the type named in its Call.
 */
package com.calbevio.com.pk.Interfaces

import com.calbevio.com.pk.Model.ModelAssignedVideo
import com.calbevio.com.pk.Model.ModelEpisodeItem
import com.calbevio.com.pk.Model.ModelLogoutResponse
import com.calbevio.com.pk.Model.ModelSeasonItem
import com.calbevio.com.pk.Model.ModelUserResponse
import com.calbevio.com.pk.Model.ModelUserSignUpResponse
import com.calbevio.com.pk.Model.VideoAccessResponse
import com.calbevio.com.pk.ModelNew.ModelGroupPrivateVideo
import com.calbevio.com.pk.TestModel.FetchVideosRequest
import com.calbevio.com.pk.TestModel.VideoData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The app server's calls, all under MAyPN23gE17/.
 */
interface ApiInterFace {
    /**
     * Email and password go as form fields, and the reply is read as ModelUserResponse.
     */
    @FormUrlEncoded
    @POST("MAyPN23gE17/login.php")
    fun login(@Field("email") email: String, @Field("password") password: String): Call<ModelUserResponse>

    @FormUrlEncoded
    @POST("MAyPN23gE17/signup.php")
    fun signUp(
        @Field("username") username: String,
        @Field("email") email: String,
        @Field("password") password: String
    ): Call<ModelUserSignUpResponse>

    @FormUrlEncoded
    @POST("MAyPN23gE17/logout.php")
    fun logout(@Field("user_id") userId: Int): Call<ModelLogoutResponse>

    /**
     * The only GET; it takes no parameters and reads the seasons as a JSON array.
     */
    @GET("MAyPN23gE17/get_seasons.php")
    fun getSeasons(): Call<List<ModelSeasonItem>>

    @POST("MAyPN23gE17/season_episodes.php")
    fun getSeasonsEpisodes(@Body request: SeasonIdRequest): Call<List<ModelEpisodeItem>>

    /**
     * The body holds the user id, season number, drama id and season id under the keys set in
     * PrivateSeasonIdRequest.
     */
    @POST("MAyPN23gE17/season_private_videos.php")
    fun getSeasonPrivateEpisodes(@Body request: PrivateSeasonIdRequest): Call<ModelGroupPrivateVideo>

    @POST("MAyPN23gE17/fetch_videos.php")
    fun fetchVideos(@Body request: FetchVideosRequest): Call<List<VideoData>>

    @POST("MAyPN23gE17/assigned_videos.php")
    fun getSpecifiedAssignedVideo(@Body request: UserIdVideoRequest): Call<ModelAssignedVideo>

    /**
     * Form-encoded user and video ids; the reply is read as VideoAccessResponse.
     */
    @FormUrlEncoded
    @POST("MAyPN23gE17/check_video_access.php")
    fun checkVideoAccess(@Field("user_id") userId: Int, @Field("video_id") videoId: Int): Call<VideoAccessResponse>

    @POST("MAyPN23gE17/update_video_views.php")
    fun updateVideoViews(@Body request: VideoViewsRequest): Call<UpdateVideoViewsResponse>
}
