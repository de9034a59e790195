/*
 * Retrofit calls for user accounts: emailing a user, changing a password, updating a user, and
 * looking a user up by id within an organization or by user name. The password change and the
 * update decode to Result, while sendEmail and both lookups decode to ResultWithIssues.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.ChangePasswordRequest
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.model.User
import com.welleto.aiteam.model.UserEmail

import io.reactivex.Observable

import java.util.UUID

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserEndpoint {
	@POST("user/email")
	fun sendEmail(@Header("Authorization") authToken: String, @Body email: UserEmail):
			Observable<ResultWithIssues>

	@PUT("user/ChangePassword")
	fun changepassword(@Header("Authorization") authToken: String, @Body changePasswordRequest: ChangePasswordRequest):
			Observable<Result>

	@PUT("user/update")
	fun update(@Header("Authorization") authToken: String, @Body user: User): Observable<Result>

	/**
	 * userId fills the first path segment and orgId the second.
	 */
	@GET("user/{userId}/{orgId}/")
	fun getByUserId(@Header("Authorization") authToken: String, @Path("userId") userId: UUID,
					@Path("orgId") orgId: UUID): Observable<ResultWithIssues>

	/**
	 * userName is a free-form String, so Retrofit percent-encodes it before placing it in the
	 * path.
	 */
	@GET("user/userName/{userName}/")
	fun getByUserName(@Header("Authorization") authToken: String,
					  @Path("userName") userName: String): Observable<ResultWithIssues>
}
