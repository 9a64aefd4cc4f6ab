package com.calbevio.com.pk.ModelNew

import java.util.ArrayList

/**
 * A typed list of ModelDramaMainItem. Each override only calls super, so every operation behaves
 * exactly like ArrayList.
 */
class ModelDramaMain : ArrayList<ModelDramaMainItem>(){
    override fun contains(element: ModelDramaMainItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ModelDramaMainItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ModelDramaMainItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ModelDramaMainItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ModelDramaMainItem {
        return super.removeAt(index)
    }
}
