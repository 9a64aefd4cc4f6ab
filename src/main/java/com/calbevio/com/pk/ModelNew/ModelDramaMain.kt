package com.calbevio.com.pk.ModelNew

import java.util.ArrayList

/**
 * A typed list of ModelDramaMainItem.
 */
class ModelDramaMain : ArrayList<ModelDramaMainItem>()
