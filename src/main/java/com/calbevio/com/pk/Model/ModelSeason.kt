/*
 * Wraps the list of season items; unlike episodes, this list reference cannot be reassigned.
 */
package com.calbevio.com.pk.Model

data class ModelSeason (
    val seasons: List<ModelSeasonItem>
)
