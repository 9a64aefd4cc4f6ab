package com.calbevio.com.pk.TestModel

class ModelVideoUser : ArrayList<ModelVideoUserItem>(){
    /**
     * Returns the removed item; throws IndexOutOfBoundsException when index is outside 0 until
     * size.
     */
    fun remove_2(index: Int): ModelVideoUserItem {
        return removeAt(index)
    }
}
