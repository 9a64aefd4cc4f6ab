/*
 * Typed list of ModelUserItem, so Gson can parse a top-level JSON array.
 */
package com.calbevio.com.pk.Model

class ModelUser : ArrayList<ModelUserItem>()
