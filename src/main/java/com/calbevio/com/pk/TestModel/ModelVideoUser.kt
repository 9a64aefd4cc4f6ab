/*
 * Gives a list of ModelVideoUserItem entries its own named type.
 */
package com.calbevio.com.pk.TestModel

class ModelVideoUser : ArrayList<ModelVideoUserItem>()
