/*
 * Pairs a read-only user id with a status value that callers can change later.
 */
package com.calbevio.com.pk.Interfaces

data class setPopupStatusMessaget(val user_id: Int, var status:Int)
