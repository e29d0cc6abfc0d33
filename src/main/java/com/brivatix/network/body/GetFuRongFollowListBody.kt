/*
 * Request body holding an optional integer uid; FollowManager sends it with uid left null.
 */
package com.brivatix.network.body

class GetFuRongFollowListBody(var uid: Int? = null)
