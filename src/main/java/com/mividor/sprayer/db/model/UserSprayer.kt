/*
 * Links a local user uid to a user id and a sprayer id.
 */
package com.mividor.sprayer.db.model

class UserSprayer(var uid: Long,
				  val userId: Long,
				  val sprayerId: Long)
