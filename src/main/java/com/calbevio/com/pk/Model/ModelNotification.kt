/*
 * A typed list of notification items; the class adds no members of its own.
 */
package com.calbevio.com.pk.Model

class ModelNotification() : ArrayList<ModelNotificationItem>() {

}
