/*
 * A typed list of group items that works anywhere an ArrayList of them is expected.
 */
package com.calbevio.com.pk.Model

class ModelGroups : ArrayList<ModelGroupsItem>()
