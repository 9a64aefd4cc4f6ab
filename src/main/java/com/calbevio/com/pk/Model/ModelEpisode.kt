/*
 * Wraps a list of episode items; the list reference can be reassigned.
 */
package com.calbevio.com.pk.Model

class ModelEpisode (
    var episodes: List<ModelEpisodeItem>
)
