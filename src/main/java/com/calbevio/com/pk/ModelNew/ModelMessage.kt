package com.calbevio.com.pk.ModelNew

import java.util.ArrayList

/**
 * A typed list of ModelMessageItem. Each override only calls super, so every operation behaves
 * exactly like ArrayList.
 */
class ModelMessage : ArrayList<ModelMessageItem>(){
    override fun contains(element: ModelMessageItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ModelMessageItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ModelMessageItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ModelMessageItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ModelMessageItem {
        return super.removeAt(index)
    }
}
