package com.calbevio.com.pk.Model

class ModelUser : ArrayList<ModelUserItem>(){
    /**
     * Returns the removed item; an index outside 0 until size throws.
     */
    fun remove_2(index: Int): ModelUserItem {
        return removeAt(index)
    }
}
