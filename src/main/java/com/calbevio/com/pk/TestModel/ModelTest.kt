package com.calbevio.com.pk.TestModel

/**
 * Holds one mutable token string, which is empty unless a value is given.
 */
class ModelTest(var token : String = "")
