/*
 * Request body holding an optional string uid; FollowManager sends it with uid left null.
 */
package com.brivatix.network.body

class GetFuRongRecommendListBody(var uid: String? = null)
