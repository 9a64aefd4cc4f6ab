/*
 * Gives a list of drama items its own type, adding no members.
 */
package com.calbevio.com.pk.Model

class ModelDrama : ArrayList<ModelDramaItem>()
