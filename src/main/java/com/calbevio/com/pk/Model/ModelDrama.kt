package com.calbevio.com.pk.Model

class ModelDrama : ArrayList<ModelDramaItem>(){
    /**
     * Returns the removed item and throws IndexOutOfBoundsException for an out-of-range index.
     */
    fun remove_2(index: Int): ModelDramaItem {
        return removeAt(index)
    }
}
